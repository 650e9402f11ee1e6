/*
 * Adapts an array of page views to java.awt.print.Printable so a print job can request pages by
 * index.
 */
package com.alsatec.core;

import com.alsatec.core.view.PrintableCompoundView;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrintablePages implements Printable {

	private PrintableCompoundView[] views;

	PrintablePages(PrintableCompoundView[] cViews) {
		views = cViews;
	}

	public int print(Graphics g, PageFormat pf, int pindex) throws PrinterException {

		// Indexes 0 to views length-1 exist; any later index tells the print system the document
		// has ended.
		if (pindex < views.length) {
			Graphics2D g2 = (Graphics2D) g;

			// Views are painted at three quarters size, e.g. an 800-unit-wide view covers 600
			// units on the page.
			g2.scale(0.75, 0.75);
			views[pindex].paint(g2);

			return Printable.PAGE_EXISTS;
		}
		return Printable.NO_SUCH_PAGE;
	}

}
