/*
 * Declares the operations a table's column layout offers: setting and reading the column count and
 * widths, inserting and removing columns, and registering action listeners and notifying them.
 */
package com.alsatec.core.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public interface ColumnModel
{

	public void setColumnCount( int count );

	public int getColumnCount( );

	public void setColumnWidth( int col, int width );

	public int getColumnWidth( int width );

	public void insertColumn( int width, int newCol );

	public void removeColumn( int col );

	public void addActionListener(ActionListener l);

	public void fireAction(ActionEvent e);
}
