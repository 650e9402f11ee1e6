/*
 * Swaps a JMenu and a JMenuItem in place inside a container, so one stands where the other was.
 */
package com.alsatec.designer.interaction;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 菜单和MenuItem之间的交换
 * 
 */
public class MenuItemSwapper {

	private Container parent;
	private JMenu menu;
	private JMenuItem item;

	MenuItemSwapper(Container parent, JMenu menu, JMenuItem item) {
		this.parent = parent;
		this.menu = menu;
		this.item = item;
	}

	public void showItem() {
		replaceComponent(parent, item, menu);
	}

	public void showMenu() {
		replaceComponent(parent, menu, item);
	}

	/**
	 * Compares by identity and returns -1 when the component is absent.
	 */
	private int indexOfComponent(Container ct, Component item) {
		for (int i = 0; i < ct.getComponentCount(); i++) {
			if (item == ct.getComponent(i))
				return i;
		}
		return -1;
	}

	/**
	 * Removes item and inserts c at its old index; if item is not a direct child, nothing changes.
	 */
	private void replaceComponent(Container ct, Component item, Component c) {
		int index = indexOfComponent(ct, item);
		if (index != -1) {
			ct.remove(item);
			ct.add(c, index);
		}
	}

}
