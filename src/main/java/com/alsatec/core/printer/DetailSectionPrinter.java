/*
 * Prints a section using only the behaviour inherited from SectionPrinter; the factory uses it for
 * report header sections.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

public final class DetailSectionPrinter extends SectionPrinter
     {
  public DetailSectionPrinter(ZSection detailSection) {
    super(detailSection);
  }

 

}
