/*
 * Turns the visible colored views of a compound view into CSV text laid out on a grid. The first
 * pass applies the running translate offsets to each view's bounds and gathers every distinct
 * left, right, top and bottom edge as a grid line. After sorting these lines, a reverse pass puts
 * each view into the cell at its top-left corner. Occupied cells are then written row by row to
 * the stream given at construction.
 */
package com.alsatec.excel;

import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZView;

import java.awt.Rectangle;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Vector;

public class CsvWriter {
    private OutputStream out;

    public CsvWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * write csv，only grid-layout supported
     *
     */
    public void writeGrid(PrintableCompoundView view, int pageIndex) throws Exception {
        StringBuffer csv = new StringBuffer();
        Vector yCells = new Vector(), xCells = new Vector();
        Vector views = new Vector();

        int xOffset = 0, yOffset = 0;

        // Seeding 0 makes the origin a grid line even when no view starts there.
        xCells.add(new Integer(0));
        yCells.add(new Integer(0));
        for (Object v0 : view.getElements()) {
            if (v0 instanceof ColoredView && !((ColoredView) v0).isHidden()) {
                ColoredView cv = (ColoredView) v0;
                Rectangle r = cv.getBounds();
                int x = r.x + xOffset, y = r.y + yOffset;

                views.add(cv);

                Integer cx = new Integer(x);
                if (!xCells.contains(cx))
                    xCells.add(cx);
                Integer cy1 = new Integer(x + r.width);
                if (!xCells.contains(cy1))
                    xCells.add(cy1);

                cx = new Integer(y);
                if (!yCells.contains(cx))
                    yCells.add(cx);
                cy1 = new Integer(y + r.height);
                if (!yCells.contains(cy1))
                    yCells.add(cy1);

            } else if (v0 instanceof TranslateView) {
                TranslateView tv = (TranslateView) v0;
                // Offsets add up, so each later colored view is shifted by every translate view
                // before it.
                xOffset += tv.getOffset().getX();
                yOffset += tv.getOffset().getY();

                views.add(v0);
            }

        }
        Collections.sort(xCells);
        Collections.sort(yCells);
        // n distinct edges give n-1 cells, so with no visible views both counts are 0 and the grid
        // is empty.
        int xCount = xCells.size() - 1, yCount = yCells.size() - 1;
        ColoredView[][] vs = new ColoredView[yCount][xCount];

        // walk backwards so later views claim their cells first; overlapped ones are skipped
        int x0 = 0, y0 = 0, x1 = 0, y1 = 0, xi = 0, yi = 0, hs = 0;
        for (int i = views.size() - 1; i >= 0; i--) {
            ZView vv = (ZView) views.get(i);
            if (vv instanceof ColoredView) {
                ColoredView cv = (ColoredView) views.get(i);
                Rectangle r = cv.getBounds();
                // Only colored views were added to the edge lists, so xOffset and yOffset here
                // must be the ones that view saw in the first pass.
                x0 = xCells.indexOf(new Integer(r.x + xOffset));
                y0 = yCells.indexOf(new Integer(r.y + yOffset));
                x1 = xCells.indexOf(new Integer(xOffset + r.x + r.width));
                y1 = yCells.indexOf(new Integer(yOffset + r.y + r.height));

                hs = 0;
                // Only a view's top-left cell is ever set, so a view is dropped only when a later
                // view's top-left cell lies inside its span. For example, if A spans columns 0 to
                // 2 and a later view B starts at column 1, B claims [0][1] first and A is skipped.
                for (yi = y0; yi < y1 && hs == 0; yi++)
                    for (xi = x0; xi < x1 && hs == 0; xi++)
                        if (vs[yi][xi] != null)
                            hs = 1;

                if (hs == 0) {
                    vs[y0][x0] = cv;
                }

            } else if (vv instanceof TranslateView) {
                TranslateView tv = (TranslateView) vv;
                // Walking backwards and subtracting restores the offset that views before this
                // translate view had.
                xOffset -= tv.getOffset().getX();
                yOffset -= tv.getOffset().getY();
            }
        }

        // Empty cells add no comma, and rows with no views add no line.
        for (yi = 0; yi < vs.length; yi++) {
            ColoredView[] rv = vs[yi];
            boolean rn = false;
            for (xi = 0; xi < rv.length; xi++) {
                if (rv[xi] != null) {
                    if (rn)
                        csv.append(",");
                    // A view with a null value still counts as an empty field, so its separator is
                    // still written.
                    if (rv[xi].getValue() != null)
                        csv.append(quote(String.valueOf(rv[xi].getValue())));
                    rn = true;
                }
            }

            if (rn)
                csv.append("\n");
        }

        csv.append("\n\n");

        // getBytes() without a charset uses the platform default encoding.
        out.write(csv.toString().getBytes());
    }

    private static String quote(String s) {
        // For example, a,b becomes "a,b" and say "x" becomes "say ""x""".
        if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)
            return s;
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    public void close() throws Exception {
        out.close();
    }
}
