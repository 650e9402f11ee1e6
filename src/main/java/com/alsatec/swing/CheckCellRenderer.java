/*
 * Lets the base renderer set the text, colours and border, then swaps the icon for one of two
 * icons picked by the list's check state of that row.
 */
package com.alsatec.swing;

import com.alsatec.core.ZUtil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders a CheckList item as its check icon followed by its text.
 */
public class CheckCellRenderer extends DefaultListCellRenderer {
	Icon checkedIcon = ZUtil.getIcon("/com/alsatec/icons/xpcheck.gif");
	Icon uncheckedIcon = ZUtil.getIcon("/com/alsatec/icons/xpnocheck.gif");

	public void setCheckedIcon(Icon icon) {
		checkedIcon = icon;
	}

	public void setUncheckedIcon(Icon icon) {
		uncheckedIcon = icon;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The cast requires this renderer to sit on a CheckList; any other list throws
		// ClassCastException.
		setIcon(((CheckList) list).isChecked(index) ? checkedIcon : uncheckedIcon);
		return this;
	}
}
