package com.alsatec.viewer;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.alsatec.core.view.PrintableView;

/**
 * 远程打印
 * 
 */
public class ZPrinter extends JApplet implements Printable {
	/**
	 * Indexed by position in the file list; sized up front so loaders can finish in any order.
	 */
	Vector pageViews;
	int todoPages; // 剩余待处理的页
	JLabel prompt;

	boolean cancelled = false;

	public Vector getPages() {
		Vector result = new Vector();
		String root = getParameter("root"); // 根地址
		String files = getParameter("files"); // 待打印的文档列表
		// Each ';'-separated name is appended to the root, so root "r/" and files "a;b" give "r/a"
		// and "r/b"; empty tokens are skipped.
		StringTokenizer t = new StringTokenizer(files, ";");
		while (t.hasMoreTokens()) {
			result.add(root + t.nextToken());
		}

		return result;
	}

	public void init() {
		prompt = new JLabel("正在处理 ");
		prompt.setBorder(BorderFactory.createTitledBorder((String) null));
		prompt.setHorizontalAlignment(SwingConstants.CENTER);
		getContentPane().add(prompt, BorderLayout.CENTER);

		startLoading();
	}

	private void startLoading() {
		Vector pages = this.getPages();
		pageViews = new Vector();
		pageViews.setSize(pages.size());
		todoPages = pages.size();

		for (int i = 0; i < pages.size(); i++) {
			try {
				URL url = new URL((String) pages.get(i));
				// Once cancelled, no further loaders are started.
				if (cancelled) {
					return;
				}

				PageLoader l = new PageLoader(this, i, url);
				l.start();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				final int pageIndex = i;
				// A bad URL still counts as a finished page, so the countdown can reach zero.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setPage(pageIndex, null);
					}
				});
			}
		}
	}

	protected void setPage(int i, PrintableView view) {
		synchronized (this) {
			todoPages--;
			pageViews.set(i, view);
		}
		// Callers reach this on the event thread, so the whole print job runs there.
		if (todoPages == 0) {
			printAll();
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (todoPages == -1) {
					prompt.setText("打印完成   !");
				} else {
					// Shows finished/total, for example "1/3" after the first of three pages.
					prompt.setText("正在处理 " + (pageViews.size() - todoPages) + "/" + pageViews.size());
				}
			}
		});

	}

	/**
	 * 是否已经完成了打印
	 */
	public boolean isPrinted() {
		return todoPages == -1 || cancelled;
	}

	/**
	 * 取消打印
	 */
	public void cancel() {
		cancelled = true;
	}

	private void printAll() {
		// Removing the failed pages keeps print indexes contiguous over the pages that did load.
		pageViews.removeAll(Collections.singleton(null));
		if (pageViews.isEmpty()) {
			todoPages = -1;
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(ZPrinter.this, ((PrintableView) pageViews.firstElement()).getPage().toPageFormat());
		try {
			if (!cancelled)
				job.print();
			// Set even when printing was skipped because of a cancel; after a PrinterException it
			// stays at 0.
			todoPages = -1;
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		if (pageIndex < pageViews.size()) {
			PrintableView view = (PrintableView) pageViews.get(pageIndex);

			Graphics2D g2 = (Graphics2D) g;
			// Each page is painted at three-quarter scale.
			g2.scale(0.75, 0.75);

			view.paint(g2);
			return Printable.PAGE_EXISTS;
		} else {
			// The value 1 is Printable.NO_SUCH_PAGE, which ends the job.
			return 1;
		}

	}

	static class PageLoader extends Thread {
		URL url;
		int pageIndex;
		PrintableView page;
		final ZPrinter printer;

		PageLoader(ZPrinter printer, int i, URL url) {
			this.printer = printer;
			this.pageIndex = i;
			this.url = url;
		}

		public void run() {
			try {
				URLConnection c = url.openConnection();
				// Caching is turned off so every load reads from the connection.
				c.setUseCaches(false);
				ObjectInputStream in = new ObjectInputStream(c.getInputStream());
				try {
					page = (PrintableView) in.readObject();
				} finally {
					in.close();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// a page that failed to load is handed on as null, so it still counts as done
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					printer.setPage(pageIndex, page);
				}
			});
		}
	}

}
