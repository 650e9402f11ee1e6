/*
 * Prints column footer sections with inherited behaviour; DataGroupPrinter prints this one after
 * the rows.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

public final class SummarySectionPrinter extends SectionPrinter 

{

  public SummarySectionPrinter(ZSection section) {
    super(section);
  }
}
