/*
 * Hands pages to a PrintExporter through addPage rather than writing them. run adds the owner's
 * view when enqueue(owner, order) returns false, and execute adds each pending entry's target in
 * iteration order.
 */
package com.alsatec.core;

import com.alsatec.export.PrintExporter;

import java.util.Iterator;

public final class SpreadsheetExportTask extends PrioritizedTask {


    public SpreadsheetExportTask(PrintExporter exporter) {
        this.exporter = exporter;
    }

    public final void run() {
        try {
            if (!enqueue(owner, order)) {
                exporter.addPage(owner);
            }
        } catch (Exception ex) {
            // Checked failures become unchecked because run declares none.
            throw new RuntimeException(ex);
        }
    }

    public final void execute() throws Exception {
        if (pending != null) {
            Iterator itor = pending.iterator();
            while (itor.hasNext()) {
                PendingEntry entry = (PendingEntry) itor.next();
                exporter.addPage(entry.target);
            }
        }
    }

    PrintExporter exporter;

}
