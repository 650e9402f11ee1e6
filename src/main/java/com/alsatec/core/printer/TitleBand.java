package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

/**
 * Title band.
 */
public final class TitleBand extends SectionPrinter {

    /**
     * Constructs a title band from the section.
     * 
     * @param section
     *            the section that is based on
     */
    public TitleBand(ZSection section) {
        // Adds no behaviour; all printing comes from SectionPrinter.
        super(section);
    }
}
