/*
 * Lays the unselected text views that are direct children of one page out on a grid and writes
 * them as comma-separated text to the stream given at construction. writePage gathers each view's
 * distinct left, right, top and bottom edges, shifted by the offset views met so far, and sorts
 * them into column and row boundaries. It then walks the views backward to put each one in the
 * slot at its top-left edge. Each grid row that holds a view becomes one line, and each page's
 * output ends with two extra newlines.
 */
package com.alsatec.export;

import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZView;

import java.awt.Rectangle;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * the exporter of csv
 *
 */
public final class CsvExporter {

    private OutputStream output;

    /**
     * create a csv exporter which prints to output.
     * @param output
     */
    public CsvExporter(OutputStream output) {
        this.output = output;
    }

    public final void writePage(PrintableView pv) throws Exception {

        StringBuffer sb = new StringBuffer();

        Vector xs = new Vector();
        Vector ys = new Vector();
        Vector activeZViews = new Vector();


        int offsetX = 0;
        int offsetY = 0;
        // Seeding both edge lists with 0 makes the first column and row start at the page origin;
        // e.g. a view at x=10, width 20 gives xs {0,10,30}, so the columns are 0–10 and 10–30.
        xs.add(new Integer(0));
        ys.add(new Integer(0));

        /*
         * find all TextView's x and y and other ZViews that may be/contain TextView
         */
        List children = pv.getChildren();
        for (Iterator it = children.iterator(); it.hasNext();) {
            final Object obj = it.next();
            if (obj instanceof TextView && !((TextView) obj).isSelected()) {
                Rectangle rect = ((TextView) obj).getBounds();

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
                // The shift accumulates and applies to every text view that follows in the child
                // list, not only the next one.
                offsetX += op.getX();
                offsetY += op.getY();
                activeZViews.add(obj);
            }
        }

        /*
         *  re-order x and y
         */
        Collections.sort(xs);
        Collections.sort(ys);



        /*
         * instantiate cell grid.
         */
        TextView[][] cells = new TextView[ys.size() - 1][xs.size() - 1];

        // offsetX and offsetY still hold the total shift of all offset views; the backward
        // pass removes each shift as it passes the offset view that added it.

        /*
         * now x and y are confirmed, can do grids.
         */
        for (int i = activeZViews.size() - 1; i >= 0; i--) { // check from last to first
            ZView view = (ZView) activeZViews.get(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) activeZViews.get(i);
                Rectangle rect = ((TextView) activeZViews.get(i)).getBounds();
                // The edges were added with the same shifts, so these lookups find them; with xs
                // {0,10,30}, a view from 10 to 30 gives x1=1 and x2=2.
                int x1 = xs.indexOf(new Integer(rect.x + offsetX));
                int y1 = ys.indexOf(new Integer(rect.y + offsetY));
                int x2 = xs.indexOf(new Integer(rect.x + offsetX + rect.width));
                int y2 = ys.indexOf(new Integer(rect.y + offsetY + rect.height));

                boolean found = false;
                // The view is placed only if no slot in its span already holds a view; because
                // later list entries are handled first, they win any overlap.
                for (int k = y1; k < y2 && !found; k++) {
                    for (int l = x1; l < x2 && !found; l++) {
                        if (cells[k][l] != null) {
                            found = true;
                        }
                    }
                }
                if (!found) { // if none of the cells is taken yet, place the view, otherwise skip
                    // Only the top-left slot records the view; the other slots of a wider or
                    // taller view stay null.
                    cells[y1][x1] = tv;
                }
            } else if (view instanceof OffsetView) {
                final OffsetView op = (OffsetView) activeZViews.get(i);
                offsetX -= op.getX();
                offsetY -= op.getY();
            }
        }

        for (int i = 0; i < cells.length; i++) {
            TextView[] row = cells[i];

            // Empty slots add no separator, so a line lists only the row's occupied cells from
            // left to right, and a row with none produces no line.
            boolean append = false;
            for (int j = 0; j < row.length; j++) {
                if (row[j] != null) {
                    if (append) {
                        sb.append(",");
                    }

                    // A view with null text still counts as a cell and gets its comma.
                    if (row[j].getText() != null) {
                        sb.append(quote(row[j].getText()));
                    }

                    append = true;
                }
            }

            if (append) {
                sb.append("\n");
            }
        }

        sb.append("\n\n");

        // getBytes() encodes with the platform default charset.
        output.write(sb.toString().getBytes());

    }

    private static String quote(String s) {
        // Text with no comma, quote, CR or LF is written as is; otherwise it is wrapped in quotes
        // with each inner quote doubled, so a"b becomes "a""b".
        if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
            return s;
        }
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    public final void close() throws Exception {
        output.close();
    }
}
