/*
 * Sizes a table peer to the sum of its column widths and its row heights, then places every child
 * peer at the offsets of its cell's column and row. refreshPeer is the entry point, and it sets
 * the size before calling layoutChildren. A child that is itself a table takes its ZTable's own
 * total size. Other children span colSpan columns and rowSpan rows.
 */
package com.alsatec.designer;

import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;

public class TableLayoutHelper extends EmptySectionListener {

	public static int getTotalWidth(ZComponentPeer tableElement) {
		ZTablePeer tablePeer = (ZTablePeer) tableElement;
		int width = 0;
		for (int i = 0; i < tablePeer.getColumnCount(); i++) {
			width += tablePeer.getColumnWidth(i);
		}
		return width;
	}

	/**
	 * Sums every row height, giving the table height that refreshPeer uses. For example, heights
	 * 20, 20 and 30 give 70.
	 */
	public final int indexOfPeer(ZComponentPeer tableElement) {
		ZTablePeer tablePeer = (ZTablePeer) tableElement;
		int height = 0;
		for (int i = 0; i < tablePeer.getRowCount(); i++) {
			height += tablePeer.getRowHeight(i);
		}
		return height;
	}

	public void refreshPeer(ZComponentPeer tableElement) {
		ZTablePeer tablePeer = (ZTablePeer) tableElement;
		int width = getTotalWidth(tableElement);
		int height = indexOfPeer(tableElement);
		tablePeer.setWidth(width);
		tablePeer.setHeight(height);
		layoutChildren(tablePeer);
	}

	/**
	 * Left edge of a column. For example, widths 30, 40, 50 with column = 2 gives 70; column = 0
	 * gives 0.
	 */
	static int getColumnsWidthBefore(ZTablePeer tablePeer, int column) {
		int width = 0;
		for (int i = 0; i < column; i++) {
			width += tablePeer.getColumnWidth(i);
		}
		return width;
	}

	/**
	 * Top edge of a row. With heights 20, 20 and 30, row 2 gives 40; row 0 gives 0.
	 */
	static int getRowsHeightBefore(ZTablePeer tablePeer, int row) {
		int height = 0;
		for (int i = 0; i < row; i++) {
			height += tablePeer.getRowHeight(i);
		}
		return height;
	}

	/**
	 * Width of span columns starting at first. With the widths above, first = 1 and span = 2 give 90.
	 */
	static int getColumnsWidthSpan(ZTablePeer tablePeer, int first, int span) {
		int width = 0;
		for (int i = first; i < first + span; i++) {
			width += tablePeer.getColumnWidth(i);
		}
		return width;
	}

	static int getRowsHeightSpan(ZTablePeer tablePeer, int first, int span) {
		int height = 0;
		for (int i = first; i < first + span; i++) {
			height += tablePeer.getRowHeight(i);
		}
		return height;
	}

	final void layoutChildren(ZTablePeer tablePeer) {
		for (int i = 0; i < tablePeer.getChildCount(); i++) {
			ZComponentPeer elementDesigner;
			// Each child's target constraints must be a ZCell; any other type raises
			// ClassCastException here.
			ZCell cellValue = (ZCell) (elementDesigner = tablePeer.getChild(i)).getTarget().getConstraints();
			int x = getColumnsWidthBefore(tablePeer, cellValue.column);
			int y = getRowsHeightBefore(tablePeer, cellValue.row);
			// A nested table keeps its own total width and height instead of its cell span.
			int width = elementDesigner instanceof ZTablePeer ? ((ZTable) elementDesigner.getTarget()).totalWidth()
					: TableLayoutHelper.getColumnsWidthSpan(tablePeer, cellValue.column, cellValue.colSpan);

			int height = elementDesigner instanceof ZTablePeer ? ((ZTable) elementDesigner.getTarget()).totalHeight()
					: TableLayoutHelper.getRowsHeightSpan(tablePeer, cellValue.row, cellValue.rowSpan);

			elementDesigner.setX(x);
			elementDesigner.setY(y);
			elementDesigner.setWidth(width);
			elementDesigner.setHeight(height);
		}
	}
}
