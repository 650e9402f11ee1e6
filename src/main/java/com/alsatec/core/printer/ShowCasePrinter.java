/*
 * Section printer that prints once, or on every pass when showCase is 100.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;
import com.alsatec.core.view.ZCompoundView;

public class ShowCasePrinter extends AbstractSectionPrinter {

    boolean printed;

    public ShowCasePrinter(ZSection section) {
        super(section);
    }

    public void printSection(ZCompoundView parent, PrintContext context) {
        super.printSection(parent, context);
        printed = true;
    }

    @Override
    public boolean canPrint() {
        // printed is set after the first printSection, so canPrint turns false afterwards unless
        // showCase is 100.
        return section.getShowCase() == 100 || !printed;

    }
}
