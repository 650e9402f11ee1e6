/*
 * Render task that writes one page through an HtmlExport, using the inherited target as the page
 * and priority as its page number; copyFor clones it per page with the same exporter.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.excel.HtmlExport;

import java.io.IOException;

public class ExportTask extends RenderTask {
    HtmlExport exporter;

    public ExportTask(HtmlExport exporter) {
        this.exporter = exporter;
    }

    public void run() {
        try {
            exporter.writePage(target, priority);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    RenderTask copyFor(PrintableCompoundView page, int pageNumber) {
        ExportTask et = new ExportTask(exporter);
        et.target = page;
        et.priority = pageNumber;
        return et;
    }
}
