/*
 * Walks a list of views depth-first, collecting each bounded view's absolute left, right, top and
 * bottom edges into xs and ys without duplicates, and reports where the first visible text view
 * starts.
 */
package com.alsatec.export;

import com.alsatec.core.view.BoundsView;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.TextView;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class GridPointFinder {

    /**
     * The offsets are passed by value, so a shift gathered inside a nested view ends with that
     * call, while an OffsetView shifts all of its later siblings. The result is the absolute
     * top-left of the first visible TextView in traversal order, or null if there is none.
     */
    static Point collectCoordinates(List elements, int xOffset, int yOffset, Vector xs, Vector ys) {
        Point marked = null;
        for (final Iterator it = elements.iterator(); it.hasNext();) {
            final Object obj = it.next();
            if (obj instanceof OffsetView) {
                final OffsetView op = (OffsetView) obj;
                xOffset += op.getX();
                yOffset += op.getY();
            } else if (obj instanceof PrintableView) {
                Rectangle rect = ((PrintableView) obj).getBounds();
                if (marked == null) {
                    // Children are positioned relative to the container's bounds origin; the
                    // recursion still runs once a point is found, so their edges are collected.
                    marked = collectCoordinates(((PrintableView) obj).getChildren(), xOffset + rect.x, yOffset + rect.y, xs, ys);
                } else {
                    collectCoordinates(((PrintableView) obj).getChildren(), xOffset + rect.x, yOffset + rect.y, xs, ys);
                }
            } else {
                // An element that is neither an offset nor a printable view must be a BoundsView,
                // or the cast throws ClassCastException; one with null bounds adds no edges.
                BoundsView bv = (BoundsView) obj;
                Rectangle rect = bv.getBounds();
                if (rect == null) {
                    continue;
                }
                int x = rect.x + xOffset;
                int y = rect.y + yOffset;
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
                if (marked == null && obj instanceof TextView && ((TextView) obj).isVisible()) {
                    marked = new Point(x, y);
                }
            }
        }
        return marked;
    }
}
