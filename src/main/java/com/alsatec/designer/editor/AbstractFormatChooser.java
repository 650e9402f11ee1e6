/*
 * Base panel that pairs an editor component, supplied by a subclass, with a label showing the
 * subclass's current value run through a ZFormat. setFormat must come before any refresh that sees
 * a non-null value, because refreshLabel formats through the stored format.
 */
package com.alsatec.designer.editor;

import com.alsatec.formatter.ZFormat;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

abstract class AbstractFormatChooser extends JPanel {
	JLabel label = new JLabel(com.alsatec.core.ZMessages.getString("ZFormatChooser.48"));
	ZFormat format;

	AbstractFormatChooser() {
		label.setPreferredSize(new Dimension(150, 25));

		// createEditor runs inside this superclass constructor, before subclass field initializers
		// have run.
		JComponent com = createEditor();
		com.setPreferredSize(label.getPreferredSize());

		add(com);
		add(label);
	}

	public abstract JComponent createEditor();

	public abstract Object getValue();

	public final void setFormat(ZFormat format) {
		this.format = format;

		refreshLabel();
	}

	public final void refreshLabel() {
		Object value = getValue();

		if (value != null) {
			label.setText(format.format(value));
		} else
			label.setText(com.alsatec.core.ZMessages.getString("ZFormatChooser.49"));
	}
}
