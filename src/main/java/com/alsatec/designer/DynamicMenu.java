/*
 * Menu that discards and rebuilds its items on each selection by calling removeAll and then the
 * subclass's buildItems; cancel and deselect do nothing.
 */
package com.alsatec.designer;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public abstract class DynamicMenu extends JMenu {
	public DynamicMenu(String text) {
		super(text);
		this.addMenuListener(new MenuListener() {
			private final DynamicMenu menu = DynamicMenu.this;

			public final void menuCanceled(MenuEvent evt) {
			}

			public final void menuDeselected(MenuEvent evt) {
			}

			public final void menuSelected(MenuEvent evt) {
				menu.removeAll();
				menu.buildItems();
			}
		});
	}

	protected abstract void buildItems();
}
