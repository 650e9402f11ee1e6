/*
 * Shows the wizard dialog and, when the user confirms, builds a report document sized from
 * page.size and lets the current Styler handler fill it in; a cancelled dialog yields null.
 */
package com.alsatec.designer.styler2;

import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.WizardFactory;

import java.awt.Dimension;
import java.awt.Frame;

public final class ReportWizard implements WizardFactory {
    Styler handler;
    /**
     * Created on first getInstance and shared afterwards, so handler persists between calls.
     */
    private static ReportWizard instance;

    public static ReportWizard getInstance() {
        if (instance == null) {
            instance = new ReportWizard();
        }
        return instance;
    }

    public final ZReportDocument create(Frame frame, ReportProperties properties) {
        ReportWizardDialog dialog;
        (dialog = new ReportWizardDialog(frame, handler != null ? handler.getName() : "", properties)).setLocationRelativeTo(frame);
        // The dialog is modal, so this blocks until finish or cancel hides it.
        dialog.show();
        boolean confirmed = dialog.isConfirmed();
        dialog.dispose();
        if (confirmed) {
            ZReportDocument document = new ZReportDocument((Dimension) properties.get("page.size"));
            if (handler != null) {
                handler.apply(document, properties);
            }
            return document;
        }
        return null;
    }

    public final void setHandler(Styler handler) {
        this.handler = handler;
    }
}
