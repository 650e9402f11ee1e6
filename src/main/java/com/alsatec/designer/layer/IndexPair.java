/*
 * Holds a row and column index pair. The LayerOps argument is not stored.
 */
package com.alsatec.designer.layer;

final class IndexPair {
	int row, column;

	// use struct
	IndexPair(LayerOps context, int row, int column) {
		this.row = row;
		this.column = column;
	}
}
