/*
 * Section printer that SectionBuilder creates for section type 8; all of its behavior is
 * inherited.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

public class SummaryPrinter extends AbstractSectionPrinter {
    public SummaryPrinter(ZSection section) {
        super(section);
    }

}
