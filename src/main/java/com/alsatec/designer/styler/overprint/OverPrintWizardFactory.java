/*
 * Opens the overprint wizard and, if the user finishes it, builds a new report sized by the
 * page.size property. The attached styler then fills that report from the same property map the
 * wizard wrote into. One shared instance is handed out, and the caller sets its styler.
 */
package com.alsatec.designer.styler.overprint;

import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.WizardFactory;

import java.awt.Dimension;
import java.awt.Frame;

/**
 * 套打向导
 * 
 * 
 */
public final class OverPrintWizardFactory implements WizardFactory {

    /**
     * May be null; create then returns a report of the requested size that no styler has filled.
     */
    Styler styler;

    private static OverPrintWizardFactory INSTANCE;

    public OverPrintWizardFactory() {
        super();
    }

    /**
     * The instance is created on first use and then reused, so a styler set here stays until the
     * next setStyler call.
     */
    public static OverPrintWizardFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OverPrintWizardFactory();
        }
        return INSTANCE;
    }

    /**
     * @see com.alsatec.designer.styler.WizardFactory#create(java.awt.Frame,
     *      com.alsatec.designer.styler.ReportProperties)
     */
    public ZReportDocument create(Frame frame, ReportProperties props) {
        OverPrintWizard wizard = new OverPrintWizard(frame, props);
        wizard.setLocationRelativeTo(frame);
        wizard.show(); // modal, returns once the dialog is closed
        boolean confirmed = wizard.isConfirmed();
        wizard.dispose();
        if (confirmed) {
            ZReportDocument report = new ZReportDocument((Dimension) props
                    .get("page.size")); //$NON-NLS-1$
            if (styler != null) {
                styler.apply(report, props);
            }
            return report;
        }
        // A cancelled or closed wizard yields null.
        return null;
    }

    /**
     * @param styler The styler to set.
     */
    public void setStyler(Styler styler) {
        this.styler = styler;
    }

}
