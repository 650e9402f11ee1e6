/*
 * Section printer that SectionBuilder creates for section type 5; all of its behavior is
 * inherited.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

public class FooterPrinter extends AbstractSectionPrinter {
    public FooterPrinter(ZSection section) {
        super(section);
    }

}
