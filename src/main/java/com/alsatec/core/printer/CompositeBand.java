/*
 * Keeps an ordered list of child sections and reports itself printable as soon as any child is.
 * Every other section method returns a fixed value or does nothing: no height, no count, type -1,
 * never visible, no stored values. The band therefore draws nothing of its own.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZComponent;
import com.alsatec.core.view.ZCompoundView;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

public class CompositeBand implements PrintableSection {

    protected Rectangle bounds = new Rectangle();

    Vector children = new Vector();

    /**
     * Fixed to false, whatever the children are.
     */
    public boolean canPrint(PrintContext context) {
        return false;
    }

    public final boolean hasNoChildren() {
        return children.isEmpty();
    }

    /**
     * Package-private; the Vector keeps insertion order and accepts the same child twice.
     */
    void addChild(PrintableSection child) {
        children.add(child);
    }

    /**
     * Stops at the first printable child. An empty list gives false.
     */
    public boolean isPrintable(PrintContext context) {
        PrintableSection child;
        for (Iterator it = children.iterator(); it.hasNext();) {
            child = (PrintableSection) it.next();
            if (child.isPrintable(context)) {
                return true;
            }
        }
        return false;
    }

    public final void print2(ZCompoundView v, PrintContext context) {
    }

    public final Rectangle getBounds2() {
        return bounds;
    }

    public int getHeight() {
        return 0;
    }

    public final int getCount() {
        return 0;
    }

    public int getType() {
        return -1;
    }

    public final boolean isVisibleAt(int region) {
        return false;
    }

    /**
     * Goes through isVisibleAt, so it is false for every region and component.
     */
    public final boolean isComponentVisible(int region, ZComponent comp) {
        return isVisibleAt(region);
    }

    public final void setValue(ZComponent component, Object value) {
    }

    public final Object getValue(ZComponent component) {
        return null;
    }

    public final void clearValue(ZComponent comp) {
    }

}
