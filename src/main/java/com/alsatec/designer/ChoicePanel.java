/*
 * Shows a fixed grid of icon labels, one per item, and keeps either one selected item or, in
 * multi-select mode, a set of toggled items. Each ItemLabel holds its item and a back reference to
 * the panel. A mouse press calls setSelectedItem, which updates the selection, repaints and tells
 * every registered ChangeListener. The selection call never sets a label's border itself: each
 * label picks the hover, selected or normal border when it paints, by asking isSelected.
 */
package com.alsatec.designer;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChoicePanel extends JPanel {

	static final int MODE_SINGLE = 1;
	static final int MODE_MULTIPLE = 2;

	/**
	 * The three borders are shared by every label, and paintComponent tells them apart by
	 * reference, not by equals.
	 */
	Border selectedBorder = new Bevel3DBorder(1);
	Border hoverBorder = new Bevel3DBorder(1);
	Border normalBorder = new Bevel3DBorder(0);

	Vector items = new Vector();
	Vector changeListeners = new Vector();

	Object selectedItem;
	Vector selectedItems = new Vector();

	boolean multiSelect;

	ChoicePanel(int rows, int columns, Object[] items, Icon icon,
			boolean multiSelect) throws Exception {

		// The grid must have exactly one cell per item, e.g. 2 rows by 3 columns needs 6 items;
		// any other count throws.
		if (rows * columns != items.length) {
			throw new Exception("");
		}

		this.multiSelect = multiSelect;

		setLayout(new GridLayout(rows, columns));

		for (int i = 0; i < items.length; i++) {
			this.items.add(items[i]);
			add(new ItemLabel(this, items[i], icon));
		}
	}

	public void addChangeListener(ChangeListener cl) {
		changeListeners.add(cl);
	}

	public void removeChangeListener(ChangeListener cl) {
		changeListeners.remove(cl);
	}

	public Vector getSelectedItems() {
		return selectedItems;
	}

	void fireStateChanged() {
		ChangeEvent evt = new ChangeEvent(this);

		for (int i = 0; i < changeListeners.size(); i++) {
			((ChangeListener) changeListeners.get(i)).stateChanged(evt);
		}
	}

	/**
	 * Multi-select mode matches with equals through Vector.contains, while single mode compares by
	 * reference.
	 */
	boolean isSelected(Object object) {
		return multiSelect ? selectedItems.contains(object)
				: selectedItem == object;
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Matches with equals. This gives -1 while nothing is selected, unless an item is null; in
	 * multi-select mode setSelectedItem never sets selectedItem, so it stays at that value.
	 */
	public int getSelectedIndex() {
		return items.indexOf(selectedItem);
	}

	public void setSelectedItem(Object item) {
		if (multiSelect) {
			// in multi-select mode a click toggles the item
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
			} else {
				selectedItems.add(item);
			}
		} else {
			selectedItem = item;
		}

		// Listeners are told on every call, even when single mode picks the item that is already
		// selected.
		repaint();
		fireStateChanged();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside the items; in multi-select mode,
	 * calling it twice with one index deselects that item again.
	 */
	public void setSelectedIndex(int index) {
		setSelectedItem(items.get(index));
	}

	static class ItemLabel extends JLabel {
		Object item;

		final ChoicePanel panel;

		boolean hovered;

		ItemLabel(ChoicePanel panel, Object item, Icon icon) {
			super(icon);

			this.panel = panel;
			this.hovered = false;
			this.item = item;

			this.putClientProperty("item", item);
			this.addMouseHandler();

			this.setBorder(panel.normalBorder);
		}

		public void paintComponent(Graphics g) {
			Border b = this.getBorder();

			// Hover takes priority over selection, and equal borders are skipped to avoid the
			// repaint that setBorder causes on a change.
			if (hovered && b != panel.hoverBorder) {
				this.setBorder(panel.hoverBorder);
			} else if (!hovered) {
				if (panel.isSelected(item)) {
					if (b != panel.selectedBorder) {
						this.setBorder(panel.selectedBorder);
					}
				} else if (b != panel.normalBorder) {
					this.setBorder(panel.normalBorder);
				}
			}

			super.paintComponent(g);
		}

		private void addMouseHandler() {
			this.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					panel.setSelectedItem(item);
					repaint();
				}

				public void mouseEntered(MouseEvent evt) {
					// Hover is only tracked in single-select mode, so in multi-select mode the
					// selected border is never hidden by the hover border.
					if (!panel.multiSelect) {
						hovered = true;
					}
					repaint();
				}

				public void mouseExited(MouseEvent evt) {
					hovered = false;
					repaint();
				}
			});
		}
	}
}
