/*
 * Converts pages of positioned views into an HSSF workbook, with one sheet per page. writePage
 * asks collectBoundaries for the edges of every visible view and for a view list that records the
 * translations of nested containers. buildGrid then cuts the page at those edges into a grid and
 * gives each view the top-left cell of the block it covers. writePage sizes columns and rows from
 * the gaps between edges, and writeCell writes each view's text, merged region and borders,
 * drawing on font, cell-style and palette caches that persist across pages. The grid and row
 * arrays are rebuilt on every writePage call, and save writes the whole workbook and closes the
 * stream, so it belongs after the last page.
 */
package com.alsatec.excel;

import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.exception.NestableException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.usermodel.contrib.HSSFRegionUtil;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/**
 * One instance owns one workbook and one output stream, and every page written through it shares
 * the same font, style and colour caches.
 */
public class ExcelWriter
{
    /**
     * Shared placeholder put in every cell a view covers. Its view is non-null, so later overlap
     * checks treat the cell as taken, and writeCell recognises it by identity and writes nothing
     * for it.
     */
    public static final GridCell EMPTY_CELL = new GridCell(new ColoredView(), 0, 0,
            1, 1);

    private static final int WHITE_RGB = Integer.parseInt("FFFFFF", 16);

    /**
     * Lowest palette index findOrCreateColor both searches and allocates from.
     */
    private static final short FIRST_CUSTOM_COLOR = 8;

    /**
     * Highest index findOrCreateColor fills before it switches to the closest existing palette
     * colour.
     */
    private static final short LAST_COLOR_INDEX = 64;

    private HSSFWorkbook workbook;

    /**
     * Indexed as [row][column], one cell per gap between adjacent boundaries of the current page.
     */
    private GridCell[][] grid;

    /**
     * HSSF row for each grid row; the entry stays null for rows that no view covers.
     */
    private HSSFRow[] rows;

    private short whiteIndex = (new HSSFColor.WHITE()).getIndex();

    private short blackIndex = (new HSSFColor.BLACK()).getIndex();

    private short defaultLineWidth = 1;

    /**
     * Fonts already created in the workbook, searched by getFont so that equal fonts share one
     * entry.
     */
    private List fonts = new ArrayList();

    /**
     * Cell styles created through getCellStyle, searched before a new style is made.
     */
    private List cellStyles = new ArrayList();

    /**
     * Stream that receives the workbook in save, which also closes it.
     */
    private OutputStream output;

    private Vector spareList = new Vector();

    /**
     * Next free palette slot; it increases by one for each colour that is not already in the
     * assigned range.
     */
    private short nextColorIndex = FIRST_CUSTOM_COLOR;

    public ExcelWriter(OutputStream out)
    {
        // The workbook is built in memory, and nothing reaches the stream until save.
        this.workbook = new HSSFWorkbook();
        this.output = out;
    }

    /**
     * Splits the page into a grid at every view boundary and places each
     * visible view into the cells it covers.
     */
    public void buildGrid(PrintableCompoundView page, Vector xValues,
            Vector yValues, Vector viewList, HSSFSheet sheet)
    {
        // collectBoundaries starts at offset zero, so top-level views are measured in page
        // coordinates. The loop below later reuses dx and dy to replay the recorded offsets.
        int dx = 0;
        int dy = 0;

        // Zero is always a boundary, so any space before the first view becomes its own column or
        // row. collectBoundaries checks for duplicates, so zero is not added a second time.
        xValues.add(new Integer(0));
        yValues.add(new Integer(0));

        this.collectBoundaries(page, dx, dy, xValues, yValues, viewList);

        // Sorting orders the distinct edges so that column j runs from xValues[j] to xValues[j+1].
        // For example, edges 0, 10 and 50 give two columns, 10 and 40 wide.
        Collections.sort(xValues);
        Collections.sort(yValues);

        int columns = xValues.size() - 1;
        int rows = yValues.size() - 1;
        this.grid = new GridCell[rows][columns];
        this.rows = new HSSFRow[rows];

        {
            // initialize grid
            for (int i = 0; i < rows; i++)
            {
                for (int j = 0; j < columns; j++)
                {
                    // Each cell starts with no view, the size of its gap, and a span of one by
                    // one.
                    this.grid[i][j] = new GridCell(null,
                            ((Integer) xValues.get(j + 1)).intValue()
                            - ((Integer) xValues.get(j)).intValue(),
                            ((Integer) yValues.get(i + 1)).intValue()
                            - ((Integer) yValues.get(i)).intValue(), 1, 1);
                }
            }
        }

        int x1, x2, y1, y2;
        x1 = x2 = y1 = y2 = 0;

        int xi, yi;
        xi = yi = 0;

        // The offsets of all recorded translations are summed so that the backward walk below can
        // remove each one as it passes it. That leaves dx and dy equal to the offsets recorded
        // before the current view, which is the shift collectBoundaries applied to that view's
        // edges.
        for (int index = 0; index < viewList.size(); index++)
        {
            if (viewList.get(index) instanceof TranslateView)
            {
                dx += ((TranslateView) viewList.get(index)).getOffset().getX();
                dy += ((TranslateView) viewList.get(index)).getOffset().getY();
            }
        }

        // Walking backwards lets views later in the list, which are drawn over earlier ones, claim
        // cells first. An earlier view that overlaps any claimed cell is left out entirely.
        for (int index = viewList.size() - 1; index >= 0; index--)
        {
            ZView view = (ZView) viewList.get(index);

            // handle ColoredView
            if (view instanceof ColoredView)
            {
                ColoredView cview = (ColoredView) viewList.get(index);

                Rectangle b = cview.getBounds();

                // The shifted edges are looked up in the sorted lists to get index ranges: columns
                // x1 to x2-1 and rows y1 to y2-1. For example, with edges 0, 10 and 50, a view at
                // x 10 that is 40 wide gives x1 = 1 and x2 = 2.
                x1 = xValues.indexOf(new Integer(b.x + dx));
                y1 = yValues.indexOf(new Integer(b.y + dy));

                x2 = xValues.indexOf(new Integer(dx + b.x + b.width));
                y2 = yValues.indexOf(new Integer(dy + b.y + b.height));

                boolean spanned = false;

                // Here xi walks rows and yi walks columns. The check stops at the first cell that
                // already holds a view, and a placeholder counts as a view.
                for (xi = y1; xi < y2 && !spanned; xi++)
                {
                    for (yi = x1; yi < x2 && !spanned; yi++)
                    {
                        if (this.grid[xi][yi].view != null)
                        {
                            spanned = true;
                        }
                    }
                }

                if (!spanned)
                {
                    // Every covered cell becomes the placeholder and each covered row gets an HSSF
                    // row, so writePage visits only rows that some view covers.
                    for (xi = y1; xi < y2; xi++)
                    {
                        for (yi = x1; yi < x2; yi++)
                        {
                            this.grid[xi][yi] = EMPTY_CELL;
                        }

                        this.rows[xi] = sheet.createRow(xi);
                    }

                    // Only the top-left cell carries the view, together with the number of columns
                    // and rows it spans; writeCell turns that span into a merged region.
                    this.grid[y1][x1] = new GridCell(cview, b.width, b.height,
                            x2 - x1, y2 - y1);
                }
            }
            else if (view instanceof TranslateView)
            {
                TranslateView tview = (TranslateView) view;

                // Passing a translation backwards removes its offset, which restores the shift
                // that was in effect before it.
                dx -= ((TranslateView) view).getOffset().getX();
                dy -= ((TranslateView) view).getOffset().getY();
            }
        }
    }

    /**
     * Collects all displays' boundaries
     */
    void collectBoundaries(PrintableCompoundView c, int dx, int dy,
            Vector xValues, Vector yValues, Vector viewList)
    {
        // dx and dy give the page offset of c's own origin. startX and startY keep that origin so
        // the closing translation can return to it after sibling translations have moved dx and
        // dy.
        int startX = dx;
        int startY = dy;

        // containees
        for (Iterator i = c.getElements().iterator(); i.hasNext();)
        {
            Object o = i.next();

            // Hidden views add no edges and are not listed, so they never get a cell.
            if ((o instanceof ColoredView)
                    && (!((ColoredView) o).isHidden()))
            {
                ColoredView cview = (ColoredView) o;
                Rectangle b = cview.getBounds();

                // Edges are stored in page coordinates, and each distinct value appears only once
                // in its list.
                int x1 = b.x + dx;
                int y1 = b.y + dy;

                viewList.add(cview);

                Integer val = new Integer(x1);

                if (!xValues.contains(val))
                {
                    xValues.add(val);
                }

                val = new Integer(x1 + b.width);
                if (!xValues.contains(val))
                {
                    xValues.add(val);
                }

                val = new Integer(y1);
                if (!yValues.contains(val))
                {
                    yValues.add(val);
                }

                val = new Integer(y1 + b.height);

                if (!yValues.contains(val))
                {
                    yValues.add(val);
                }
            }
            else if (o instanceof TranslateView)
            {
                TranslateView tview = (TranslateView) o;

                // A translation shifts every later sibling. It is recorded so that buildGrid can
                // replay the same shift.
                dx += tview.getOffset().getX();
                dy += tview.getOffset().getY();
                viewList.add(o);
            }
            else if (o instanceof PrintableCompoundView)
            {
                // A nested container is bracketed by a translation to its origin and the inverse
                // translation, so the offsets recorded before any view add up to the shift used
                // for its edges. For example, a container at (10,5) holding a 20x10 view at (3,4)
                // yields x edges 13 and 33 and y edges 9 and 19.
                Rectangle b = ((PrintableCompoundView) o).getBounds();

                // push
                viewList.add(new TranslateView(b.x, b.y));
                this.collectBoundaries((PrintableCompoundView) o, dx + b.x,
                        dy + b.y, xValues, yValues, viewList);

                viewList.add(new TranslateView(-b.x, -b.y));
            }
        }

        // Offsets met among the elements end with this view, so their inverse closes them.
        if (dx != startX || dy != startY)
        {
            viewList.add(new TranslateView(startX - dx, startY - dy));
        }
    }

    /**
     * Each call adds one sheet, named from the zero-based index plus one, so index 0 gives "Page
     * 1". Hiding gridlines and zeroing the margins leaves only the views' own fills and borders
     * visible.
     */
    public void writePage(PrintableCompoundView page, int pageIndex)
            throws Exception
    {
        Vector xValues = new Vector();
        Vector yValues = new Vector();
        Vector viewList = new Vector();
        HSSFSheet sheet = this.workbook.createSheet("Page "
                + (pageIndex + 1));
        sheet.setDisplayGridlines(false);
        sheet.setMargin(HSSFSheet.LeftMargin, 0);
        sheet.setMargin(HSSFSheet.RightMargin, 0);
        sheet.setMargin(HSSFSheet.TopMargin, 0);
        sheet.setMargin(HSSFSheet.BottomMargin, 0);
        // buildGrid fills both boundary lists, the grid and the row array, and everything below
        // reads them.
        buildGrid(page, xValues, yValues, viewList, sheet);

        // Each column gets 43 width units per unit of gap, so edges 10 and 50 give 1720. The
        // product is cast to short, so it keeps its value only for gaps up to 762.
        for (int i = 1; i < xValues.size(); i++)
        {
            sheet.setColumnWidth((short) (i - 1),
                    (short) (43 * (((Integer) xValues.get(i)).intValue() - ((Integer) xValues
                    .get(i - 1)).intValue())));
        }

        for (int yi = 0; yi < this.grid.length; yi++)
        {
            // Rows without an HSSF row are skipped and keep the sheet's default height.
            if (this.rows[yi] != null)
            {
                HSSFRow tempRow = this.rows[yi];
                // All cells in a grid row share the same height, which is the gap between its
                // adjacent y boundaries.
                tempRow.setHeightInPoints(((Integer) yValues.get(yi + 1)).intValue()
                        - ((Integer) yValues.get(yi)).intValue());

                int emptyTimes = 0;
                for (int xi = 0; xi < this.grid[yi].length; xi++)
                {
                    // Placeholders also pass this test and return early in writeCell. After a
                    // spanning view, the loop jumps past the columns that view covers.
                    if (this.grid[yi][xi].view != null)
                    {
                        writeCell(sheet, tempRow, (ColoredView) this.grid[yi][xi].view,
                                this.grid[yi][xi], xi, yi);
                        xi += this.grid[yi][xi].colSpan - 1;
                    }
                }
            }
        }
    }

    /**
     * Works in three steps: it adds the merged region first, then sets the value with a cached
     * style, and finally draws borders either on that style or around the region.
     */
    private void writeCell(HSSFSheet sheet, HSSFRow row, ColoredView view,
            GridCell gridCell, int colIndex, int rowIndex)
    {
        Region region = null;

        // A block larger than one cell becomes a merged region from this cell to the last row and
        // column it spans. For example, colSpan 3 and rowSpan 2 at row 4, column 1 merge rows 4 to
        // 5 and columns 1 to 3.
        if (gridCell.colSpan > 1 || gridCell.rowSpan > 1)
        {
            region = new Region(rowIndex, (short) colIndex,
                    rowIndex + gridCell.rowSpan - 1,
                    (short) (colIndex + gridCell.colSpan - 1));

            sheet.addMergedRegion(region);
        }

        // Placeholders stop here. They span one cell, so no region was added for them.
        if (gridCell == EMPTY_CELL)
        {
            return;
        }

        HSSFCellStyle cellStyle = null;
        HSSFCell cell = row.createCell((short) colIndex);

        // Only views with text get a font, a fill and alignment. A view without text gets a fresh,
        // uncached style that only the border code below may change.
        if (view.getText() != null)
        {
            HSSFFont font = this.getFont(view.getFont(),
                    findOrCreateColor(view.getFontColor()).getIndex());

            cellStyle = null;

            int halign, valign;
            short borderStyle = this.defaultLineWidth;
            short borderColor;
            short fillPattern;
            halign = HSSFCellStyle.ALIGN_LEFT;
            valign = HSSFCellStyle.VERTICAL_CENTER;

            // Codes 0, 1 and 2 map to left, centre and right, and any other value falls back to
            // left.
            switch (view.getHorizontalAlignment())
            {
                case 0:
                    halign = HSSFCellStyle.ALIGN_LEFT;
                    break;

                case 1:
                    halign = HSSFCellStyle.ALIGN_CENTER;
                    break;

                case 2:
                    halign = HSSFCellStyle.ALIGN_RIGHT;
                    break;

                default:
                    halign = HSSFCellStyle.ALIGN_LEFT;
                    break;
            }

            fillPattern = HSSFCellStyle.SOLID_FOREGROUND;

            // Codes 0, 1 and 2 map to top, centre and bottom. Any other value falls back to top,
            // not to the centre that was set before the switch.
            switch (view.getVerticalAlignment())
            {
                case 0:
                    valign = HSSFCellStyle.VERTICAL_TOP;
                    break;

                case 1:
                    valign = HSSFCellStyle.VERTICAL_CENTER;
                    break;

                case 2:
                    valign = HSSFCellStyle.VERTICAL_BOTTOM;
                    break;

                default:
                    valign = HSSFCellStyle.VERTICAL_TOP;
                    break;
            }

            ZPlainBorder b = null;

            if (view.getBorder() instanceof ZPlainBorder)
            {
                b = (ZPlainBorder) view.getBorder();
            }

            // A missing background falls back to white, so every text cell gets a solid fill with
            // a palette colour.
            Color bc;
            if (view.getBackgroundColor() == null)
            {
                bc = Color.WHITE;
            }
            else
            {
                bc = view.getBackgroundColor();
            }

            // The border colour is resolved only for a ZPlainBorder. Otherwise -1 is passed, and
            // matchesStyle does not look at the colour when no border is given.
            cellStyle = this.getCellStyle(fillPattern,
                    findOrCreateColor(bc).getIndex(),
                    (short) halign,
                    (short) valign, font, b, b != null
                            ? findOrCreateColor(b.getColor()).getIndex()
                            : -1);

            // UTF-16 storage keeps characters outside the single-byte range in the cell text.
            cell.setEncoding(HSSFCell.ENCODING_UTF_16);

            try
            {
                // Text that parses as a double becomes a numeric cell: "12.5" stores 12.5, while
                // "Total" throws and is stored as a string. parseDouble also ignores surrounding
                // whitespace.
                double d = Double.parseDouble(view.getText());

                cell.setCellValue(d);
            }
            catch (NumberFormatException e)
            {
                cell.setCellValue(view.getText());
            }
        }
        else
        {
            cellStyle = this.workbook.createCellStyle();
        }

        //draw border when necessary
        if (view.getBorder() instanceof ZPlainBorder && region == null)
        {
            ZPlainBorder currentBorder = (ZPlainBorder) view.getBorder();

            short borderStyle;
            short borderColor;
            int borderSides;

            borderStyle = (currentBorder.getSize() > 1) ? HSSFCellStyle.BORDER_MEDIUM
                    : HSSFCellStyle.BORDER_THIN;
            borderColor = findOrCreateColor(currentBorder.getColor())
                    .getIndex();
            borderSides = currentBorder.getBorders();

            if ((borderSides & 8) != 0)
            {
                cellStyle.setBorderBottom(borderStyle);
                cellStyle.setBottomBorderColor(borderColor);
            }

            if ((borderSides & 1) != 0)
            {
                cellStyle.setBorderLeft(borderStyle);
                cellStyle.setLeftBorderColor(borderColor);
            }

            if ((borderSides & 2) != 0)
            {
                cellStyle.setBorderRight(borderStyle);
                cellStyle.setRightBorderColor(borderColor);
            }

            if ((borderSides & 4) != 0)
            {
                cellStyle.setBorderTop(borderStyle);
                cellStyle.setTopBorderColor(borderColor);
            }
        }

        // The style is applied before the region borders below, so it cannot overwrite what those
        // calls set on this top-left cell.
        cell.setCellStyle(cellStyle);

        //draw border when necessary
        if (region != null
                && view.getBorder() instanceof ZPlainBorder)
        {
            ZPlainBorder currentBorder = (ZPlainBorder) view.getBorder();
            short borderStyle;
            short borderColor;
            int borderSides;

            if (currentBorder == null)
            {
                return;
            }

            borderStyle = (currentBorder.getSize() > 1) ? HSSFCellStyle.BORDER_MEDIUM
                    : HSSFCellStyle.BORDER_THIN;
            borderColor = findOrCreateColor(currentBorder.getColor())
                    .getIndex();

            try
            {
                borderSides = currentBorder.getBorders();

                if ((borderSides & 8) != 0)
                {
                    HSSFRegionUtil.setBorderBottom(borderStyle, region, sheet,
                            this.workbook);
                    HSSFRegionUtil.setBottomBorderColor(borderColor, region,
                            sheet, this.workbook);
                }

                if ((borderSides & 1) != 0)
                {
                    HSSFRegionUtil.setBorderLeft(borderStyle, region,
                            sheet, this.workbook);
                    HSSFRegionUtil.setLeftBorderColor(borderColor, region,
                            sheet, this.workbook);
                }

                if ((borderSides & 2) != 0)
                {
                    HSSFRegionUtil.setBorderRight(borderStyle, region,
                            sheet, this.workbook);
                    HSSFRegionUtil.setRightBorderColor(borderColor, region,
                            sheet, this.workbook);
                }

                if ((borderSides & 4) != 0)
                {
                    HSSFRegionUtil.setBorderTop(borderStyle, region, sheet,
                            this.workbook);
                    HSSFRegionUtil.setTopBorderColor(borderColor, region,
                            sheet, this.workbook);
                }
            }
            catch (NestableException e1)
            {
                // On failure the trace is printed and the remaining sides are skipped, while the
                // cell keeps its value and style.
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns a cached font whose name, colour index, height, boldness and italic flag all match,
     * or creates and caches a new one. The height is the font size times 19, so size 10 gives 190.
     */
    private HSSFFont getFont(Font font, short index)
    {
        HSSFFont f = null;

        if (this.fonts != null && this.fonts.size() > 0)
        {
            f = null;

            for (int n = 0; n < this.fonts.size(); n++)
            {
                HSSFFont temp = (HSSFFont) this.fonts.get(n);

                // Boldness has to agree in both directions: a cached bold font matches only a bold
                // request, and a non-bold font matches only a non-bold request.
                if (temp.getFontName().equals(font.getFontName())
                        && temp.getColor() == index
                        && temp.getFontHeight() == (short) (font.getSize() * 19)
                        && ((temp.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD)
                        ? font.isBold() : !font.isBold())
                        && temp.getItalic() == font.isItalic())
                {
                    f = temp;
                    break;
                }
            }
        }

        if (f == null)
        {
            f = this.workbook.createFont();
            f.setFontName(font.getFontName());
            f.setColor(index);
            f.setFontHeight((short) (font.getSize() * 19));

            if (font.isBold())
            {
                f.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            }

            if (font.isItalic())
            {
                f.setItalic(true);
            }

            this.fonts.add(f);
        }

        return f;
    }

    /**
     * The stream is closed even when writing throws.
     */
    public void save() throws Exception
    {
        try
        {
            this.workbook.write(this.output);
        }
        finally
        {
            this.output.close();
        }
    }

    /**
     * Looks for an exact RGB match among the indexes this writer has assigned, from 8 up to the
     * one before nextColorIndex, and writes the colour at nextColorIndex when none matches. For
     * example, the first request for red stores it at 8 and returns it, and a second request finds
     * it there.
     */
    private HSSFColor findOrCreateColor(Color color)
    {
        HSSFPalette palette = this.workbook.getCustomPalette();

        HSSFColor hssfColor = null;

        // The search never looks below index 8, so colours already in the lower palette entries
        // are not reused here.
        for (short index = FIRST_CUSTOM_COLOR; index < this.nextColorIndex
                && index <= LAST_COLOR_INDEX; index++)
        {
            hssfColor = palette.getColor(index);

            short[] rgbs = hssfColor.getTriplet();

            if (rgbs[0] == color.getRed() && rgbs[1] == color.getGreen()
                    && rgbs[2] == color.getBlue())
            {
                return hssfColor;
            }
        }

        // If no such color found, create a new one
        palette.setColorAtIndex(this.nextColorIndex, (byte) color.getRed(),
                (byte) color.getGreen(), (byte) color.getBlue());

        // Component values above 127 wrap to negative bytes in these casts but keep the same eight
        // bits in the palette.
        this.nextColorIndex++;

        if (this.nextColorIndex > LAST_COLOR_INDEX)
        {
            //Custom color set is full, now find the nearest color
            hssfColor = palette.findSimilarColor((byte) color.getRed(),
                    (byte) color.getGreen(), (byte) color.getBlue());
        }
        else
        {
            // Create the color for the first time
            hssfColor = palette.getColor((short) (this.nextColorIndex - 1));
        }

        return hssfColor;
    }

    /**
     * Reuses a cached style only when the fill pattern, fill colour, both alignments, font index
     * and borders all match; otherwise it creates a style with wrapping off and caches it. A new
     * style starts without borders, and writeCell may add them afterwards.
     */
    private HSSFCellStyle getCellStyle(short fillPattern, short bncolor,
            short halign, short valign, HSSFFont font,
            ZPlainBorder border, short borderColor)
    {
        HSSFCellStyle cellStyle = null;

        if (this.cellStyles != null && this.cellStyles.size() > 0)
        {
            cellStyle = null;

            for (int n = 0; n < this.cellStyles.size(); n++)
            {
                HSSFCellStyle tempStyle = (HSSFCellStyle) this.cellStyles
                        .get(n);

                if (tempStyle.getFillPattern() == fillPattern
                        && tempStyle.getFillForegroundColor() == bncolor
                        && tempStyle.getAlignment() == halign
                        && tempStyle.getVerticalAlignment() == valign
                        && tempStyle.getFontIndex() == font.getIndex()
                        && this.matchesStyle(tempStyle, border, borderColor))
                {
                    cellStyle = tempStyle;
                    break;
                }
            }
        }

        if (cellStyle == null)
        {
            cellStyle = this.workbook.createCellStyle();
            cellStyle.setFillForegroundColor(bncolor);
            cellStyle.setFillPattern(fillPattern);
            cellStyle.setAlignment(halign);
            cellStyle.setVerticalAlignment(valign);
            cellStyle.setFont(font);
            cellStyle.setWrapText(false);

            this.cellStyles.add(cellStyle);
        }

        return cellStyle;
    }

    /**
     * With no border, a style matches only if all four of its sides are set to none. Otherwise
     * each side named in the mask must have the expected line and colour, and unnamed sides are
     * not checked. For example, mask 12 with size 2 requires medium top and bottom lines in that
     * colour.
     */
    boolean matchesStyle(HSSFCellStyle style, ZPlainBorder border,
            short borderColor)
    {
        short hsize = style.getBorderRight();
        short vsize = style.getBorderTop();
        short lsize = style.getBorderLeft();
        short bsize = style.getBorderBottom();

        if (border == null)
        {
            if (hsize != HSSFCellStyle.BORDER_NONE
                    || vsize != HSSFCellStyle.BORDER_NONE
                    || lsize != HSSFCellStyle.BORDER_NONE
                    || bsize != HSSFCellStyle.BORDER_NONE)
            {
                return false;
            }

            return true;
        }

        short borderStyle = border.getSize() > 1 ? HSSFCellStyle.BORDER_MEDIUM
                : HSSFCellStyle.BORDER_THIN;
        int borderSides = border.getBorders();

        if ((borderSides & 8) != 0)
        {
            if (bsize != borderStyle
                    || (borderColor != style.getBottomBorderColor()))
            {
                return false;
            }
        }

        if ((borderSides & 2) != 0)
        {
            if (hsize != borderStyle
                    || (borderColor != style.getRightBorderColor()))
            {
                return false;
            }
        }

        if ((borderSides & 1) != 0)
        {
            if (lsize != borderStyle
                    || (borderColor != style.getLeftBorderColor()))
            {
                return false;
            }
        }

        if ((borderSides & 4) != 0)
        {
            if (vsize != borderStyle
                    || (borderColor != style.getTopBorderColor()))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Sets the first row's height to 40 twentieths of a point and merges zero-based rows 4 to 10
     * with columns 4 to 10. HSSFRegionUtil then outlines the merged block in thin black, and any
     * error from it is only printed.
     */
    void writeHeader(HSSFSheet sheet)
    {
        HSSFRow row = sheet.createRow(0);
        row.setHeight((short) 40);

        Region thisRegion = new Region(4, (short) 4, 10, (short) 10);
        sheet.addMergedRegion(thisRegion);

        short borderSize;
        short borderColor;

        borderSize = HSSFCellStyle.BORDER_THIN;
        borderColor = findOrCreateColor(Color.BLACK).getIndex();

        try
        {
            HSSFRegionUtil.setBorderBottom(borderSize, thisRegion, sheet,
                    this.workbook);
            HSSFRegionUtil.setBottomBorderColor(borderColor, thisRegion, sheet,
                    this.workbook);

            HSSFRegionUtil.setBorderLeft(borderSize, thisRegion, sheet,
                    this.workbook);
            HSSFRegionUtil.setLeftBorderColor(borderColor, thisRegion,
                    sheet, this.workbook);

            HSSFRegionUtil.setBorderRight(borderSize, thisRegion, sheet,
                    this.workbook);
            HSSFRegionUtil.setRightBorderColor(borderColor, thisRegion,
                    sheet, this.workbook);

            HSSFRegionUtil.setBorderTop(borderSize, thisRegion, sheet,
                    this.workbook);
            HSSFRegionUtil.setTopBorderColor(borderColor, thisRegion, sheet,
                    this.workbook);
        }
        catch (NestableException e1)
        {
            e1.printStackTrace();
        }
    }
}
