/*
 * Lays out a cross-tab grid on top of ZTable: header cells that name the group calculation and the
 * column and row fields, and a block of right-aligned decimal data cells. Setting fields goes
 * through setFields into the three field setters and then updateCells, which builds the grid only
 * while the table has no children; afterwards it just rebinds the two field cells at (1,0) and
 * (0,1). The two static cut helpers share one Bounds buffer with updateCells: each call writes the
 * next header cell into the buffer and returns the cursor for the following call, or null when
 * that header is finished. Printing positions cells at the default cell size, using the model's
 * row and column counts.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.PrintableSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.core.view.ZView;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.OffsetView;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.fun.ZGroupCount;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.formatter.ZDecimalFormat;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.TableModel;

public class ZCrossTab1 extends ZTable {

	/**
	 * print produces nothing while this is null.
	 */
	ZRowSet rowSet;

	public static final String COLUMN_FIELDS = "ColumnFields";

	public static final String ROW_FIELDS = "RowFields";

	public static final String GROUP_CALCS = "GroupCalcs";

	/**
	 * Header text used in place of a field name when the matching field vector is empty.
	 */
	static final String defaultField = ZMessages.getString("ZCrossTab.3"); //$NON-NLS-1$

	/**
	 * Text of the header cells that stand for the group calculation.
	 */
	static final String calcLabel = ZMessages.getString("ZCrossTab.4"); //$NON-NLS-1$

	/**
	 * For each of these vectors, only the first element is used by the header cells and the
	 * single-value getters.
	 */
	Vector columnFields = new Vector();

	Vector rowFields = new Vector();

	Vector groupCalcs = new Vector();

	ZRowsReader reader;

	/**
	 * The one shared cell that locateCell hands back for every position, so outPrint keeps moving
	 * this same component.
	 */
	ZComponent defaultCell = new ZText();

	/**
	 * Its row and column counts bound the loops that print runs through outPrint.
	 */
	TableModel model;

	public ZCrossTab1() {
		// Starts with one column field, one row field and a count calculation, so a new table
		// already has the 3 by 3 grid that updateCells builds for one field on each axis.
		setData("Season", "Year", new ZGroupCount(null, "Area"));
	}

	public void setData(String columnField, String rowField, ZGroupCalc calc) {

		// Wraps each single value in a one-element array, so the single-field form takes the same
		// path as the multi-field one.
		setFields(new Object[] { columnField }, new Object[] { rowField },
				new Object[] { calc });

	}

	public void setFields(Object[] columnFields, Object[] rowFields,
			Object[] groupCalcs) {

		// new Vector copies the elements of the list that Arrays.asList backs with the caller's
		// array, so later edits to these vectors do not write into that array.
		setColumnFields(new Vector(Arrays.asList(columnFields)));

		setRowFields(new Vector(Arrays.asList(rowFields)));
		// Group calcs are stored without any layout refresh, so the explicit updateCells call
		// below is what builds or rebinds the cells once all three are set.
		setGroupCalcs(new Vector(Arrays.asList(groupCalcs)));

		updateCells(this);

	}

	public ZComponent getComponent(int row, int column) {
		// Both index maps are constant, so every (row, column) resolves to the child at row 0,
		// column 1.
		return getChildren(getCrossTabRow(row), getCrossTabColumn(column));
	}

	public int getCrossTabRow(int row) {
		return 0;
	}

	public int getCrossTabColumn(int column) {
		return 1;
	}

	/**
	 * Every row reports the height of row 0, since getCrossTabRow returns 0 for any input.
	 */
	public int getRowHeight(int row) {
		return super.getRowHeight(getCrossTabRow(row));

	}

	/**
	 * Every column reports the width of column 1, since getCrossTabColumn returns 1 for any input.
	 */
	public int getColumnWidth(int column) {
		return super.getColumnWidth(getCrossTabColumn(column));
	}

	public static void updateCells(ZCrossTab1 ctab) {

		// Only the first field of each axis names its header cell; an empty vector falls back to
		// defaultField.
		String crossColumnLabel = ctab.columnFields.isEmpty() ? defaultField
				: ctab.columnFields.firstElement().toString();

		String crossRowLabel = ctab.rowFields.isEmpty() ? defaultField
				: ctab.rowFields.firstElement().toString();

		// The grid is built once; later calls skip to the rebinding at the end, so changing the
		// number of fields does not change the layout of a table that already has cells.
		if (ctab.getChildCount() == 0) {

			ctab.clear();

			int colums = ctab.getColumnFields().size();
			int rows = ctab.getRowFields().size();

			// header rows hold the column fields, header columns the row fields
			int dataColumns = colums + 1;
			// Worked example with one column field and one row field: dataColumns 2, headerRows 1,
			// headerColumns 1, dataRows 2, giving a 3 by 3 grid; with no fields, headerRows and
			// headerColumns still stay at 1, which gives a 2 by 2 grid.
			int headerRows = colums == 0 ? 1 : colums;
			int headerColumns = rows == 0 ? 1 : rows;
			int dataRows = rows + 1;

			int totalColumns = dataColumns + headerColumns;
			int totalRows = headerRows + dataRows;

			// Every row starts 30 high and every column 60 wide.
			int[] rowHeights = new int[totalRows];
			int[] columnWidth = new int[totalColumns];

			for (int i = 0; i < rowHeights.length; i++) {
				rowHeights[i] = 30;
			}

			for (int i = 0; i < columnWidth.length; i++) {
				columnWidth[i] = 60;
			}

			ctab.setRowHeights(rowHeights);
			ctab.setColumnWidths(columnWidth);

			boolean labelColor = true;
			// columns
			int colSpan = headerRows - 1;
			int col0 = 0;
			int col1 = totalColumns - 1;

			Bounds bounds = new Bounds();
			Bounds last;

			// For the 3 by 3 example, the first call adds the calculation label at (0,2), the
			// second adds the column-field label at (0,1), and the third returns null because the
			// cursor's first value, 1, exceeds colSpan 0.
			while ((last = cutColumnHeaderCell(labelColor, colSpan, headerColumns,
					col0, col1, bounds)) != null) {
								
				// The field-name cells are ZText, so the ZText casts at the end of updateCells and
				// in the field setters find a ZText at (0,1) and (1,0).
				ZLabel label =labelColor ? new ZLabel() : new ZText();
				label.setBorder( new ZPlainBorder());
				
				label.setText(labelColor ? calcLabel : crossColumnLabel);

				// bounds.left and bounds.top give the row and column of the new cell, which the
				// rebinding at (0,1) and (1,0) below relies on; the other two values are passed on
				// unchanged.
				ctab.add(label, bounds.left, bounds.top, bounds.right,
						bounds.bottom);

				// The next cursor comes from the returned Bounds, while bounds itself is reused as
				// the output buffer of every call.
				col0 = last.left;
				col1 = last.top;
				labelColor = !labelColor;
			}

			// rows
			int rowSpan= headerColumns -1;
			int row0= headerRows;
			int headerCol = 0;
			int row1 = totalRows - 1;
			labelColor = false;
			
			// For the 3 by 3 example, the first call adds the calculation label at (2,0), the
			// second adds the row-field label at (1,0), and the third returns null because the
			// cursor's second value, 1, exceeds rowSpan 0.
			while ((last = cutRowHeaderCell(labelColor, row0, rowSpan,
					row1, headerCol, bounds)) != null) {
								
				ZLabel label =!labelColor ? new ZLabel() : new ZText();
				label.setBorder( new ZPlainBorder());
				
				label.setText(!labelColor ? calcLabel : crossRowLabel);

				ctab.add(label, bounds.left, bounds.top, bounds.right,
						bounds.bottom);

				row1 = last.left;
				headerCol = last.top;
				labelColor = !labelColor;
			}

			// data cells
			for (int row = headerRows; row < totalRows; row++) {
				for (int column = headerColumns; column < totalColumns; column++) {
					ZText text = new ZText();
					text.setBorder(new ZPlainBorder());
					text.setFormat(new ZDecimalFormat("#,##0.00"));
					text.setHorizontalAlignment(ZLabel.RIGHT);
					ctab.add(text, row, column);
				}
			}
		}
		
		((ZText) ctab.getChildren(1, 0)).setVariable(crossRowLabel);
		((ZText) ctab.getChildren(0, 1)).setVariable(crossColumnLabel);
	}

	/**
	 * Returns null once left exceeds columnSpan or right falls below last. With labelColor true,
	 * the cell goes at (left, right) and the cursor becomes (left, right - 1); with false, the
	 * cell goes at (left, last), its third value is right - last + 1, and the cursor becomes (left
	 * + 1, right).
	 */
	public static Bounds cutColumnHeaderCell(boolean labelColor, int columnSpan,
			int last, int left, int right, Bounds bounds) {
		if (left > columnSpan || right < last)
			return null;
		Bounds rc = new Bounds();
		if (labelColor) {

			bounds.left = left;
			bounds.top = right;
			bounds.bottom = columnSpan - left + 1;			
			bounds.right = 1;
				
			rc.left = left;
			rc.top = right - 1;
		} else {
			bounds.left = left;
			bounds.top = last;
			bounds.right = right - last + 1;
			bounds.bottom = 1;
			
			rc.left = left + 1;
			rc.top = right;			
		}

		return rc;
	}

	/**
	 * Each Class is loaded on first use and cached in the static fields below, where "[I" is the
	 * JVM name of int[]; Reader carries RESOLVABLE in addition to SERIALIZABLE.
	 */
	public ZPropertyDescriptor[] getRegistrableProperties() {

		return new ZPropertyDescriptor[] {
				ZComponentConstants.NAME,
				ZComponentConstants.X,
				ZComponentConstants.Y,
				ZComponentConstants.WIDTH,
				ZComponentConstants.HEIGHT,
				new ZPropertyDescriptor("Cells", vectorType == null ? (vectorType = loadClass("java.util.Vector"))//$NON-NLS-1$
						: vectorType, ZPropertyDescriptor.SERIALIZABLE),
				new ZPropertyDescriptor("RowFields", vectorType == null ? (vectorType = loadClass("java.util.Vector"))//$NON-NLS-1$
						: vectorType, ZPropertyDescriptor.SERIALIZABLE),
				new ZPropertyDescriptor("ColumnFields", vectorType == null ? (vectorType = loadClass("java.util.Vector"))//$NON-NLS-1$
						: vectorType, ZPropertyDescriptor.SERIALIZABLE),
				new ZPropertyDescriptor("GroupCalcs", vectorType == null ? (vectorType = loadClass("java.util.Vector"))//$NON-NLS-1$
						: vectorType, ZPropertyDescriptor.SERIALIZABLE),
				new ZPropertyDescriptor("Reader", //$NON-NLS-1$
						readerType == null ? (readerType = loadClass("com.alsatec.data.rowset.ZRowsReader"))//$NON-NLS-1$
								: readerType, ZPropertyDescriptor.SERIALIZABLE
								| ZPropertyDescriptor.RESOLVABLE),
				new ZPropertyDescriptor("ColumnSize", //$NON-NLS-1$
						intArrayType == null ? (intArrayType = loadClass("[I"))//$NON-NLS-1$
								: intArrayType, ZPropertyDescriptor.SERIALIZABLE),
				new ZPropertyDescriptor("RowSize", //$NON-NLS-1$
						intArrayType == null ? (intArrayType = loadClass("[I"))//$NON-NLS-1$
								: intArrayType, ZPropertyDescriptor.SERIALIZABLE)

		};
	}

	/**
	 * Returns null once top drops below rowIndex or bottom exceeds rowSpan. With labelColor true,
	 * the cell goes at (rowIndex, bottom) and the cursor becomes (top, bottom + 1); with false,
	 * the cell goes at (top, bottom) and the cursor becomes (top - 1, bottom).
	 */
	public static Bounds cutRowHeaderCell(boolean labelColor, int rowIndex,
			int rowSpan, int top, int bottom, Bounds bounds) {
		if (top < rowIndex || bottom > rowSpan)
			return null;

		Bounds rc = new Bounds();
		if (labelColor) {

			bounds.left = rowIndex;
			bounds.top = bottom;
			bounds.bottom = top - rowIndex + 1;
			bounds.right = 1;

			rc.left = top;
			rc.top = bottom + 1;
		} else {
			bounds.left = top;
			bounds.top = bottom;
			bounds.right = rowSpan - bottom + 1;
			bounds.bottom = 1;

			rc.left = top - 1;
			rc.top = bottom;
		}

		return rc;
	}

	/**
	 * Lazily filled caches for the Class objects that getRegistrableProperties describes.
	 */
	static Class vectorType;

	static Class readerType;

	static Class intArrayType;

	/**
	 * Returns null without output when there is no row set or the context holds no printer under
	 * "_current_printer_".
	 */
	public ZView print(ZCompoundView view, ZDataProvider context) {
		if (rowSet == null)
			return null;

		PrintableSection section = (PrintableSection) context
				.getValue("_current_printer_");

		if (section == null)
			return null;

		Rectangle bounds = getBounds();

		TextView fontview = new TextView();
		fontview.setSelected(true);
		fontview.setBounds(bounds);

		Color color = getBackColor();
		if (color != null) {
			fontview.setBackColor(color);
		}

		// print content
		view.addView(new OffsetView(bounds.x, bounds.y));
		// The content sits between two opposite offsets, so cell positions relative to the table
		// land at the table's place and views added afterwards are not shifted.
		outPrint(view, model.getRowCount(), model.getColumnCount());
		view.addView(new OffsetView(-bounds.x, -bounds.y));

		// border
		fontview.setBorder(getBorder());
		// The border view is added after the content and is also the view that print returns.
		view.addView(fontview);

		return fontview;
	}

	/**
	 * output print
	 * 
	 * @param view
	 */
	public void outPrint(ZCompoundView view, int rows, int columns) {

		// One Rectangle serves every cell; locateCell overwrites it on each call.
		Rectangle cellBounds = new Rectangle();

		// Columns form the outer loop and rows the inner one; a null cell is skipped.
		for (int column = 0; column < columns; column++) {
			for (int row = 0; row < rows; row++) {

				ZComponent cell = locateCell(row, column, cellBounds);
				if (cell != null) {

					cell.setBounds(cellBounds.x, cellBounds.y,
							cellBounds.width, cellBounds.height);
				}
			}
		}
	}

	/**
	 * locate the cell at (row,column) and compute its bounds
	 * 
	 * @param row
	 * @param column
	 * @param cellBounds
	 * @return
	 */
	private ZComponent locateCell(int row, int column, Rectangle cellBounds) {

		// The position is the grid index times the default size, whatever sizes the table has set;
		// for example, row 2, column 3 gives x = 3 * DEFAULT_COLUMN_WIDTH and y = 2 *
		// DEFAULT_ROW_HEIGHT.
		cellBounds.setBounds(column * DEFAULT_COLUMN_WIDTH, row
				* DEFAULT_ROW_HEIGHT, DEFAULT_COLUMN_WIDTH, DEFAULT_ROW_HEIGHT);

		return defaultCell;
	}

	public Vector getRowFields() {
		return rowFields;
	}

	public Vector getGroupCalcs() {
		return groupCalcs;
	}

	public Vector getColumnFields() {
		return columnFields;
	}

	/**
	 * These three getters return null for a null or empty vector and otherwise return the first
	 * element, cast to a String field name or a ZGroupCalc.
	 */
	public String getRowField() {
		return (String) (rowFields == null || rowFields.isEmpty() ? null
				: rowFields.firstElement());
	}

	public ZGroupCalc getGroupCalc() {
		return (ZGroupCalc) (groupCalcs == null || groupCalcs.isEmpty() ? null
				: groupCalcs.firstElement());
	}

	public String getColumnField() {
		return (String) (columnFields == null || columnFields.isEmpty() ? null
				: columnFields.firstElement());
	}

	public void setColumnFields(Vector vector) {

		this.columnFields = vector;

		ZText cell;
		// Copies the first field into the header cell at (0,1); the layout is refreshed only once
		// the table has more than 2 rows and more than 2 columns.
		if (vector != null && !vector.isEmpty() && (cell = (ZText) getChildren(0, 1)) != null) {
			cell.setText((String) vector.firstElement());
		}

		if (getRowCount() > 2 && getColumnCount() > 2)
			updateCells(this);

	}

	public ZRowsReader getReader() {
		return reader;
	}

	public void setReader(ZRowsReader reader) {
		this.reader = reader;
	}

	/**
	 * Unlike the two field setters, this neither touches any cell nor calls updateCells.
	 */
	public void setGroupCalcs(Vector vector) {
	
		groupCalcs = vector;
	
	}

	public void setRowFields(Vector vector) {
		this.rowFields = vector;
		ZText cell;
		// Same steps as setColumnFields, but for the row-field cell at (1,0).
		if (vector != null && !vector.isEmpty() && (cell = (ZText) getChildren(1, 0)) != null) {
			cell.setText((String) vector.firstElement());
		}
		if (getRowCount() > 2 && getColumnCount() > 2)
			updateCells(this);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside the
	 * array initializer of getRegistrableProperties.
	 */
	static Class loadClass(String name){
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
