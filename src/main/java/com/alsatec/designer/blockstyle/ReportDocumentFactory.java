/*
 * Opens the report wizard as a modal dialog and, when the user confirms, creates a ZReportDocument
 * sized from the option map's page size and lets the configured styler fill it. The styler comes
 * from setStyler on the instance that getInstance creates on first use; with no styler the wizard
 * title is empty and the document comes back unfilled.
 */
package com.alsatec.designer.blockstyle;

import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.style.OptionMap;
import com.alsatec.designer.style.StyleConfig;
import com.alsatec.designer.style.Styler;

import java.awt.Dimension;
import java.awt.Frame;

public class ReportDocumentFactory implements StyleConfig {
    Styler styler;

    private static ReportDocumentFactory instance;

    public static ReportDocumentFactory getInstance() {
        if (instance == null) {
            instance = new ReportDocumentFactory();
        }
        return instance;
    }

    public ReportDocumentFactory() {
    }

    public ZReportDocument createDocument(Frame owner, OptionMap context) {

        ReportWizard wizard = new ReportWizard(owner, styler != null ? styler.getName() : "", context);

        // 本窗口旁边
        wizard.setLocationRelativeTo(owner);
        // The dialog is modal, so show blocks until confirm or cancel hides it; confirmed is read
        // before dispose, and a cancelled wizard yields null.
        wizard.show();
        boolean confirmed = wizard.isConfirmed();
        wizard.dispose();

        if (confirmed) {

            ZReportDocument reportDoc = new ZReportDocument((Dimension) context
                    .get("page.size"));

            if (styler != null) {
                styler.buildReport(reportDoc, context);
            }
            return reportDoc;
        }

        return null;
    }

    public void setStyler(Styler styler) {
        this.styler = styler;
    }

}
