/*
 * Designer peer for a table, whose children are cells placed by ZCell constraints (row, column,
 * colSpan). Column inserts and removes shift, widen, narrow or delete those cells, and each change
 * goes into an optional CompoundEdit for undo. A configured columns manager triggers these through
 * actionPerformed. The table's selection rectangle is mirrored into the owner's peer selection, at
 * once or later on the event thread. Change events received are passed on to registered focus
 * listeners.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZSimpleColumnsManager;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.table.ColumnModel;
import com.alsatec.designer.edit.PropertyEdit;
import com.alsatec.designer.edit.RemovePeerEdit;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.CompoundEdit;

public class ZTablePeer extends ZComponentPeer implements ChangeListener,
		ActionListener {

	/**
	 * Return codes of hitSelection: NULL when no handle is hit, the others for the handle under
	 * the point.
	 */
	public final static int NULL = 0;
	public final static int _SOUTH_EAST = 1;
	public final static int _SOUTH = 2;
	public final static int _EAST = 3;

	/**
	 * Static scratch rectangle shared by all instances and reset by hitSelection before each
	 * handle test.
	 */
	private static Rectangle selectionHandle = new java.awt.Rectangle();
	/**
	 * Created on first registration; null means no listener was ever added.
	 */
	Vector focusListeners = null;

	ZTablePeer(ReportPanel owner, ZComponent target) {
		super(owner, target);
		new Vector();
		new Vector();
		setLayout(new TableLayoutHelper());

		// 分配数据管理器了。
		ZTable table = (ZTable) target;
		// The name "##parent" uses the parent table as manager when the parent is a ZTable. Any
		// other name, or "##parent" under a non-table parent, is looked up as a document variable.
		// The manager then notifies this peer of column changes.
		String managerVariable = table.getColumnsManagerVariable();
		if (managerVariable != null) {
			ColumnModel manager = ((managerVariable
					.equals("##parent")
					&& (target.getParent() instanceof ZTable))) ?
					((ColumnModel) target.getParent())
					: ((ZSimpleColumnsManager) owner.getDocument().getVariable(
					managerVariable));
			if (manager != null) {
				table.setColumnsManager(manager);
				manager.addActionListener(this);
			}
		}
	}

	// 在表格中可接受任何的内容物件
	public boolean isAcceptableChild(ZComponent child) {
		return true;
	}

	// 设定焦点的边框色彩
	public Color getFocusColor() {
		return java.awt.Color.red;
	}

	// 在栏索引值处插入一个栏目，要考虑到合并栏的情况
	public void insertColumn(int newIndex, CompoundEdit e) {
		// Negative indexes throw and indexes past the end are clamped to the column count.
		ZTable table = (ZTable) getTarget();
		if (newIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(
					ZMessages.getString("ZTablePeer.0") + newIndex);
		}
		if (newIndex > table.getColumnCount()) {
			newIndex = table.getColumnCount();
		}
		for (int i = getChildCount() - 1; i >= 0; i--) {
			ZComponentPeer p = getChild(i);
			ZComponent c = p.getTarget();
			ZCell oldConsts = (ZCell) c.getConstraints();
			int lastColumn = oldConsts.column + oldConsts.colSpan - 1;
			// A cell is affected when its last covered column reaches newIndex. A spanning cell
			// that starts left of newIndex widens; any other affected cell moves right. For
			// newIndex 2, a cell at column 1 with span 3 gets span 4, and a cell at column 2 with
			// span 1 moves to column 3.
			if (lastColumn >= newIndex) {
				ZCell newConsts = (ZCell) oldConsts.clone();
				if (newConsts.colSpan > 1) {
					if (oldConsts.column < newIndex) {
						newConsts.colSpan++;
					} else {
						newConsts.column++;
					}
				} else {
					newConsts.column++;
				}
				c.setConstraints(newConsts);
				if (e != null) {
					e
							.addEdit(new PropertyEdit(p, "Constraints",
									oldConsts, newConsts));
				}
			}
		}
	}

	/**
	 * Writes straight into the ZTable and invalidates this peer so its layout is redone on the
	 * next validation.
	 */
	public void setRowHeight(int rowIndex, int height) {
		ZTable table = (ZTable) getTarget();
		table.setRowHeight(rowIndex, height);
		invalidate();
	}

	/**
	 * Empty unless the layout is a TableSyncGroup; the constructor installs a TableLayoutHelper.
	 */
	public ZTablePeer[] getGroupPeers() {
		if (getLayout() instanceof TableSyncGroup) {
			return ((TableSyncGroup) getLayout()).getPeers();
		} else {
			return new ZTablePeer[0];
		}
	}

	public void setColumnWidth(int columnIndex, int width) {
		ZTable table = (ZTable) getTarget();
		table.setColumnWidth(columnIndex, width);
		invalidate();
	}

	public int getRowHeight(int rowIndex) {
		ZTable table = (ZTable) getTarget();
		return table.getRowHeight(rowIndex);
	}

	public int getColumnWidth(int columnIndex) {
		ZTable table = (ZTable) getTarget();
		return table.getColumnWidth(columnIndex);
	}

	public int getRowCount() {
		ZTable table = (ZTable) getTarget();
		return table.getRowCount();
	}

	public int getColumnCount() {
		ZTable table = (ZTable) getTarget();
		return table.getColumnCount();
	}

	// 获得某个选定的独立heandle对象。
	public int hitSelection(int x, int y) {
		// Converts the selected cells to pixel bounds, then tests 6x6 handles centred on the
		// bottom midpoint, right midpoint and bottom-right corner, in that order, so the south
		// handle wins where they overlap. Bounds (10,10,40,20) give a south handle from (27,27) to
		// (33,33).
		ZTable table = (ZTable) getTarget();
		Rectangle sel = table.getSelection();
		Rectangle r = table.getBounds(sel.y, sel.x, sel.width, sel.height, null);

		int rx = r.x + r.width / 2;
		int ry = r.y + r.height;

		selectionHandle.setRect(rx - 3, ry - 3, 6, 6);
		if (selectionHandle.contains(x, y)) {
			return _SOUTH;
		}

		rx = r.x + r.width;
		ry = r.y + r.height / 2;

		selectionHandle.setRect(rx - 3, ry - 3, 6, 6);
		if (selectionHandle.contains(x, y)) {
			return _EAST;
		}
		rx = r.x + r.width;
		ry = r.y + r.height;

		selectionHandle.setRect(rx - 3, ry - 3, 6, 6);
		if (selectionHandle.contains(x, y)) {
			return _SOUTH_EAST;
		}
		return NULL;
	}

	/**
	 * Forwards the event to each focus listener in order of registration; does nothing if none was
	 * ever added.
	 */
	public void stateChanged(javax.swing.event.ChangeEvent e) {
		if (focusListeners == null) {
			return;
		}
		Iterator it = focusListeners.iterator();
		while (it.hasNext()) {
			ChangeListener listener = (ChangeListener) it.next();
			listener.stateChanged(e);
		}
	}

	/**
	 * Creates the list on first use; a listener added twice is notified twice.
	 */
	public void addFocuseChangeListener(ChangeListener listener) {
		if (focusListeners == null) {
			focusListeners = new Vector();
		}
		focusListeners.add(listener);
	}

	public void removeFocusChangeListener(ChangeListener listener) {
		if (focusListeners == null) {
			return;
		}
		focusListeners.remove(listener);
	}

	public void setSelection(java.awt.Rectangle rc) {
		setSelection(rc, true);
	}

	/**
	 * The ZTable selection changes at once; with defer the owner's selection is rebuilt later via
	 * invokeLater, otherwise immediately.
	 */
	public void setSelection(java.awt.Rectangle rc, boolean defer) {
		ZTable table = (ZTable) getTarget();
		table.setSelection(rc);
		if (defer) {
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					refreshFocusedChildren();
				}
			});
		} else {
			refreshFocusedChildren();
		}
	}

	/**
	 * Reapplies the current selection, always deferred.
	 */
	public void refreshSelection() {
		ZTable table = (ZTable) getTarget();
		setSelection(table.getSelection());
	}

	private void refreshFocusedChildren() {
		// Only a focused table touches the owner. It clears the owner's peers, then adds each
		// child whose origin (column, row) lies in the selection. Rectangle.contains excludes the
		// right and bottom edges, so (1,0,2,1) covers columns 1 and 2 of row 0. A spanning cell
		// that starts outside is left out.
		ZTable table = (ZTable) getTarget();
		if (!table.isFocused()) {
			return;
		}
		getOwner().clearPeers();
		Rectangle sel = table.getSelection();
		for (int i = 0; i < getChildCount(); i++) {
			ZComponentPeer p = getChild(i);
			ZComponent c = p.getTarget();
			ZCell cell = (ZCell) c.getConstraints();
			if (sel.contains(cell.column, cell.row)) {
				(getOwner()).addToSelection(p);
			}
		}
	}

	/**
	 * Uses the same origin test as refreshFocusedChildren; returns an empty array when nothing
	 * matches.
	 */
	public ZComponentPeer[] childrenAt(Rectangle rc) {
		Vector result = new Vector();
		for (int i = 0; i < getChildCount(); i++) {
			ZComponentPeer p = getChild(i);
			ZComponent c = p.getTarget();
			ZCell cst = (ZCell) c.getConstraints();
			if (rc.contains(cst.column, cst.row)) {
				result.add(p);
			}
		}
		return (ZComponentPeer[]) result.toArray(new ZComponentPeer[0]);
	}

	public int hitHot(Point p) {
		return -1;
	}

	public int getFocusedBoxes(Point[] ps) {
		// Nested tables report no boxes. Otherwise ps needs at least four points; ps[0] first
		// serves as scratch for the absolute origin. Then all four are set clockwise from top-left
		// to this peer's corners.
		if (getTarget().getParent() instanceof ZTable) {
			return 0;
		}

		Point p = ps[0];
		p.setLocation(0, 0);
		(getOwner()).toAbsolute(this, p);

		int x = p.x;
		int y = p.y;
		int x1 = x + getWidth();
		int y1 = y + getHeight();

		ps[0].setLocation(x, y);
		ps[1].setLocation(x1, y);
		ps[2].setLocation(x1, y1);
		ps[3].setLocation(x, y1);

		return 4;
	}

	public void actionPerformed(ActionEvent e) {
		// The columns manager sends a CompoundEdit as the event source and the column index as the
		// event ID; any command other than insert or remove is ignored.
		CompoundEdit edit = (CompoundEdit) (e.getSource());
		if (e.getActionCommand() == "insert") {
			insertColumn(e.getID(), edit);
		} else {
			if (e.getActionCommand() == "remove") {
				removeColumn(e.getID(), edit);
			}
		}
	}

	public boolean isDraggable() {
		// Tables bound to a columns manager can't be dragged.
		ZTable table = (ZTable) getTarget();
		return table.getColumnsManagerVariable() == null;
	}

	// 从栏索引位置删除一个栏目，要考虑到，合并的栏目物件。
	public void removeColumn(int index, CompoundEdit e) {
		// The index must lie in 0..columnCount-1, otherwise it throws.
		ZTable table = (ZTable) getTarget();
		if (index < 0 || index >= table.getColumnCount()) {
			throw new ArrayIndexOutOfBoundsException(
					ZMessages.getString("ZTablePeer.1") + index);
		}

		// Walks from the last child down, so removing a peer does not shift the indexes still to
		// visit.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			ZComponentPeer p = getChild(i);
			ZComponent c = p.getTarget();
			ZCell oldConsts = (ZCell) c.getConstraints();
			// 删除位置向(由右向左)
			if (oldConsts.column > index) {
				ZCell newConsts = (ZCell) oldConsts.clone();
				newConsts.column--;
				c.setConstraints(newConsts);
				if (e != null) {
					e
							.addEdit(new PropertyEdit(p, "Constraints",
									oldConsts, newConsts));
				}
			} else if (oldConsts.column == index) {
				// A cell starting at the removed column is deleted if one column wide, with its
				// former child index kept for undo; a wider cell keeps its start and loses one
				// column of span.
				int opsition = indexOf(p);
				if (oldConsts.colSpan == 1) {
					if (remove(p) && e != null) {
						e.addEdit(new RemovePeerEdit(p, opsition));
					}
				} else {
					ZCell newConsts = (ZCell) oldConsts.clone();
					newConsts.colSpan--;
					c.setConstraints(newConsts);
					if (e != null) {
						e.addEdit(new PropertyEdit(p, "Constraints",
								oldConsts, newConsts));
					}
				}
			} else if (oldConsts.column + oldConsts.colSpan - 1 >= index) { // 删除在此格中会影响size的位置
				// With index 2, a cell at column 1 with span 3 narrows to span 2, while one at
				// column 0 with span 2 never reaches this branch and stays as it is.
				ZCell newConsts = (ZCell) oldConsts.clone();
				newConsts.colSpan--;
				c.setConstraints(newConsts);
				if (e != null) {
					e.addEdit(new PropertyEdit(p, "Constraints",
							oldConsts, newConsts));
				}
			}
		}
	}
}
