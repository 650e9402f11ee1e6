/*
 * Provides a PrintElement whose print decision comes from a list of child elements and whose other
 * methods return fixed defaults: not splittable, zero height, no accepted index or component, a
 * null value, type -1 and status 0. Children are added through the package-level addChild, and
 * needsPrint is the only method that reads them.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZComponent;
import com.alsatec.core.view.ZCompoundView;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

public class BasePrinter implements PrintElement {
    /**
     * getBounds returns this same Rectangle object, so a caller that changes the returned
     * rectangle changes this printer's bounds.
     */
    protected Rectangle bounds=new Rectangle();
    Vector children=new Vector();

    public Rectangle getBounds() {
        return this.bounds;
    }

    public boolean hasNoChildren() {
        return children.isEmpty();
    }

    void addChild(PrintElement child)
    {
        children.add(child);
    }

    /**
     * Checks children in insertion order and returns true at the first child that needs printing.
     * With no children the result is false.
     */
    public boolean needsPrint(PrintContext context) {

        Vector children=this.children;
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            PrintElement child = (PrintElement) iterator.next();
            if(child.needsPrint(context))
            {
                return true;
            }
        }
        return false;
    }

    public boolean isSplittable(PrintContext context) {
        return false;
    }


    public void printTo(ZCompoundView toView, PrintContext context) {
    }

    public int getHeight() {
        return 0;
    }

    public void printChildren(PrintContext context) {
    }

    public void bindValue(ZComponent comp, Object value) {
    }

    public void attach(ZComponent comp) {
    }

    public boolean acceptsIndex(int currentRow) {
        return false;
    }

    /**
     * Ignores the component and answers from acceptsIndex alone, so a subclass that overrides
     * acceptsIndex changes both methods.
     */
    public boolean acceptsIndexFor(int currentRow, ZComponent comp) {
        return this.acceptsIndex(currentRow);
    }

    public Object getValueOf(ZComponent comp) {
        return null;
    }

    public int getType() {
        return -1;
    }

    public boolean accepts(ZComponent comp) {
        return false;
    }

    public int getComponentStatus(ZComponent comp) {
        return 0;
    }
}
