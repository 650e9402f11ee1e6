/*
 * Row index and top pixel edge of an armed row resize.
 */
package com.alsatec.excel;

final class RowResizeHandle {
	int offset;
	int index;

	RowResizeHandle(TableEditPanel outer, int index, int offset) {
		this.index = index;
		this.offset = offset;
	}
}
