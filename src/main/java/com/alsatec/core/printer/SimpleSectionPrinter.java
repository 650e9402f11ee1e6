/*
 * Concrete section printer using AbstractSectionPrinter's behaviour unchanged.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

/**
 * 简单的节打印器
 */
public class SimpleSectionPrinter extends AbstractSectionPrinter {

    public SimpleSectionPrinter(ZSection section) {
        super(section);
    }

}
