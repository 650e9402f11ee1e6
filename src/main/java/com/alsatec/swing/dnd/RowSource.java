/*
 * Gives the value object behind a table row index.
 */
package com.alsatec.swing.dnd;

public interface RowSource {

	public Object getRowValue(int row);
}
