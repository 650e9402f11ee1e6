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

		// Centers using the label's size, not the dialog's. For example, a 1920x1080 screen with a
		// 400x300 label gives (760,390).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d1 = label.getPreferredSize();

		setLocation(d.width / 2 - d1.width / 2, d.height / 2 - d1.height / 2);
		setVisible(true);
	}

}
