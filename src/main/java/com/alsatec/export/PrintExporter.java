package com.alsatec.export;

import com.alsatec.core.view.PrintableView;

import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.OutputStream;

import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * the exporter of print
 *
 */
public final class PrintExporter {

    OutputStream output;
    Book pageBook = new Book();

    public PrintExporter(OutputStream output) {

        this.output = output;
    }

    public final void addPage(PrintableView pv) throws Exception {

        // Each page is added with its own PageFormat from its layout. Pages print in the order
        // they are added.
        pageBook.append(pv, pv.getPage().toPageFormat());
    }

    public final void print() {
        printToStream();
    }

    private void printToStream() {
        StreamPrintServiceFactory[] factories = PrinterJob.lookupStreamPrintServices("application/postscript");
        // Printing happens only if a PostScript stream service exists, and the first one found is
        // used. Otherwise nothing is written. Printer errors are rethrown as unchecked exceptions.
        if (factories.length > 0) {
            // we have postscript
            StreamPrintService service = factories[0].getPrintService(output);
            PrinterJob pj = PrinterJob.getPrinterJob();
            pj.setPageable(pageBook);
            try {
                pj.setPrintService(service);
                pj.print(new HashPrintRequestAttributeSet());

            } catch (PrinterException ex) {
                throw new IllegalStateException("Printing failed", ex);
            }
        }
    }
}
