/*
 * Shows an icon alone in a dialog owned by the given frame, centred on the screen and made visible
 * from the constructor.
 */
package com.alsatec.designer;

import com.alsatec.core.DesCipher;
import com.alsatec.core.printer.ReportPrinter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * 显示一个带有图标的告示框，并居中于屏幕。
 */
public final class IconDialog extends JDialog {

	public IconDialog(Icon icon, Frame parent) {
		// The title comes from decrypting ReportPrinter.encryptedText with DesCipher.
		super(parent, DesCipher.decrypt(ReportPrinter.encryptedText));

		JLabel label = new JLabel(icon);
		getContentPane().add(label, BorderLayout.CENTER);
		pack();

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = label.getPreferredSize();

		// For a 100x60 icon on a 1920x1080 screen, the top-left corner lands at (910, 510).
		setLocation(screen.width / 2 - size.width / 2, screen.height / 2 - size.height / 2);
		// This JDialog constructor makes a non-modal dialog, so construction returns while the
		// dialog stays open.
		setVisible(true);
	}

}
