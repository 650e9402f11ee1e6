/*
 * Radio button whose icon follows its selection state, using two icons loaded once for the class.
 */
package com.alsatec.swing;

import com.alsatec.core.ZUtil;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * IconRadioButton shows its own icons for the selected and unselected state.
 */
public final class IconRadioButton extends JRadioButton {
	static final Icon checkedIcon;

	static final Icon uncheckedIcon;

	static {
		new JLabel();
		checkedIcon = ZUtil
				.getIcon("/com/alsatec/icons/xpcheck.gif");
		uncheckedIcon = ZUtil
				.getIcon("/com/alsatec/icons/xpnocheck.gif");
	}

	public IconRadioButton(String title) {
		super(title);
	}

	/**
	 * Selecting through this method also swaps the icon, with true picking checkedIcon and false
	 * uncheckedIcon.
	 */
	public final void setSelected(boolean selected) {
		super.setSelected(selected);
		this.setIcon(selected ? checkedIcon : uncheckedIcon);
	}
}
