/*
 * Sets the contract for everything a page is built from: bounds, height and splitting, whether the
 * element needs printing, printing to a view, and binding and reading values of report components
 * by row index. BasePrinter supplies default answers for each method.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZComponent;
import com.alsatec.core.view.ZCompoundView;

import java.awt.Rectangle;

public interface PrintElement {

    boolean isSplittable(PrintContext pageManager);

    Rectangle getBounds();

    boolean needsPrint(PrintContext pageManager);

    int getComponentStatus(ZComponent comp);


    void printTo(ZCompoundView toView, PrintContext pageManager);

    int getType();

    int getHeight();

    void printChildren(PrintContext pageManager);

    void bindValue(ZComponent comp, Object value);

    void attach(ZComponent comp);

    boolean accepts(ZComponent comp);

    boolean acceptsIndex(int currentRow);

    boolean acceptsIndexFor(int currentRow, ZComponent comp);

    Object getValueOf(ZComponent comp);


}
