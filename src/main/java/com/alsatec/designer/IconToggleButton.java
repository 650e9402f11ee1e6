/*
 * Icon toggle button fixed at 25 × 25: its preferred, minimum and maximum sizes are all equal.
 */
package com.alsatec.designer;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JToggleButton;

class IconToggleButton extends JToggleButton {
	IconToggleButton(Icon icon) {
		super(icon);
		setPreferredSize(new Dimension(25, 25));
		setMinimumSize(getPreferredSize());
		setMaximumSize(getPreferredSize());
	}
}
