/*
 * Prints a column header section and records that it has printed. Unless its show case is
 * EVERY_COLUMN_SHOW, it is then displayed only once.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZColumnHeaderSection;
import com.alsatec.component.ZSection;
import com.alsatec.core.view.ZCompoundView;

public final class FooterSectionPrinter extends SectionPrinter {

  boolean printed;
  public FooterSectionPrinter(ZSection section) {
    super(section);
  }

  public final void print2(ZCompoundView dest, PrintContext context) {
    super.print2(dest, context);
    printed = true;
  }

  public final boolean shouldDisplay() {
	//只有缺省的一种情况下才打印一次
    if(section.getShowCase()==ZColumnHeaderSection.EVERY_COLUMN_SHOW||!printed) return true;
    else return false;
  }
  
}
