package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

/**
 * Printer for section type 0; all behaviour comes from AbstractSectionPrinter.
 */
public class HeaderSectionPrinter extends AbstractSectionPrinter {
    public HeaderSectionPrinter(ZSection section) {
        super(section);
    }
}
