/*
 * Entry points that render a report document page by page and hand each page to an output. Every
 * public export method builds an exporter or collector, wraps it in a task and calls printPages,
 * which drives a ReportPrinter inside a fresh Session, sets the task's owner and order for each
 * page in the requested range, runs it, and calls execute once after the last page. The caller's
 * props map is written to: one-page mode flags and the printed page count under "__pages".
 */
package com.alsatec.core;

import com.alsatec.core.printer.CellFormatCache;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.WordwrapTextView;
import com.alsatec.designer.ReportExporter;
import com.alsatec.export.CsvExporter;
import com.alsatec.export.HtmlExport;
import com.alsatec.export.PdfExporter;
import com.alsatec.export.ExcelExporter;
import com.alsatec.export.PrintExporter;
import com.alsatec.export.RtfExporter;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public final class ReportJobs {
	private static Logger logger = Logger.getLogger("ZReportJob");

	public static void log(String info) {
		AppPaths.log(info);
	}

	/**
	 * The file argument selects the HtmlExport constructor: a ZFileFactory is used as such,
	 * anything else is cast to ZByteArrayRegister; a null file is rejected first.
	 */
	public static void exportToWriter(ZReportDocument doc, Writer writer, Object file, Map props, Vector listeners) throws Exception {
		if (file == null) {
			throw new Exception(ZMessages.getString("_Job.k"));
		}

		CellFormatCache cache = new CellFormatCache();
		HtmlExport exporter;
		if (file instanceof ZFileFactory) {
			exporter = new HtmlExport((ZFileFactory) file, writer, cache);
		} else {
			exporter = new HtmlExport((ZByteArrayRegister) file, writer, cache);
		}

		exporter.setOptions(props);

		// A document with a freezing flag is forced into one-page mode by adding the flag to the
		// caller's props before printing.
		if (doc.getFreezingFlag() != null) {
			props.put(ZReportJob.ONE_PAGE_MODE, ZReportJob.ONE_PAGE_MODE);
		}

		printPages(doc, props, listeners, new PdfExportTask(exporter), cache);

		exporter.close();
	}

	/**
	 * 将document打印到各页面
	 */
	private static void printPages(ZReportDocument doc, Map props, Vector listeners, PrioritizedTask task, CellFormatCache cache) throws Exception {
		if (doc == null) {
			throw new Exception(ZUtil.debug(logger, "doc is null"));
		}

		ZAccessPermission ap = doc.getPermission();
		// The access check runs only when the document has a permission object and props carries a
		// "$$user" name; otherwise printing goes ahead unchecked.
		if (ap != null && props.get("$$user") != null) {
			if (!ap.isPrivileged((String) props.get("$$user"))) {
				throw new Exception("您无权浏览!");
			}
		}

		PageFormat pf = doc.getPageFormat();

		int pageFrom = 0, pageTo = Integer.MAX_VALUE; // 要打印的页码范围
		int pageCount = 0; // 实际被打印的页数

		ExpressionContext.checkHostLicense();

		String s;
		// Page numbers here are zero-based; PAGE_FROM alone selects a single page, e.g. "2" gives
		// range 2..2, and PAGE_TO then sets the upper bound, so from 2 to 4 prints pages 2, 3 and
		// 4.
		if ((s = (String) props.get(ZReportJob.PAGE_FROM_PARAM)) != null) {
			pageFrom = pageTo = Integer.parseInt(s);
		}
		if ((s = (String) props.get(ZReportJob.PAGE_TO_PARAM)) != null) {
			pageTo = Integer.parseInt(s);
		}

		Session session = Session.newSession();
		try {

			ReportPrinter printer = new ReportPrinter(doc, props, session, cache);

			if (listeners != null) {
				printer.setListeners(listeners);
			}

			// Every page is rendered, even outside the range, so the printer advances through the
			// document; out-of-range pages go into a throwaway WordwrapTextView, and the loop ends
			// when printPage reports no page.
			for (int pageNumber = 0;; pageNumber++) {
				boolean outOfRange = !(pageNumber >= pageFrom && pageNumber <= pageTo);

				PrintableView page = outOfRange ? new WordwrapTextView() : new PrintableView();

				boolean printed = printer.printPage(page, pf, pageNumber);

				if (!printed) {
					break; // last page
				}
				if (!outOfRange) {
					// The same task object is reused for every page: owner and order are
					// overwritten before each run, and order is one-based, so zero-based page 2 is
					// sent as 3.
					task.owner = page;
					task.order = pageNumber + 1; // the page number index starts from 1

					task.run();

					pageCount++;
				}
			}

			task.execute();

			session.fireClosed();

		} catch (Exception ex) {
			// The session is closed on failure too before the exception propagates, so listeners
			// are told of the close whether or not printing succeeds.
			session.fireClosed();
			throw ex;
		}

		// An empty range is an error: asking for page 5 of a three-page document prints nothing
		// and throws with the range in the message.
		if (pageCount == 0) {
			throw new Exception(ZMessages.getString("_Job.5") + pageFrom + "-" + pageTo + ZMessages.getString("_Job.0"));
		}

		props.put("__pages", new Integer(pageCount));
	}

	public static File[] exportToFiles(ZReportDocument doc, ZFileFactory fact, Map props, Vector listeners) throws Exception {
		final Vector files = new Vector();
		printPages(doc, props, listeners, new JgoFileTask(files, fact), null);

		return (File[]) files.toArray(new File[0]);
	}

	public static void exportToStream(OutputStream out, ZReportDocument doc, Map props, Vector listeners) throws Exception {
		PdfExporter exporter = new PdfExporter(out);

		printPages(doc, props, listeners, new WriteTask(exporter), null);

		exporter.close();
	}

	public static void exportToStreamB(OutputStream out, ZReportDocument doc, Map props, Vector listeners) throws Exception {
		RtfExporter exporter = new RtfExporter(out);

		printPages(doc, props, listeners, new HtmlExportTask(exporter), null);

		exporter.close();
	}

	/**
	 * pageMode false puts the Excel export into one-page mode by flagging the caller's props.
	 */
	public static void exportToStreamPaged(OutputStream out, ZReportDocument doc, Map props, Vector listeners, boolean pageMode) throws Exception {
		CellFormatCache cache = new CellFormatCache();

		ExcelExporter exporter = new ExcelExporter(out, cache);
		if (pageMode == false) {
			props.put(ZReportJob.ONE_PAGE_MODE, ZReportJob.ONE_PAGE_MODE);
		}
		printPages(doc, props, listeners, new XmlExportTask(exporter), cache);

		exporter.close();
	}

	public static void printDocument(PrinterJob pJob, ZReportDocument doc, Map props, Vector listeners) throws Exception {
		final Vector pages = new Vector();
		printPages(doc, props, listeners, new CollectTask(pages), null);
		// The print job takes its page format from the first collected view and is sent only when
		// at least one view was collected.
		if (pages.isEmpty() == false) {

			if (pages.isEmpty())
				throw new Exception(ZMessages.getString("_Job.01"));
			PrintableView[] views = (PrintableView[]) pages.toArray(new PrintableView[0]);

			pJob.setPrintable(new PagePrinter(views), views[0].getPage().toPageFormat());
			pJob.print();
		}
	}

	public static void exportToStreamC(OutputStream out, ZReportDocument doc, Map props, Vector listeners) throws Exception {
		PrintExporter exporter = new PrintExporter(out);

		printPages(doc, props, listeners, new SpreadsheetExportTask(exporter), null);

		exporter.print();
	}

	public static void exportToStreamD(OutputStream out, ZReportDocument doc, Map props, Vector listeners) throws Exception {
		CsvExporter exporter = new CsvExporter(out);

		printPages(doc, props, listeners, new CsvExportTask(exporter), null);

		exporter.close();
	}

	/**
	 * 读取已序列化的页面文件，并按指定类型导出到输出流
	 */
	public static void exportFilesToStream(OutputStream out, File[] files, String type) {
		// Each file must hold one serialized PrintableView; a file that cannot be opened, read or
		// deserialized is skipped after its stack trace is printed, so the output may have fewer
		// pages than files, kept in file order.
		Vector vector = new Vector();
		for (int i = 0; i < files.length; i++) {
			try {
				FileInputStream fileIn = new FileInputStream(files[i]);
				try {
					ObjectInputStream objIn = new ObjectInputStream(fileIn);
					PrintableView printableView = (PrintableView) objIn.readObject();
					vector.add(printableView);
					objIn.close();
				} finally {
					fileIn.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		PrintableView[] pvArray = (PrintableView[]) vector.toArray(new PrintableView[0]);

		ReportExporter.exportByName(pvArray, out, type, null);
	}

	public static String getVersion() {
		return AppPaths.getVersion();
	}

	public static File[] exportToFileArray(ZReportDocument doc, ZFileFactory fact, Map props, Vector listeners) throws Exception {
		Vector files = new Vector();
		printPages(doc, props, listeners, new PngFileTask(files, fact), null);
		return (File[]) files.toArray(new File[0]);
	}
}
