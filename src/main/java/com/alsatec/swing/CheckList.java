/*
 * Shows list items with a check state that a mouse press toggles, keeping the states in a map
 * keyed by item value rather than by row. The press handler maps the point to a row, flips that
 * row's state, raises the changed flag and repaints only that cell; callers read the flag with
 * isChanged and clear it with resetChanged.
 */
package com.alsatec.swing;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * CheckList is TransferList with check option
 */
public class CheckList extends TransferList {

	/**
	 * Keys are the model's elements, so equal items share one state, and an item with no entry
	 * reads as unchecked.
	 */
	Map checkedStates = new HashMap();
	CheckCellRenderer renderer;
	boolean changed = false;
	private boolean clickAnywhere = false;

    public CheckList(Object[] data) {
		super(data);
		renderer = new CheckCellRenderer();
		this.setCellRenderer(renderer);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setBorder(new EmptyBorder(0,4,0,0));

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {

				int index = locationToIndex(e.getPoint());

				// Unless clickAnywhere is set, presses more than 25 pixels from the list's left
				// edge are ignored, so only the check area toggles.
				if (!isClickAnywhere(CheckList.this) && e.getX() > 25) {
					return;
				}

				// locationToIndex gives -1 on an empty list, but the nearest item for a press
				// below the last row, so the press must also lie above that item's bottom edge.
				if (index > -1 && e.getY() < getCellBounds(index, index).getMaxY()) {
					CheckList.this.setChecked(index, !CheckList.this.isChecked(index));

					changed = true;
					Rectangle itemRect = CheckList.this.getCellBounds(index,
							index);
					CheckList.this.repaint(itemRect);

				}
			}
		});
	}

	public final void setCheckedIcon(Icon checkedIcon) {
		renderer.setCheckedIcon(checkedIcon);
	}

	public final void setUncheckedIcon(Icon uncheckedIcon) {
		renderer.setUncheckedIcon(uncheckedIcon);
	}

	public final void resetChanged() {
		changed = false;
	}

	public final boolean isChanged() {
		return changed;
	}

	public final boolean isChecked(int index) {
		Object state = checkedStates.get(getModel().getElementAt(index));

		if (state == null) {
			return false;
		}
		return ((Boolean) state).booleanValue();
	}

    public final void setChecked(int index, boolean checked) {
		this.checkedStates.put(this.getModel().getElementAt(index),
				new Boolean(checked));
	}

	static boolean isClickAnywhere(CheckList list) {
		return list.clickAnywhere;
	}
}
