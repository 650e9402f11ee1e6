package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

/**
 * Summary band.
 */
public final class SummaryBand extends SectionPrinter {

    /**
     * Constructs a summary band from the section.
     * 
     * @param section
     *            the section that is based on
     */
    public SummaryBand(ZSection section) {
        // Adds no behaviour; all printing comes from SectionPrinter.
        super(section);
    }

}
