/*
 * Column index and left pixel edge of an armed column resize.
 */
package com.alsatec.excel;

final class ColumnResizeHandle {
	int offset;
	int index;

	ColumnResizeHandle(TableEditPanel outer, int index, int offset) {
		this.index = index;
		this.offset = offset;
	}
}
