/*
 * Drives an HtmlExport in the same way: run writes the owner's page unless enqueue(owner, order)
 * returns true, and execute writes each pending entry's target.
 */
package com.alsatec.core;

import com.alsatec.export.HtmlExport;

import java.io.IOException;
import java.util.Iterator;

public final class PdfExportTask extends PrioritizedTask {


    public PdfExportTask(HtmlExport exporter) {
        this.exporter = exporter;
    }

    public final void run() {
        try {
            if (!enqueue(owner, order)) {
                exporter.writePage(owner);
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public final void execute() throws Exception {
        if (pending != null) {
            Iterator i = pending.iterator();
            while (i.hasNext()) {
                PendingEntry entry = (PendingEntry) i.next();
                exporter.writePage(entry.target);
            }
        }
    }

    HtmlExport exporter;

}
