/*
 * Converts each page's text views into an iText RTF table and appends it to one document written
 * to the given stream. collectGrid flattens the view tree into a list of text views and offset
 * markers, turns their distinct absolute edges into sorted column and row boundaries, and places
 * the text views into spanning GridCells. writePage then sizes the columns from those boundaries
 * and emits one table cell for each grid slot not covered by a span. Pages after the first are
 * preceded by a page break, and close closes the writer only if a page was written.
 */
package com.alsatec.export;

import com.alsatec.component.ZLabel;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.PageLayout;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.core.view.ZView;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * RTF export implementation
 **/
public final class RtfExporter {

    /**
     * Created on the first writePage call and null until then, which close checks.
     */
    RtfWriter rtfWriter;
    Document document;
    /**
     * use to identify if any page written or not.
     */
    int pageCount = 0;
    private OutputStream output;

    static {
        new HashMap();
    }

    /**
     * Shared marker put into every slot covered by a spanning cell except its top-left one;
     * writePage compares against it by identity and skips those slots.
     */
    public static final GridCell emptyCell = new GridCell(new TextView(), 0, 0, 1, 1);

    /**
     * create a RtfExporter which print to output.
     * @param output
     */
    public RtfExporter(OutputStream output) {
        this(output, null);
    }
    
    /**
     * @param output
     * @param pageSize page size of the document, may be null
     */
    public RtfExporter(OutputStream output, Dimension pageSize) {

        // With a size, the page has zero margins; without one, the Document defaults apply.
        if (pageSize != null) {
            this.document = new Document(new Rectangle(pageSize.width, pageSize.height), 0, 0, 0, 0);
        } else {
            this.document = new Document();
        }
        this.output = output;
    }

    public final void close() {
        if (this.rtfWriter != null) {
            this.rtfWriter.close();
        }
    }

    public final void writePage(PrintableView pv) throws Exception {
        PageLayout page = pv.getPage();
        int pageWidth = page.getWidth();

        // The writer is created and the document opened on the first page only, so every page goes
        // into one document.
        if (this.rtfWriter == null) {
            this.rtfWriter = RtfWriter.getInstance(this.document, output);
            this.document.open();
        }

        /*
         * collect text views to export.
         */
        Vector xs = new Vector();
        Vector ys = new Vector();
        Vector activeZViews = new Vector();

        GridCell[][] cells = collectGrid(pv, xs, ys, activeZViews);
        if (xs.size() < 2 || ys.size() < 2) {
            if (pageCount > 0) {
                document.newPage();
            }
            document.add(new Paragraph(""));
            pageCount++;
            return;
        }

        // There is one column per gap between distinct x edges and one row per gap between
        // distinct y edges. Both lists always hold 0; a page with no text views was written above
        // as an empty paragraph.
        Table rtfTable = new Table(xs.size() - 1, ys.size() - 1);

        int lastX = 0;
        // Each column is as wide as the gap between neighbouring sorted edges, so xs {0,10,30}
        // gives widths {10,20}.
        float[] widths = new float[xs.size() - 1];
        for (int i = 1; i < xs.size(); i++) {
            widths[i - 1] = ((Integer) xs.get(i)).intValue() - lastX;
            lastX = ((Integer) xs.get(i)).intValue();
        }
        rtfTable.setWidths(widths);

        // iText's RTF table takes no row heights: each row is as high as its text.
        rtfTable.setAutoFillEmptyCells(false);

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                // A slot covered by a spanning cell gets no cell of its own.
                if (cells[i][j] == emptyCell) {
                    continue;
                }
                Cell rtfCell;
                // A slot that no text view reaches still gets a borderless 1x1 cell, so the cells
                // to its right keep their columns.
                if (cells[i][j].view == null) {
                    rtfCell = new Cell();
                    rtfCell.setBorderWidth(0);
                    rtfCell.setRowspan(1);
                    rtfCell.setColspan(1);
                } else {

                    rtfCell = new Cell();
                    rtfCell.setBorderWidth(0);

                    TextView tv = (TextView) cells[i][j].view;

                    String text = tv.getText();
                    if (text == null) {
                        text = "";
                    }

                    Chunk chunk = new Chunk(text);
                    // When the view has no font, the chunk keeps its default font.
                    applyFont(chunk, tv);

                    Paragraph p = new Paragraph();
                    p.add(chunk);
                    rtfCell.setHorizontalAlignment(horizontalAlign(tv.getHorizontalAlignment()));
                    rtfCell.setVerticalAlignment(verticalAlign(tv.getVerticalAlignment()));
                    rtfCell.addElement(p);

                    Color back = tv.getBackColor();
                    if (back != null) {
                        rtfCell.setBackgroundColor(back);
                    }

                    if (tv.getBorder() instanceof ZPlainBorder) {
                        rtfCell.setBorderColor(((ZPlainBorder) tv.getBorder()).getColor());
                    };
                    // Only views with a ZPlainBorder get a visible border of width 1, in that
                    // border's colour.
                    rtfCell.setBorderWidth(tv.getBorder() instanceof ZPlainBorder ? 1 : 0);
                    rtfCell.setRowspan(cells[i][j].rowspan);
                    rtfCell.setColspan(cells[i][j].colspan);


                }
                // Each cell is placed by explicit row and column, matching its grid slot.
                rtfTable.addCell(rtfCell, i, j);
            }
        }


        // The table width is a percentage of the page: the right-most edge over the page width,
        // e.g. an edge at 300 on a 600-wide page gives 50.
        rtfTable.setWidth(100.0F * ((Integer) xs.lastElement()).intValue() / pageWidth);
        rtfTable.setAlignment(Table.ALIGN_LEFT);
        if (pageCount > 0) {
            document.newPage();
        }
        document.add(rtfTable);

        pageCount++;
    }

    private static void applyFont(Chunk c, TextView tv) {
        Font font = tv.getFont();
        if (font != null) {
            // Bold adds 1 and italic adds 2, so bold italic gives style 3.
            int style = 0;
            if (font.isBold()) {
                style += 1;
            }
            if (font.isItalic()) {
                style += 2;
            }
            // The AWT size is divided by 1.33 and rounded, e.g. 16 becomes 12; the colour is the
            // view's fore colour.
            com.lowagie.text.Font chunkFont =
                    FontFactory.getFont(font.getName(),
                    Math.round(font.getSize() / 1.33F),
                    style,
                    tv.getForeColor());

            c.setFont(chunkFont);
        }
    }

    private static int horizontalAlign(int align) {
        int result = Cell.ALIGN_LEFT;

        // Any other alignment value falls back to left.
        switch (align) {
            case ZLabel.CENTER:
                result = Cell.ALIGN_CENTER;
                break;
            case ZLabel.LEFT:
                result = Cell.ALIGN_LEFT;
                break;
            case ZLabel.RIGHT:
                result = Cell.ALIGN_RIGHT;
                break;
        }
        return result;
    }

    private static int verticalAlign(int align) {
        int result = Cell.ALIGN_TOP;

        // Any other alignment value falls back to top.
        switch (align) {
            // ZLabel.CENTER is used on both axes and means middle vertically.
            case ZLabel.CENTER:
                result = Cell.ALIGN_MIDDLE;
                break;
            case ZLabel.TOP:
                result = Cell.ALIGN_TOP;
                break;
            case ZLabel.BOTTOM:
                result = Cell.ALIGN_BOTTOM;
                break;
        }
        return result;
    }

    /**
     * Fills xs, ys and activeZViews as side effects, and the caller reads xs and ys afterwards to
     * size the table; it expects them empty, since 0 is added to each unconditionally.
     */
    static GridCell[][] collectGrid(PrintableView pv, Vector xs, Vector ys, Vector activeZViews) {
        int offsetX = 0;
        int offsetY = 0;
        xs.add(new Integer(0));
        ys.add(new Integer(0));

        /*
         * find all TextView's x and y and other ZViews that may be/contain TextView
         */
        collectCells(pv, offsetX, offsetY, xs, ys, activeZViews);
        /*
         *  re-order x and y
         */
        Collections.sort(xs);
        Collections.sort(ys);

        /*
         * instantiate cell grid.
         */
        GridCell[][] cells = new GridCell[ys.size() - 1][xs.size() - 1];
        // Every slot starts as a GridCell with no view, sized from its neighbouring column and row
        // edges.
        for (int i = 0; i < ys.size() - 1; i++) {
            for (int j = 0; j < xs.size() - 1; j++) {
                cells[i][j] = new GridCell(null, ((Integer) xs.get(j + 1)).intValue() - ((Integer) xs.get(j)).intValue(),
                        ((Integer) ys.get(i + 1)).intValue() - ((Integer) ys.get(i)).intValue(), 1, 1);
            }
        }

        offsetX = offsetY = 0;
        // Summing every OffsetView entry, including the paired markers around nested views, gives
        // the shift after the last entry. The backward loop subtracts each entry as it passes it,
        // so each text view is looked up with the sum of the shifts of the entries before it.
        for (int i = 0; i < activeZViews.size(); i++) {
            if (activeZViews.get(i) instanceof OffsetView) {
                offsetX += ((OffsetView) activeZViews.get(i)).getX();
                offsetY += ((OffsetView) activeZViews.get(i)).getY();
            }
        }

        /*
         * now x and y are confirmed, can do grids.
         */
        for (int i = activeZViews.size() - 1; i >= 0; i--) { // check from last to first
            ZView view = (ZView) activeZViews.get(i);
            if (view instanceof TextView) {
                final TextView tv = (TextView) activeZViews.get(i);
                java.awt.Rectangle rect = ((TextView) activeZViews.get(i)).getBounds();
                // The edges were registered with the same shifts, so for xs {0,10,30} a view from
                // 10 to 30 yields x1=1 and x2=2.
                int x1 = xs.indexOf(new Integer(rect.x + offsetX));
                int y1 = ys.indexOf(new Integer(rect.y + offsetY));
                int x2 = xs.indexOf(new Integer(rect.x + offsetX + rect.width));
                int y2 = ys.indexOf(new Integer(rect.y + offsetY + rect.height));

                // Later entries are handled first, so where views overlap, the one later in the
                // list keeps the slots and the earlier one is dropped.
                boolean found = false;
                for (int k = y1; k < y2 && !found; k++) {
                    for (int l = x1; l < x2 && !found; l++) {
                        if (cells[k][l].view != null) {
                            found = true;
                        }
                    }
                }
                if (!found) { // if none of the cells is taken yet, do fill, otherwise skip
                    int r = x2 - x1;
                    int b = y2 - y1;
                    // The whole span is marked as covered, then its top-left slot is replaced by
                    // the real cell; a view spanning columns 1–2 of row 0 marks [0][1] and [0][2],
                    // then [0][1] holds the view with r=2 and b=1.
                    for (int ii = y1; ii < y2; ii++) {
                        for (int jj = x1; jj < x2; jj++) {
                            cells[ii][jj] = emptyCell;
                        }
                    }
                    cells[y1][x1] = new GridCell(tv, rect.width, rect.height, r, b);
                }
            } else if (view instanceof OffsetView) {
                final OffsetView op = (OffsetView) activeZViews.get(i);
                offsetX -= op.getX();
                offsetY -= op.getY();
            }
        }
        return cells;
    }

    /**
     * The offsets are passed by value, so a nested container's shift lasts only for its own
     * children, while an OffsetView shifts all of its later siblings. Every text view and offset
     * entry is appended to activeZViews in visiting order.
     */
    private static void collectCells(PrintableView pv, int offsetX, int offsetY, Vector xs, Vector ys, Vector activeZViews) {

        List children = pv.getChildren();
        for (Iterator it = children.iterator(); it.hasNext();) {
            final Object obj = it.next();
            if (obj instanceof TextView && !((TextView) obj).isSelected()) {
                java.awt.Rectangle rect = ((TextView) obj).getBounds();

                int x = rect.x + offsetX;
                int y = rect.y + offsetY;

                activeZViews.add(obj);


                Integer xx = new Integer(x);
                if (!xs.contains(xx)) {
                    xs.add(xx);
                }

                xx = new Integer(x + rect.width);
                if (!xs.contains(xx)) {
                    xs.add(xx);
                }

                Integer yy = new Integer(y);
                if (!ys.contains(yy)) {
                    ys.add(yy);
                }

                yy = new Integer(y + rect.height);
                if (!ys.contains(yy)) {
                    ys.add(yy);
                }

            } else if (obj instanceof OffsetView) {
                
                OffsetView op = (OffsetView) obj;
                offsetX += op.getX();
                offsetY += op.getY();
                activeZViews.add(obj);
                
            } else if (obj instanceof PrintableView) {
                java.awt.Rectangle rect = ((PrintableView) obj).getBounds();
                // The nested container's origin is wrapped in a pair of opposite offset entries,
                // e.g. +50,+20 before its children and -50,-20 after them, so the flattened list
                // carries the shift in and back out.
                activeZViews.add(new OffsetView(rect.x, rect.y));
                collectCells(((PrintableView) obj), offsetX + rect.x, offsetY + rect.y, xs, ys, activeZViews);
                activeZViews.add(new OffsetView(-rect.x, -rect.y));
            }
        }
    }
}
