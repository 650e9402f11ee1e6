package com.alsatec.designer.layer;

import com.alsatec.component.ZComponent;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.table.ZDbTable;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.CellEditor;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZTablePeer;
import com.alsatec.designer.action.PeerEditUtil;
import com.alsatec.designer.edit.PropertyEdit;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.undo.CompoundEdit;

/**
 * Edits one table in place, in coordinates relative to the table's top-left corner: a press on a
 * column's right border or a row's bottom border starts resizing it, a press in a cell selects the
 * cell (Shift extends the selection) and a drag extends the selection; a typed key starts editing
 * the text of the selected label. The statics change the table's rows and cells.
 */
public final class LayerOps {
	static final int NONE = 0, COLUMN = 1, ROW = 2, SELECT = 3;

	/** What the pointer does: mode is NONE, COLUMN or ROW (resizing index) or SELECT. */
	static final class State {
		int mode, index, size, from;
		boolean pressed;
	}

	/** Absolute position of the table's top-left corner. */
	Point origin = new Point();
	State state = new State();
	ZTablePeer tablePeer;

	/** The menu of the table being edited: its fields or its data binding. */
	private Action fieldsAction = new CrossTabFieldsAction(this);
	private JPopupMenu menu;

	private IndexPair anchor;
	private int[] oldSizes;
	private int hoverColumn = -1, hoverRow = -1;
	private Cursor cursor = EditMode.defaultCursor;

	public final void begin(ZTablePeer peer, int x, int y) {
		if (tablePeer != null && tablePeer != peer)
			releaseTarget();
		tablePeer = peer;
		origin.setLocation(x, y);
		state.pressed = true;
	}

	private ZTable table() {
		return (ZTable) tablePeer.getTarget();
	}

	/**
	 * The pointer is at (x, y): finds the border under it, and right after begin, handles the press.
	 */
	public final void resizeAt(int modifiers, int x, int y) {
		moveTo(x, y);
		if (!state.pressed)
			return;
		state.pressed = false;
		ZTable table = table();
		if (hoverColumn >= 0 || hoverRow >= 0) {
			state.mode = hoverColumn >= 0 ? COLUMN : ROW;
			state.index = hoverColumn >= 0 ? hoverColumn : hoverRow;
			state.size = hoverColumn >= 0 ? table.getColumnWidth(state.index) : table.getRowHeight(state.index);
			state.from = hoverColumn >= 0 ? x : y;
			oldSizes = hoverColumn >= 0 ? table.getColumnWidths() : table.getRowHeights();
			return;
		}
		state.mode = SELECT;
		ZCell cell = resolveCell(table, cellAt(table, x, y));
		if ((modifiers & InputEvent.SHIFT_MASK) == 0 || anchor == null)
			anchor = new IndexPair(this, cell.row, cell.column);
		select(cell);
	}

	/**
	 * Hover: picks the border within two pixels of the pointer and the cursor for it.
	 */
	public final void moveTo(int x, int y) {
		if (state.mode == COLUMN || state.mode == ROW)
			return;
		ZTable table = table();
		hoverColumn = hoverRow = -1;
		if (table.getColumnsManagerVariable() == null && y >= 0 && y <= table.totalHeight()) {
			int edge = 0;
			for (int i = 0; i < table.getColumnCount() && hoverColumn < 0; i++) {
				edge += table.getColumnWidth(i);
				if (Math.abs(x - edge) <= 2)
					hoverColumn = i;
			}
		}
		if (hoverColumn < 0 && x >= 0 && x <= table.totalWidth()) {
			int edge = 0;
			for (int i = 0; i < table.getRowCount() && hoverRow < 0; i++) {
				edge += table.getRowHeight(i);
				if (Math.abs(y - edge) <= 2)
					hoverRow = i;
			}
		}
		cursor = Cursor.getPredefinedCursor(hoverColumn >= 0 ? Cursor.E_RESIZE_CURSOR
				: hoverRow >= 0 ? Cursor.S_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR);
	}

	/**
	 * One drag step to (x, y).
	 */
	public final void startDrag(int x, int y, int deltaX, int deltaY) {
		if (state.mode == COLUMN) {
			tablePeer.setColumnWidth(state.index, Math.max(2, state.size + x - state.from));
		} else if (state.mode == ROW) {
			tablePeer.setRowHeight(state.index, Math.max(2, state.size + y - state.from));
		} else {
			drag(x, y);
			return;
		}
		tablePeer.getOwner().getReportPeer().validate();
	}

	/**
	 * Extends a selection from the pressed cell to the cell at (x, y).
	 */
	public final void drag(int x, int y) {
		if (state.mode != SELECT || anchor == null)
			return;
		ZCell cell = cellAt(table(), x, y);
		Rectangle r = new Rectangle(anchor.column, anchor.row, 1, 1);
		r.add(new Rectangle(cell.column, cell.row, 1, 1));
		tablePeer.setSelection(r);
	}

	private void select(ZCell cell) {
		Rectangle r = new Rectangle(cell.column, cell.row, cell.colSpan, cell.rowSpan);
		if (anchor != null)
			r.add(new Rectangle(anchor.column, anchor.row, 1, 1));
		tablePeer.setSelection(r);
	}

	/**
	 * The press is over: a resize becomes one undoable edit.
	 */
	public final void finish() {
		if (tablePeer != null && (state.mode == COLUMN || state.mode == ROW)) {
			ZTable table = table();
			int[] sizes = state.mode == COLUMN ? table.getColumnWidths() : table.getRowHeights();
			tablePeer.getOwner().applyEdit(
					new PropertyEdit(tablePeer, state.mode == COLUMN ? "ColumnWidths" : "RowHeights", oldSizes, sizes));
		}
		state.mode = NONE;
		state.pressed = false;
	}

	/**
	 * The menu for a cross tab or a data-bound table, or null for other tables.
	 */
	final JPopupMenu getMenu() {
		if (tablePeer == null || !(tablePeer.getTarget() instanceof ZCrossTab || tablePeer.getTarget() instanceof ZDbTable))
			return null;
		if (menu == null) {
			menu = new JPopupMenu();
			menu.add(fieldsAction);
		}
		return menu;
	}

	public final Cursor currentCursor() {
		return cursor;
	}

	public final void clearHover() {
		hoverColumn = hoverRow = -1;
		cursor = EditMode.defaultCursor;
	}

	public final void releaseTarget() {
		if (tablePeer != null)
			table().setFocused(false);
		tablePeer = null;
		anchor = null;
		state.mode = NONE;
		state.pressed = false;
	}

	/**
	 * Shows the table's selection again after its cells changed.
	 */
	public final void refresh() {
		if (tablePeer != null) {
			tablePeer.refreshSelection();
			tablePeer.getOwner().repaint();
		}
	}

	/**
	 * While a border is dragged, a guide line marks it.
	 */
	public final void paint(Graphics2D g) {
		if (tablePeer == null || (state.mode != COLUMN && state.mode != ROW))
			return;
		ZTable table = table();
		int edge = 0;
		for (int i = 0; i <= state.index; i++)
			edge += state.mode == COLUMN ? table.getColumnWidth(i) : table.getRowHeight(i);
		g.setColor(Color.blue);
		if (state.mode == COLUMN)
			g.drawLine(edge, 0, edge, table.totalHeight());
		else
			g.drawLine(0, edge, table.totalWidth(), edge);
	}

	/**
	 * A typed character opens the editor of the label in the selected cell and replaces its text.
	 */
	public final boolean handleKey(KeyEvent e) {
		char c = e.getKeyChar();
		if (tablePeer == null || c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c))
			return false;
		Rectangle sel = table().getSelection();
		ZComponent comp = sel == null ? null : table().getComponentAt(sel.y, sel.x);
		ZComponentPeer peer = comp == null ? null : tablePeer.getChildPeer(comp);
		if (peer == null || !(EditorFactory.createEditor(peer) instanceof LabelEditor))
			return false;
		new LabelEditor().accept(peer);
		typeChar(LabelEditor.sharedEditor, c);
		return true;
	}

	/**
	 * The typed character replaces the editor's text.
	 */
	public static void typeChar(CellEditor editor, char c) {
		editor.setText(String.valueOf(c));
	}

	/**
	 * The single cell at (x, y), in table coordinates; points outside fall in the nearest cell.
	 */
	public static ZCell cellAt(ZTable table, int x, int y) {
		int column = 0, row = 0;
		for (int edge = table.getColumnWidth(0); column < table.getColumnCount() - 1 && x >= edge; edge += table
				.getColumnWidth(column))
			column++;
		for (int edge = table.getRowHeight(0); row < table.getRowCount() - 1 && y >= edge; edge += table
				.getRowHeight(row))
			row++;
		return new ZCell(row, column);
	}

	/**
	 * The merged cell that covers the given cell, or the cell itself.
	 */
	public static ZCell resolveCell(ZTable table, ZCell cell) {
		ZCell covering = table.findCellContaining(cell.row, cell.column);
		return covering != null ? (ZCell) covering.clone() : cell;
	}

	/**
	 * Like resolveCell, with the span cut at the table's last row and column.
	 */
	public static ZCell fitCell(ZTable table, ZCell cell) {
		ZCell c = resolveCell(table, cell);
		c.rowSpan = Math.max(1, Math.min(c.rowSpan, table.getRowCount() - c.row));
		c.colSpan = Math.max(1, Math.min(c.colSpan, table.getColumnCount() - c.column));
		return c;
	}

	/**
	 * Inserts a row of the given height at index. Cells below move down; with grow, a cell spanning
	 * the index grows by the row.
	 */
	public static void insertRow(ZTablePeer peer, int index, int height, CompoundEdit edit, boolean grow) {
		ZTable table = (ZTable) peer.getTarget();
		int[] old = table.getRowHeights();
		table.insertRow(index, height);
		for (int i = 0; i < peer.getChildCount(); i++) {
			ZComponentPeer child = peer.getChild(i);
			ZCell cell = (ZCell) child.getTarget().getConstraints();
			if (cell == null)
				continue;
			ZCell moved = (ZCell) cell.clone();
			if (cell.row >= index)
				moved.row++;
			else if (grow && cell.row + cell.rowSpan > index)
				moved.rowSpan++;
			else
				continue;
			child.getTarget().setConstraints(moved);
			edit.addEdit(new PropertyEdit(child, "Constraints", cell, moved));
		}
		edit.addEdit(new PropertyEdit(peer, "RowHeights", old, table.getRowHeights()));
		peer.invalidate();
	}

	/**
	 * Removes count rows from row on: cells inside them are deleted, cells across them shrink and
	 * cells below move up.
	 */
	public static void removeRows(ZTablePeer peer, int row, int count, CompoundEdit edit) {
		ZTable table = (ZTable) peer.getTarget();
		int[] old = table.getRowHeights();
		int end = row + count;
		for (int i = peer.getChildCount() - 1; i >= 0; i--) {
			ZComponentPeer child = peer.getChild(i);
			ZCell cell = (ZCell) child.getTarget().getConstraints();
			if (cell == null)
				continue;
			if (cell.row >= row && cell.row + cell.rowSpan <= end) {
				PeerEditUtil.deletePeer(child, edit);
				continue;
			}
			ZCell moved = (ZCell) cell.clone();
			if (cell.row >= end) {
				moved.row -= count;
			} else if (cell.row + cell.rowSpan > row) {
				int top = Math.max(cell.row, row), bottom = Math.min(cell.row + cell.rowSpan, end);
				moved.rowSpan -= bottom - top;
				moved.row = Math.min(cell.row, row);
			} else {
				continue;
			}
			child.getTarget().setConstraints(moved);
			edit.addEdit(new PropertyEdit(child, "Constraints", cell, moved));
		}
		for (int i = 0; i < count && row < table.getRowCount(); i++)
			table.removeRow(row);
		edit.addEdit(new PropertyEdit(peer, "RowHeights", old, table.getRowHeights()));
		peer.invalidate();
	}
}
