/*
 * Keeps FilledShape items in the order they were added and paints them in that order, so later
 * items cover earlier ones.
 */
package com.alsatec.core.chart;

import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.Vector;

public final class ElementList {
    Vector elements = new Vector();

    public final void add(FilledShape item) {
        elements.add(item);
    }

    public final void paint(Graphics2D g) {
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            FilledShape shape = (FilledShape) iter.next();
            shape.paint(g);
        }
    }

}
