package com.alsatec.excel;

import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.OutputStream;

import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;

import com.alsatec.core.view.PrintableCompoundView;

public class PostScriptPrinter {

	OutputStream output;
	Book book = new Book();

	public PostScriptPrinter(OutputStream output) {
		this.output = output;
	}

	/**
	 * pageWidth is not used. Each page takes its page format from the view's layout.
	 */
	public void addPage(PrintableCompoundView view, int pageWidth)
			throws Exception {
		book.append(view, view.getLayout().getPageFormat());
	}

	public void print() {
		sendToPrinter();
	}

	/**
	 * Prints the collected pages as PostScript to the output stream.
	 */
	public void sendToPrinter() {
		// Uses the first PostScript stream service. If none is available, nothing is written and
		// no error is raised. Printer errors are rethrown as unchecked exceptions.
		StreamPrintServiceFactory[] factory = PrinterJob
				.lookupStreamPrintServices("application/postscript");

		if (factory.length > 0) {
			StreamPrintService sps = factory[0].getPrintService(output);

			PrinterJob printerJob = PrinterJob.getPrinterJob();
			printerJob.setPageable(book);
			try {
				printerJob.setPrintService(sps);
				printerJob.print(new HashPrintRequestAttributeSet());
			} catch (PrinterException e) {
				throw new IllegalStateException("Printing failed", e);
			}
		}
	}

}
