/*
 * Section printer that SectionBuilder creates for section type 1; all of its behavior is
 * inherited.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

public class ColumnPrinter extends AbstractSectionPrinter {
    public ColumnPrinter(ZSection section) {
        super(section);
    }

}
