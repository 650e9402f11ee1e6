/*
 * Wraps one writable jxl sheet and keeps pixel sizes for its rows and columns beside it, so
 * callers can read cells as positioned ZLabel objects and write labels back as formatted cells.
 * loadDimensions must run before any size, offset or bounds method, since those read the cached
 * width and height arrays. The structural edits (insertRow, removeRow, insertColumn, removeColumn)
 * change both the sheet and these arrays, and mark the cached merged regions stale so
 * getMergedCells reloads them. The viewport is a rectangle in cell units that setViewport widens
 * over merged regions and hitTestHandle converts to pixels.
 */
package com.alsatec.excel;

import com.alsatec.component.ZLabel;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.view.ZPlainBorder;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jxl.Cell;
import jxl.Range;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.format.Font;
import jxl.format.RGB;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Blank;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;
import jxl.write.biff.WritableWorkbookImpl;

/**
 * Adapts a Jexcel sheet to a grid of labelled cells with pixel row heights
 * and column widths.
 */
public final class SheetGridAdapter{
	WritableWorkbook workbook;
	WritableSheet sheet;
	/**
	 * Cell units, not pixels: x is the first column, y the first row, and width and height are
	 * counts of columns and rows.
	 */
	Rectangle viewport = new Rectangle(0,0,1,1);
	/**
	 * Pixel widths per column index, filled by loadDimensions and kept in step with the sheet by
	 * the insert and remove methods; both arrays start empty, so size lookups before loading
	 * throw.
	 */
	int[] columnWidths = new int[0];
	int[] rowHeights = new int[0];
	/**
	 * Built by loadMergedCells and read through getMergedCells, which rebuilds it while
	 * mergesStale is set.
	 */
	private ZCell[] mergedRegions;
	boolean mergesStale;
	/**
	 * Static, so all instances share this scratch rectangle in hitTestHandle.
	 */
	private static Rectangle hitArea = new Rectangle();
	/**
	 * Makes loadDimensions run its body only once per adapter.
	 */
	boolean initialized = false;

	public SheetGridAdapter(WritableWorkbook workbook, WritableSheet sheet){
		this.workbook=workbook;
		this.sheet=sheet;
	}

	/**
	 * Reads sizes only on the first call; later calls leave the cached arrays, including values
	 * set with setRowHeight or setColumnWidth, untouched.
	 */
	public final void loadDimensions() {
		if (!initialized) {
			
			// An empty sheet gets a blank cell so it has at least one row and column
			if (sheet.getColumns() == 0) {
				try {
					sheet.addCell(new Blank(0, 0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Widths are the column view size divided by 36.57 and rounded, e.g. 2560 gives 70
			// pixels; heights below divide by 15.25, so 255 gives 17.
			columnWidths = new int[sheet.getColumns()];
			for (int i = 0; i < columnWidths.length; i++) {
				columnWidths[i] = Math
						.round(sheet.getColumnView(i).getSize() / 36.57f);
			}
			rowHeights = new int[sheet.getRows()];
			for (int i = 0; i < rowHeights.length; i++) {
				rowHeights[i] = Math
						.round(sheet.getRowView(i).getSize() / 15.25f);
			}
			// Done here so getMergedCells has an array even before any edit marks it stale.
			loadMergedCells();
		}
		initialized = true;
	}

	Map colourCache;

	/**
	 * The palette cache is built lazily on first use, keyed by each palette entry's RGB as read
	 * from this workbook, with AUTOMATIC entries stored under the null key.
	 */
	private Colour toExcelColour(Color color) {
		if (colourCache == null) {
			colourCache = new HashMap();
			Colour[] colours = Colour.getAllColours();
			for (int i = 0; i < colours.length; i++)
				colourCache.put(toAwtColour(colours[i], null), colours[i]);
		}

		Colour result = (Colour) colourCache.get(color);

		// Distance is the sum of absolute channel differences; the largest possible is 3 × 255 =
		// 765, below the start value of 999, so the first non-null key always sets a result. E.g.
		// (250,0,0) against (255,0,0) scores 5.
		if (result == null) {
			// No exact match: take the colour with the smallest RGB distance
			int diff = 999;
			for (Iterator iter = colourCache.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				Color c = (Color) entry.getKey();
				if (c == null)
					continue;
				int newDiff = Math.abs(c.getRed() - color.getRed())
						+ Math.abs(c.getGreen() - color.getGreen()) + Math.abs(c.getBlue() - color.getBlue());
				if (newDiff < diff) {
					diff = newDiff;
					result = (Colour) entry.getValue();
				}
			}
		}

		return result;
	}

	/**
	 * Computes the pixel bounds of a cell region.
	 */
	public final Rectangle computeBounds(int row, int column, int columnSpan, int rowSpan,
			Rectangle result) {

		// Parameters run row, column, columnSpan, rowSpan; a passed rectangle is reset and reused.
		// E.g. widths [60,70,80] and heights [20,17,20] with row 1, column 2, one column and two
		// rows give x 130, y 20, width 80, height 37.
		if (result == null) {
			result = new Rectangle();
		} else {
			result.setBounds(0, 0, 0, 0);
		}

		for (int i = 0; i < row; i++)
			result.y += getRowHeight(i);

		for (int i = 0; i < column; i++)
			result.x += getColumnWidth(i);

		for (int j = column; j < column + columnSpan; j++)
			result.width += getColumnWidth(j);

		for (int i = row; i < row + rowSpan; i++)
			result.height += getRowHeight(i);

		return result;
	}

	/**
	 * Each jxl range becomes a ZCell from its top-left row and column plus inclusive spans, so a
	 * range from column 1 row 2 to column 3 row 3 passes spans of 3 columns and 2 rows.
	 */
	private void loadMergedCells() {
		Range[] mr = sheet.getMergedCells();
		mergedRegions = new ZCell[mr.length];
		for (int i = 0; i < mr.length; i++)
			mergedRegions[i] = new ZCell(mr[i].getTopLeft().getRow(), mr[i]
					.getTopLeft().getColumn(), mr[i].getBottomRight().getColumn()
					- mr[i].getTopLeft().getColumn() + 1, mr[i].getBottomRight().getRow()
					- mr[i].getTopLeft().getRow() + 1);

		mergesStale = false;
	}

	/**
	 * Shifts sizes at and after row down one slot and puts a 20-pixel row at the index, e.g.
	 * [a,b,c] with insertRow(1) becomes [a,20,b,c]; row must lie between 0 and the current length
	 * or arraycopy throws.
	 */
	public final void insertRow(int row) {
		sheet.insertRow(row);
		int[] newRowHeights = new int[rowHeights.length + 1];
		System.arraycopy(rowHeights, 0, newRowHeights, 0, row);
		newRowHeights[row] = 20;
		System.arraycopy(rowHeights, row, newRowHeights, row + 1, rowHeights.length- row);
		rowHeights = newRowHeights;
		mergesStale = true;
	}

	/**
	 * The row's height leaves the cached sizes with it, as insertRow adds one, and the viewport
	 * moves back inside the sheet.
	 */
	public final void removeRow(int row) {
		sheet.removeRow(row);
		rowHeights = removeEntry(rowHeights, row);
		mergesStale = true;
		// Keeps the viewport inside the shrunken sheet: with 4 rows left and viewport.y at 4, y
		// becomes 3 and the height is capped at 4 − 3 = 1.
		viewport.y = Math.min(viewport.y, getRowCount() - 1);
		viewport.height = Math.min(viewport.height, getRowCount() - viewport.y);
	}

	/**
	 * Returns a copy without the given slot; an index out of range returns the same array
	 * unchanged.
	 */
	private static int[] removeEntry(int[] sizes, int index) {
		if (index < 0 || index >= sizes.length)
			return sizes;
		int[] result = new int[sizes.length - 1];
		System.arraycopy(sizes, 0, result, 0, index);
		System.arraycopy(sizes, index + 1, result, index, result.length - index);
		return result;
	}

	/**
	 * Counts come from the sheet itself, not from the cached size arrays.
	 */
	public final int getRowCount() {
		return sheet.getRows();
	}

	public final int getColumnCount() {
		return sheet.getColumns();
	}

	/**
	 * No bounds check: an index outside the cached array throws ArrayIndexOutOfBoundsException.
	 */
	public final int getColumnWidth(int column) {
		return columnWidths[column];
	}

	public final int getRowHeight(int row) {
		return rowHeights[row];
	}

	/**
	 * Same shift as insertRow, with 60 pixels for the new column.
	 */
	public final void insertColumn(int column) {
		sheet.insertColumn(column);
		int[] newColumnWidths = new int[columnWidths.length + 1];
		System.arraycopy(columnWidths, 0, newColumnWidths, 0, column);
		newColumnWidths[column] = 60;
		System.arraycopy(columnWidths, column, newColumnWidths, column + 1,
				columnWidths.length - column);
		columnWidths = newColumnWidths;
		mergesStale = true;
	}

	public final void removeColumn(int column) {
		sheet.removeColumn(column);
		columnWidths = removeEntry(columnWidths, column);
		mergesStale = true;
		// Same clamp as removeRow, applied to columns.
		viewport.x = Math.min(viewport.x, getColumnCount() - 1);
		viewport.width = Math.min(viewport.width, getColumnCount() - viewport.x);
	}

	/**
	 * Loops stop at the sheet's row and column counts, so a region running past the edge is cut
	 * off; each cell for which hasCell holds gets a Blank written over it.
	 */
	public final void addBlankCells(int column, int row, int columnCount, int rowCount) {
		for (int r = row; r < row + rowCount && r < getRowCount(); r++) {
			for (int c = column; c < column + columnCount && c < getColumnCount(); c++) {
				try {
					if (hasCell(r, c))
						sheet.addCell(new Blank(c, r));
				} catch (RowsExceededException e) {
					e.printStackTrace();
				} catch (WriteException e) {
					e.printStackTrace();
				}
			}
		}
		// The rectangle is in cell units: x column, y row.
		unmergeOverlapping(new Rectangle(column,row,columnCount,rowCount));
	}

	public final void unmergeOverlapping(Rectangle dirtyArea){
		// A single-cell area is skipped; otherwise every merged range lying wholly within the area
		// is unmerged and the cache reloaded at once.
		if (dirtyArea.height > 1 || dirtyArea.width > 1) {
			Range[] toUnmerge = sheet.getMergedCells();
			for (int i2 = 0; i2 < toUnmerge.length; i2++) {
				if (overlaps(dirtyArea, toUnmerge[i2]))
					sheet.unmergeCells(toUnmerge[i2]);
			}
			loadMergedCells();
		}
	}
	/**
	 * Reads the cell at that location into a new label.
	 */
	public final ZLabel getLabel(int row, int column){
		return readLabel(row, column, new ZLabel());
	}
	/**
	 * Reads a cell into a ZLabel
	 */
	public final ZLabel readLabel(int row, int column, ZLabel l) {
		// jxl takes the column before the row; when no cell is returned the label comes back
		// unchanged.
		Cell cell = sheet.getCell(column, row);
		if (cell != null) {

			String text = cell.getContents();
			CellFormat format = cell.getCellFormat();
			if (format != null) {
				Font font = format.getFont();
				int fontStyle = 0;
				if (font.isItalic())
					fontStyle = java.awt.Font.ITALIC;
				// Weight 700 is treated as bold.
				if (font.getBoldWeight() == 700)
					fontStyle |= java.awt.Font.BOLD;
				String fontName = font.getName();
				// The stored point size is scaled by toPoints, e.g. 10 becomes 13; writeLabel
				// scales back by 0.75, so 13 becomes 10 again.
				java.awt.Font javaFont = new java.awt.Font(fontName, fontStyle,
						toPoints(font.getPointSize()));
				// canDisplayUpTo returns -1 only when every character can be shown; otherwise the
				// Dialog font replaces the named font at the same size and style.
				if (text != null && javaFont.canDisplayUpTo(text) > -1)
					javaFont = new java.awt.Font("Dialog", fontStyle, javaFont
							.getSize());

				l.setFont(javaFont);
				l.setForeColor(toAwtColour(font.getColour(), Color.BLACK));
				// A GRAY_25 background is shown as white, as is AUTOMATIC through the default
				// passed to toAwtColour.
				l.setBackColor(Colour.GRAY_25.equals(format
						.getBackgroundColour()) ? Color.WHITE : toAwtColour(
						format.getBackgroundColour(), Color.WHITE));

				l.setText(text);

				// Alignments other than these three leave the label's previous alignment in place,
				// which matters when a label is reused.
				if (format.getAlignment().equals(Alignment.LEFT))
					l.setHorizontalAlignment(ZLabel.LEFT);
				else if (format.getAlignment().equals(Alignment.RIGHT))
					l.setHorizontalAlignment(ZLabel.RIGHT);
				else if (format.getAlignment().equals(Alignment.CENTRE))
					l.setHorizontalAlignment(ZLabel.CENTER);

				if (format.getVerticalAlignment().equals(VerticalAlignment.TOP))
					l.setVerticalAlignment(ZLabel.TOP);
				else if (format.getVerticalAlignment().equals(VerticalAlignment.BOTTOM))
					l.setVerticalAlignment(ZLabel.BOTTOM);
				else if (format.getVerticalAlignment().equals(VerticalAlignment.CENTRE))
					l.setVerticalAlignment(ZLabel.CENTER);

				l.setWordwrap(format.getWrap());

				// Border colour and size are not read; black and 1 are used.
				int borders = 0;
				// Any style other than NONE counts as a border; the bits are ORed so each side
				// adds independently.
				if (!format.getBorder(Border.TOP).equals(BorderLineStyle.NONE))
					borders = ZPlainBorder.TOP;
				if (!format.getBorder(Border.BOTTOM).equals(BorderLineStyle.NONE))
					borders |= ZPlainBorder.BOTTOM;
				if (!format.getBorder(Border.LEFT).equals(BorderLineStyle.NONE))
					borders |= ZPlainBorder.LEFT;
				if (!format.getBorder(Border.RIGHT).equals(BorderLineStyle.NONE))
					borders |= ZPlainBorder.RIGHT;

				if (borders == 0)
					l.setBorder(null);
				else {
					ZPlainBorder border = new ZPlainBorder(Color.BLACK, 1,
							borders);
					l.setBorder(border);
				}
			} else {
				// A cell without a format gets its text cleared rather than set from the contents.
				l.setBorder(null);
				l.setText(null);
				l.setBackColor(Color.WHITE);
			}
		}
		return l;
	}

	/**
	 * For each side this label lacks, adds the border drawn on the facing side of the neighbouring
	 * cell, so shared edges show on both cells. Labels with no border or all four sides return at
	 * once, so a borderless cell never takes a neighbour's edge.
	 */
	private void resolveBorder(ZLabel label) {
		ZPlainBorder border = (ZPlainBorder) label.getBorder();
		if (border == null
				|| (border != null && border.getBorders() == ZPlainBorder.ALL))
			return;

		int borders = 0;
		if (border != null)
			borders = border.getBorders();
		// Constraints must already hold the resolved ZCell; readLabels sets them before calling
		// this.
		ZCell cell = (ZCell) label.getConstraints();
		if ((borders & ZPlainBorder.TOP) == 0 && cell.row > 0) {
			Cell topCell = sheet.getCell(cell.column, cell.row - 1);
			if (topCell != null) {
				CellFormat cellFormat = topCell.getCellFormat();
				if (cellFormat != null && !cellFormat.getBorder(Border.BOTTOM).equals(BorderLineStyle.NONE))
					borders |= ZPlainBorder.TOP;
			}
		}

		if ((borders & ZPlainBorder.BOTTOM) == 0) {
			// Uses row plus rowSpan so a merged cell looks at the row just below the whole region;
			// the right side below does the same with colSpan.
			Cell bottomCell = sheet.getCell(cell.column, cell.row + cell.rowSpan);
			if (bottomCell != null) {
				CellFormat cellFormat = bottomCell.getCellFormat();
				if (cellFormat != null && !cellFormat.getBorder(Border.TOP).equals(BorderLineStyle.NONE))
					borders |= ZPlainBorder.BOTTOM;
			}
		}

		if ((borders & ZPlainBorder.LEFT) == 0 && cell.column > 0) {
			Cell leftCell = sheet.getCell(cell.column - 1, cell.row);
			if (leftCell != null) {
				CellFormat cellFormat = leftCell.getCellFormat();
				if (cellFormat != null && !cellFormat.getBorder(Border.RIGHT).equals(BorderLineStyle.NONE))
					borders |= ZPlainBorder.LEFT;
			}
		}

		if ((borders & ZPlainBorder.RIGHT) == 0) {
			Cell rightCell = sheet.getCell(cell.column + cell.colSpan, cell.row);
			if (rightCell != null) {
				CellFormat cellFormat = rightCell.getCellFormat();
				if (cellFormat != null && !cellFormat.getBorder(Border.LEFT).equals(BorderLineStyle.NONE))
					borders |= ZPlainBorder.RIGHT;
			}
		}

		if (borders == 0)
			label.setBorder(null);
		else {
			ZPlainBorder zborder = new ZPlainBorder(Color.BLACK, 1,
					borders);
			label.setBorder(zborder);
		}
	}

	/**
	 * The bounds check comes first so getCell is never asked for a position outside the sheet's
	 * current size.
	 */
	public final boolean hasCell(int row, int column){
		if(row>=getRowCount() || row<0 || column>=getColumnCount() ||column < 0)
			return false;
		Cell cell = sheet.getCell(column, row);
		return (cell != null);
	}

	/**
	 * If the cell lies in a merged region, copies that region into it.
	 */
	public final ZCell resolveCell(ZCell cell){
		// The first merged region containing the cell's row and column wins; the passed cell is
		// returned as is when none does.
		ZCell[] cells = getMergedCells();
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].contains(cell.row, cell.column)) {
				return cells[i].copyTo(cell);
			}
		}
		return cell;
	}
	
	/**
	 * Example: 10 becomes round(13.33) = 13.
	 */
	private static int toPoints(int i) {
		return Math.round(i / 0.75f);
	}

	private Color toAwtColour(Colour colour, Color defaultColour) {
		// AUTOMATIC returns the default, which may be null, as when the colour cache is built.
		if (colour.getValue() == Colour.AUTOMATIC.getValue())
			return defaultColour;

		// The cast requires the workbook to be jxl's WritableWorkbookImpl, or ClassCastException
		// is thrown; the RGB comes from that workbook's palette.
		RGB rgb = ((WritableWorkbookImpl) workbook)
				.getColourRGB(colour);
		Color result = new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue());

		boolean fallbackToDefault = colour.getValue() == Colour.AUTOMATIC
				.getValue()
				&& result.equals(Color.WHITE);
		return fallbackToDefault && defaultColour != null ? defaultColour
				: result;
	}

	/**
	 * Sum of widths before the index, the same value computeBounds puts in x; index 0 gives 0.
	 */
	public final int getColumnOffset(int index) {
		int offset = 0;
		int[] widths = columnWidths;
		for (int i = 0; i < index; i++)
			offset += widths[i];

		return offset;

	}

	public final int getRowOffset(int index) {
		int offset = 0;
		int[] heights = rowHeights;
		for (int i = 0; i < index; i++)
			offset += heights[i];

		return offset;
	}

	/**
	 * Sums the cached arrays, so it matches the sheet only while those arrays track it.
	 */
	public final int getTotalWidth() {
		int width = 0;
		int[] widths = columnWidths;
		for (int i = 0; i < widths.length; i++)
			width += widths[i];
		return width;
	}

	public final int getTotalHeight() {
		int height = 0;
		int[] heights = rowHeights;
		for (int j = 0; j < heights.length; j++)
			height += heights[j];
		return height;
	}
	public final Rectangle getViewport()
	{
		return viewport;
	}
	
	/**
	 * Each merged region that touches r is unioned into it, in one pass in cache order, so a
	 * selection does not cut that merge; r itself is changed and kept, not copied.
	 */
	public final void setViewport(Rectangle r){
		ZCell[] merges = getMergedCells();
		for (int i = 0; i < merges.length; i++) {
			ZCell cell = merges[i];
			Rectangle mergex = new Rectangle(cell.column, cell.row, cell.colSpan, cell.rowSpan);
			if (r.intersects(mergex)) {
				r.add(mergex);
			}
		}
		viewport=r;
	}
	
	/**
	 * Changes only the cached pixel size; the sheet's own row view is not updated.
	 */
	public final void setRowHeight(int row, int height){
		rowHeights[row] = height;
	}
	
	public final void setColumnWidth(int column, int width){
		columnWidths[column] = width;	
	}
	/**
	 * Returns which resize handle of the viewport lies at the point:
	 * 2 = bottom middle, 3 = middle right, 1 = corner, 0 = none.
	 */
	public final int hitTestHandle(int x, int y){
		// Handles are 6×6 pixel squares centred on points of the viewport's pixel bounds, tested
		// in the order bottom middle, middle right, corner. E.g. bounds (0,0,100,40): (52,41)
		// falls in the square round (50,40) and returns 2, and (101,39) hits the corner square
		// round (100,40), returning 1.
		Rectangle tab = getViewport();
		Rectangle ov = computeBounds(tab.y, tab.x, tab.width, tab.height,null);
		int outerwidth = ov.width;
		int outerheight = ov.height;
		int ox;
		int oy;
		
		// Bottom middle handle
		ox = ov.x + (outerwidth / 2);
		oy = ov.y + outerheight;
		hitArea.setRect(ox - 3, oy - 3, 6, 6);
		if(hitArea.contains(x,y))
			return 2;
		
		// Middle right handle
		ox = ov.x + outerwidth;
		oy = ov.y + (outerheight / 2);
		hitArea.setRect(ox - 3, oy - 3, 6, 6);
		if(hitArea.contains(x,y))
			return 3;
		
		// Corner handle
		ox = ov.x + outerwidth;
		oy = ov.y + outerheight;
		hitArea.setRect(ox - 3, oy - 3, 6, 6);
		if(hitArea.contains(x,y))
			return 1;
		
		return 0;
	}

	/**
	 * Gets all merged cells
	 */
	public final ZCell[] getMergedCells() {
		// Reloads only when an edit set mergesStale; mergeRegion and unmergeOverlapping reload
		// directly.
		if (mergesStale)
			loadMergedCells();
		return mergedRegions;
	}

	/**
	 * Keeps the existing cell's format so only the text changes; a missing cell or format gets a
	 * new default WritableCellFormat. Adding the Label replaces whatever cell was there.
	 */
	public final void setText(int row, int column, String text) {
		Cell before = sheet.getCell(column, row);
		CellFormat format = null;
		if (before != null)
			format = before.getCellFormat();

		if (format == null)
			format = new WritableCellFormat();

		try {
			sheet.addCell(new Label(column, row, text, format));
		} catch (RowsExceededException e1) {
			e1.printStackTrace();
		} catch (WriteException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Merges a region.
	 */
	public final void mergeRegion(Rectangle r){
		// Only regions larger than one cell are merged; ranges lying wholly within r are unmerged
		// first, then r becomes one range. E.g. x 1, y 2, width 3, height 2 merges columns 1 to 3
		// of rows 2 to 3.
		if (r.height > 1 || r.width > 1) {
			try {
				Range[] toUnmerge = sheet.getMergedCells();
				for (int i2 = 0; i2 < toUnmerge.length; i2++) {
					if (overlaps(r, toUnmerge[i2]))
						sheet.unmergeCells(toUnmerge[i2]);
				}
				sheet.mergeCells(r.x, r.y, r.x + r.width - 1, r.y
						+ r.height - 1);
				loadMergedCells();
			} catch (RowsExceededException e) {
				e.printStackTrace();
			} catch (WriteException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns true if the given rectangle fully contains the given range.
	 */
	private static boolean overlaps(Rectangle r, Range range){
		// Uses Rectangle.contains with the range's inclusive bounds, so partial overlap returns
		// false; e.g. rectangle (0,0,3,3) holds the range over columns 1 to 2 and rows 1 to 2,
		// giving true.
		r = (Rectangle) r.clone();
		Cell topLeft = range.getTopLeft();
		Cell bottomRight = range.getBottomRight();
		return r.contains(topLeft.getColumn(), topLeft.getRow(),
				(bottomRight.getColumn() - topLeft.getColumn() + 1),
				(bottomRight.getRow() - topLeft.getRow() + 1));
	}
	
	/**
	 * Writes a label's text, format and span into the sheet at the given cell.
	 */
	public final void writeLabel(int row, int column,  ZLabel l){
		// Starts from a fresh format, so nothing of the cell's earlier format is kept.
		try {
			WritableCellFormat format = new WritableCellFormat();

			String text = l.getText();

			// Font size in Excel is .75 of the label font size
			if (text != null) {
				java.awt.Font jaFont = l.getFont();
				// E.g. a 13-point label font gives round(9.75) = 10.
				WritableFont jexcelFont = new WritableFont(WritableFont
						.createFont(jaFont.getName()), Math.round(jaFont
						.getSize() * .75f),
						jaFont.isBold() ? WritableFont.BOLD : WritableFont.NO_BOLD, jaFont.isItalic(),
						UnderlineStyle.NO_UNDERLINE);

				// Font color
				Colour colour = toExcelColour(l.getForeColor());
				if (colour != null)
					jexcelFont.setColour(colour);
				format.setFont(jexcelFont);

				// Label values outside the three cases keep LEFT here and BOTTOM below.
				Alignment b = Alignment.LEFT;
				switch (l.getHorizontalAlignment()) {
				case ZLabel.LEFT:
					b = Alignment.LEFT;
					break;
				case ZLabel.CENTER:
					b = Alignment.CENTRE;
					break;
				case ZLabel.RIGHT:
					b = Alignment.RIGHT;
					break;
				}
				format.setAlignment(b);

				VerticalAlignment c = VerticalAlignment.BOTTOM;
				switch (l.getVerticalAlignment()) {
				case ZLabel.TOP:
					c = VerticalAlignment.TOP;
					break;
				case ZLabel.CENTER:
					c = VerticalAlignment.CENTRE;
					break;
				case ZLabel.BOTTOM:
					c = VerticalAlignment.BOTTOM;
					break;
				}
				format.setVerticalAlignment(c);

				// Wrap is only ever switched on; otherwise the fresh format's default stays.
				if (l.isWordwrap())
					format.setWrap(true);
			}

			// Back color
			Colour colour = toExcelColour(l.getBackColor());
			// Set even when text is null; a null palette result leaves the default background.
			if (colour != null)
				format.setBackground(colour);

			// Borders
			if (l.getBorder() instanceof ZPlainBorder) {
				ZPlainBorder border = (ZPlainBorder) l.getBorder();
				// Sizes up to 1 give thin lines and larger ones medium.
				BorderLineStyle style = border.getSize() <= 1 ? BorderLineStyle.THIN
						: BorderLineStyle.MEDIUM;
				Colour c = toExcelColour(border.getColor());
				int borders = border.getBorders();
				// ALL is set in one call; other masks set each side they contain.
				if (borders == ZPlainBorder.ALL)
					format.setBorder(Border.ALL, style, c);
				else {
					if ((borders & ZPlainBorder.BOTTOM) != 0)
						format.setBorder(Border.BOTTOM, style, c);
					if ((borders & ZPlainBorder.LEFT) != 0)
						format.setBorder(Border.LEFT, style, c);
					if ((borders & ZPlainBorder.RIGHT) != 0)
						format.setBorder(Border.RIGHT, style, c);
					if ((borders & ZPlainBorder.TOP) != 0)
						format.setBorder(Border.TOP, style, c);
				}
			}

			// The constraints must be a non-null ZCell, or the cast or field access throws and the
			// catch below only prints it.
			ZCell constraints = (ZCell) l.getConstraints();
			// The merge is made before the label is added at the top-left; mergesStale defers
			// reloading the cache to the next getMergedCells.
			if (constraints.colSpan > 1 || constraints.rowSpan > 1) {
				sheet.mergeCells(column, row, column + constraints.colSpan
						- 1, row + constraints.rowSpan - 1);
				mergesStale = true;
			}
			sheet.addCell(new Label(column,row, l.getText(), format));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets labels within a certain range
	 */
	public final ZLabel[] readLabels(Rectangle r) {
		// Scans r row by row, y as rows and x as columns; cells covered by a merge but not its
		// top-left are skipped, so each merged region yields one label.
		Vector v = new Vector();
		ZLabel l;
		ZCell cell;
		for (int i = r.y; i < r.y + r.height; i++) {
			for (int j = r.x; j < r.x + r.width; j++) {
				if (hasCell(i, j) && !isCoveredByMerge(i, j)) {
					cell = new ZCell(i, j);
					// Order matters: resolveCell widens the spans first, readLabel fills font and
					// border, then resolveBorder reads both the constraints and that border, and
					// the bounds use the widened spans.
					resolveCell(cell);
					l = new ZLabel();
					l.setConstraints(cell);

					readLabel(i, j, l);
					resolveBorder(l);
					l.setBounds(computeBounds(cell.row, cell.column, cell.colSpan, cell.rowSpan, null));					
					v.add(l);
				}
			}
		}
		return (ZLabel[]) v.toArray(new ZLabel[0]);
	}
	
	/**
	 * The first merge containing the position decides; that merge's top-left cell is not counted
	 * as covered.
	 */
	private boolean isCoveredByMerge(int row, int column) {
		ZCell[] merges = getMergedCells();
		for (int i = 0; i < merges.length; i++) {
			if (merges[i].contains(row, column))
				return !(merges[i].row == row && merges[i].column == column); // Return
																// false if
																// cell is
																// the upper
																// left one
																// in the
																// area
		}
		return false;
	}
}
