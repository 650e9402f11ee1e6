package com.alsatec.designer;

import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;

/**
 * Sizes a table peer to the sum of its column widths and row heights, then places each child at
 * its cell.
 */
public class TableLayoutHelper extends EmptySectionListener {

	public static int getTotalWidth(ZComponentPeer tableElement) {
		ZTablePeer tablePeer = (ZTablePeer) tableElement;
		int n = 0;
		for (int i = 0; i < tablePeer.getColumnCount(); i++) {
			n += tablePeer.getColumnWidth(i);
		}
		return n;
	}

	/**
	 * Returns the sum of all row heights, the table's total height.
	 */
	public final int indexOfPeer(ZComponentPeer tableElement) {
		ZTablePeer tablePeer = (ZTablePeer) tableElement;
		int n = 0;
		for (int i = 0; i < tablePeer.getRowCount(); i++) {
			n += tablePeer.getRowHeight(i);
		}
		return n;
	}

	public void refreshPeer(ZComponentPeer tableElement) {
		ZTablePeer tablePeer = (ZTablePeer) tableElement;
		int n = getTotalWidth(tableElement);
		int n2 = indexOfPeer(tableElement);
		tablePeer.setWidth(n);
		tablePeer.setHeight(n2);
		layoutChildren(tablePeer);
	}

	/**
	 * Left edge of column n. For example, widths 30, 40, 50 with n = 2 gives 70; n = 0 gives 0.
	 */
	static int getColumnsWidthBefore(ZTablePeer tablePeer, int n) {
		int n2 = 0;
		for (int i = 0; i < n; i++) {
			n2 += tablePeer.getColumnWidth(i);
		}
		return n2;
	}

	static int getRowsHeightBefore(ZTablePeer tablePeer, int n) {
		int n2 = 0;
		for (int i = 0; i < n; i++) {
			n2 += tablePeer.getRowHeight(i);
		}
		return n2;
	}

	/**
	 * Width of n2 columns starting at n. With the widths above, n = 1 and n2 = 2 give 90.
	 */
	static int getColumnsWidthSpan(ZTablePeer tablePeer, int n, int n2) {
		int n3 = 0;
		for (int i = n; i < n + n2; i++) {
			n3 += tablePeer.getColumnWidth(i);
		}
		return n3;
	}

	static int getRowsHeightSpan(ZTablePeer tablePeer, int n, int n2) {
		int n3 = 0;
		for (int i = n; i < n + n2; i++) {
			n3 += tablePeer.getRowHeight(i);
		}
		return n3;
	}

	/**
	 * A nested table keeps its own total size; any other child fills exactly the cells it spans.
	 */
	final void layoutChildren(ZTablePeer tablePeer) {
		for (int i = 0; i < tablePeer.getChildCount(); i++) {
			ZComponentPeer elementDesigner;
			ZCell cellValue = (ZCell) (elementDesigner = tablePeer.getChild(i)).getTarget().getConstraints();
			int n = getColumnsWidthBefore(tablePeer, cellValue.column);
			int n2 = getRowsHeightBefore(tablePeer, cellValue.row);
			int n3 = elementDesigner instanceof ZTablePeer ? ((ZTable) elementDesigner.getTarget()).totalWidth()
					: TableLayoutHelper.getColumnsWidthSpan(tablePeer, cellValue.column, cellValue.colSpan);

			int n4 = elementDesigner instanceof ZTablePeer ? ((ZTable) elementDesigner.getTarget()).totalHeight()
					: TableLayoutHelper.getRowsHeightSpan(tablePeer, cellValue.row, cellValue.rowSpan);

			elementDesigner.setX(n);
			elementDesigner.setY(n2);
			elementDesigner.setWidth(n3);
			elementDesigner.setHeight(n4);
		}
	}
}
