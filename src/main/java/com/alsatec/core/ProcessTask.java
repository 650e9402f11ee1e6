/*
 * Render task that adds one page to a PdfExporter, passing the inherited target and priority as
 * page and page number; copyFor clones it per page.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.excel.PdfExporter;

public class ProcessTask extends RenderTask {
    PdfExporter processor;

    public ProcessTask(PdfExporter processor) {
        this.processor = processor;
    }

    public void run() {
        try {
            processor.addPage(target, priority);
        } catch (Exception e) {
            // Failures are rethrown with the page number attached.
            throw new RuntimeException("Failed to add page " + priority + " to PDF export", e);
        }
    }

    RenderTask copyFor(PrintableCompoundView page, int pageNumber) {
        ProcessTask pt = new ProcessTask(processor);
        pt.target = page;
        pt.priority = pageNumber;
        return pt;
    }
}
