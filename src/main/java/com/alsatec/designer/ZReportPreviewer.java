/*
 * Shows a report document page by page while a background thread prints it. setDocument clears the
 * pages shown, makes a new format cache and starts a worker thread. The worker prints one page
 * after another and hands each to addPage, which stores the page and schedules its display on the
 * event thread. The worker field marks the current run: stop or a later setDocument replaces it,
 * and the old thread then quits at its next page. print sends the pages collected so far to a
 * printer.
 */
package com.alsatec.designer;

import com.alsatec.core.Session;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.printer.CellFormatCache;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.core.view.PageLayout;
import com.alsatec.core.view.PrintableView;
import com.alsatec.designer.action.ExportAction;
import com.alsatec.swing.ErrorDialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The preview tab: prints the document with the engine on a worker thread and shows each page as
 * it is printed. With an owner, it gives the owner the "export" and "print" actions over these
 * pages.
 */
public class ZReportPreviewer extends JPanel implements PageProvider {

	/**
	 * Pages are added by the worker under the previewer's lock and read from the event thread;
	 * Vector's own synchronized methods cover those reads.
	 */
	final Vector pages = new Vector();

	final JPanel pageList = new JPanel();

	// compressed pages are shown at the scale they are printed at
	final float scale;

	CellFormatCache cache;

	ActionListener errorAction;

	/**
	 * The field is volatile because the worker's loop tests it without taking the lock.
	 */
	volatile Thread worker;

	public ZReportPreviewer(ReportPanel owner, boolean compress) {
		super(new BorderLayout());
		scale = compress ? 0.75f : 1f;
		pageList.setLayout(new BoxLayout(pageList, BoxLayout.Y_AXIS));
		pageList.setBackground(Color.gray);
		add(new JScrollPane(pageList), BorderLayout.CENTER);
		if (owner != null) {
			owner.putAction("export", new ExportAction(this));
			owner.putAction("print", new AbstractAction("Print...") {
				public void actionPerformed(ActionEvent e) {
					print();
				}
			});
		}
	}

	public void setErrorAction(ActionListener l) {
		errorAction = l;
	}

	/**
	 * Starts printing doc; the pages shown before are dropped.
	 */
	public synchronized void setDocument(final ZReportDocument doc) {
		stop();
		pages.clear();
		pageList.removeAll();
		pageList.revalidate();
		pageList.repaint();
		cache = new CellFormatCache();
		// The worker keeps its own reference, so the cache that a later setDocument creates never
		// mixes into this run.
		final CellFormatCache c = cache;
		worker = new Thread("preview") {
			public void run() {
				printPages(this, doc, c);
			}
		};
		worker.start();
	}

	void printPages(Thread self, ZReportDocument doc, CellFormatCache c) {
		Session session = Session.newSession();
		try {
			ReportPrinter printer = new ReportPrinter(doc, new HashMap(), session, c);
			PageFormat pf = doc.getPageFormat();
			// The loop ends when the printer reports no more pages, or as soon as this thread is
			// no longer the current worker.
			for (int i = 0; worker == self; i++) {
				PrintableView page = new PrintableView();
				if (!printer.printPage(page, pf, i) || !addPage(self, page))
					break;
			}
		} catch (final Exception ex) {
			ZUtil.debug("ZReportPreviewer", ex);
			// The error dialog and the error callback run on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ErrorDialogs.showError(ZReportPreviewer.this, ZUtil.toString(ex));
					if (errorAction != null)
						errorAction.actionPerformed(new ActionEvent(ZReportPreviewer.this, 0, "error"));
				}
			});
		} finally {
			session.fireClosed();
			// The field is cleared only if no newer run has taken it, so isPrinting stays true
			// while a newer worker runs.
			synchronized (this) {
				if (worker == self)
					worker = null;
			}
		}
	}

	/**
	 * False when self no longer prints for this previewer.
	 */
	private synchronized boolean addPage(Thread self, final PrintableView page) {
		// This check runs under the same lock as setDocument, so a replaced run cannot add a page
		// after the list was cleared.
		if (worker != self)
			return false;
		pages.add(page);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A page dropped by a later setDocument before this runnable executes is not
				// shown.
				if (!pages.contains(page))
					return;
				pageList.add(Box.createVerticalStrut(10));
				JPanel row = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
				row.setOpaque(false);
				row.add(new PageComponent(page));
				pageList.add(row);
				pageList.revalidate();
				pageList.repaint();
			}
		});
		return true;
	}

	/**
	 * Stops printing; the pages printed so far stay.
	 */
	public synchronized void stop() {
		worker = null;
	}

	public synchronized boolean isPrinting() {
		return worker != null;
	}

	/**
	 * The pages printed so far.
	 */
	public PrintableView[] getPages() {
		return (PrintableView[]) pages.toArray(new PrintableView[0]);
	}

	public CellFormatCache getCellFormatCache() {
		return cache;
	}

	void print() {
		final PrintableView[] views = getPages();
		if (views.length == 0)
			return;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new Printable() {
			public int print(Graphics g, PageFormat pf, int index) {
				if (index >= views.length)
					return NO_SUCH_PAGE;
				// pages are laid out at 96 dpi, the printer counts 72 a inch
				((Graphics2D) g).scale(0.75, 0.75);
				views[index].paint((Graphics2D) g);
				return PAGE_EXISTS;
			}
		}, views[0].getPage().toPageFormat());
		try {
			// Printing happens only if the user confirms the print dialog.
			if (job.printDialog())
				job.print();
		} catch (Exception ex) {
			ErrorDialogs.showError(this, ZUtil.toString(ex));
		}
	}

	/**
	 * One printed page on a white sheet.
	 */
	class PageComponent extends JComponent {
		final PrintableView page;

		PageComponent(PrintableView page) {
			this.page = page;
			PageLayout layout = page.getPage();
			// For example, an 800 by 1000 page at scale 0.75 gets a 600 by 750 box.
			setPreferredSize(new Dimension((int) (layout.getWidth() * scale), (int) (layout.getHeight() * scale)));
			setBorder(BorderFactory.createLineBorder(Color.black));
		}

		protected void paintComponent(Graphics g) {
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());
			// Scaling a copy leaves the passed graphics unscaled for the border painted after this
			// method.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.scale(scale, scale);
			page.paint(g2);
			g2.dispose();
		}
	}
}
