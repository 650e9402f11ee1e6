/*
 * Prints page footer sections using only the behaviour inherited from SectionPrinter.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

public final class PageSectionPrinter extends SectionPrinter

{
  public PageSectionPrinter(ZSection headerFooterSection) {
    super(headerFooterSection);
  }

}
