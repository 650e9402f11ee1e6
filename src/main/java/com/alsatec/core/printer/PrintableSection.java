/*
 * Contract shared by the section printers: canPrint tells whether the section fits the current
 * context, isPrintable tells whether it is due now, print2 draws it into a compound view, and
 * getHeight, getType and the per-component value accessors describe what was printed.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZComponent;
import com.alsatec.core.view.ZCompoundView;

import java.awt.Rectangle;

public interface PrintableSection {

  boolean canPrint(PrintContext context);

  boolean isVisibleAt(int row);

  boolean isComponentVisible(int row, ZComponent zComponent);

  int getCount();

  void print2(ZCompoundView compoundView, PrintContext context);

  int getHeight();

  boolean isPrintable(PrintContext context);

  int getType();

  void setValue(ZComponent component, Object newValue);

  void clearValue(ZComponent component);

  Object getValue(ZComponent component);
  
  public Rectangle getBounds2();
}
