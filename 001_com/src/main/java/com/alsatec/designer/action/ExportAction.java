/*
 * Exports a report source to HTML through the shared Exporter, using the context's window as
 * parent when one exists.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.Exporter;
import com.alsatec.designer.ReportSource;

import java.awt.event.ActionEvent;

public class ExportAction extends PeerListener {

    /**
     * The report content handed to the exporter on each run, fixed at construction.
     */
    private ReportSource source;

    public ExportAction(ReportSource source) {
        super(null, ZMessages.getString("ZExportAction.0"), loadIcon("/com/alsatec/icons/export.gif")); //$NON-NLS-1$ //$NON-NLS-2$
        this.source = source;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // With no context, the exporter receives a null parent window.
        Exporter.getInstance().export(context != null ? context.getWindow() : null,
                source, "html"); //$NON-NLS-1$
    }
}
