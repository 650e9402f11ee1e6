/*
 * Contract for one border option in the editor: settings component, change notification, building
 * a border and loading an accepted one.
 */
package com.alsatec.designer.editor.border;

import com.alsatec.core.view.ZBorder;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public interface BorderPane {
	/**
	 * 面板显示的用户界面组件
	 */
	public JComponent getComponent();

	public void addChangeListener(ChangeListener l);

	public ZBorder createBorder();

	public void loadBorder(Object s);

	public boolean accepts(Object s);
}
