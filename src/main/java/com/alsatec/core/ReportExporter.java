/*
 * Renders a report document page by page and sends each page to one target: HTML, temporary files,
 * PDF, character text, Excel, PostScript, CSV, PNG files or a printer job. Each export method
 * builds its writer, wraps it in a task and hands the task to runPages, then closes or saves the
 * writer. runPages checks the viewer's permission and works out the page range. It then lays out
 * pages and runs the task on each page in range. The parameter map carries options such as the
 * page range, and some calls write results back into it.
 */
package com.alsatec.core;

import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.designer.ViewsToStreamWriter;
import com.alsatec.core.view.MeasureGraphics;
import com.alsatec.core.view.PrintableCompoundView;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.printer.PagePrinter;
import com.alsatec.excel.CharDrawer;
import com.alsatec.excel.CsvWriter;
import com.alsatec.excel.ExcelWriter;
import com.alsatec.excel.HtmlExport;
import com.alsatec.excel.PdfExporter;
import com.alsatec.excel.PostScriptPrinter;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 产生预览文档的各种方法
 * 
 */
public class ReportExporter {
	/**
	 * Shared by the static methods; runPages logs its null-document message here before throwing
	 * it.
	 */
	private static Logger logger = Logger.getLogger("ZReportJob");

	/**
	 * Passes the text straight to AppPaths.setBaseDir; getReportVersion reads the same value back.
	 */
	public static void logMessage(String s) {
		AppPaths.setBaseDir(s);
	}

	/**
	 * A null saver is rejected. A ZFileFactory saver goes to one HtmlExport constructor, and any
	 * other object is cast to ZByteArrayRegister, so a saver of another type fails with
	 * ClassCastException. The export is closed only when runPages returns normally.
	 */
	public static void exportToWriter(ZReportDocument doc, Writer writer, Object saver, Map parameters,
			Vector listeners) throws Exception {
		if (saver == null) {
			throw new Exception(ResourceText.getText("_Job.k"));
		}
		HtmlExport export = (saver instanceof ZFileFactory) ? new HtmlExport((ZFileFactory) saver, writer)
				: new HtmlExport((ZByteArrayRegister) saver, writer);
		ExportTask exportTask = new ExportTask(export);
		runPages(doc, parameters, listeners, exportTask);
		export.close();
	}

	/**
	 * parameters must not be null, since it is read without a check. The loop asks the PagePrinter
	 * for page after page from index 0 until printPage returns false, so pages outside the range
	 * are still laid out and only pages in range reach the task. The session is closed both at the
	 * normal end and on any exception, which is then rethrown.
	 */
	private static void runPages(ZReportDocument doc, Map parameters, Vector listeners, RenderTask task)
			throws Exception {

		if (doc == null)
			throw new Exception(ZUtil.debug(logger, "doc is null"));

		// The check runs only when the document has a permission object and a user is given under
		// "$$user"; without a user the check is skipped.
		ZAccessPermission priv = doc.getPermission();
		if (priv != null) {
			String user = (String) parameters.get("$$user");
			if (user != null && !priv.isPrivileged(user)) {
				throw new Exception("您无权浏览!");
			}
		}

		// Cached mode depends only on the key being present, not on its value; it also needs a
		// ZFileFactory under "jrs" to create the page files.
		boolean isCached = null != parameters.get("_cached_version_");// 是否采用cache版
		Vector cacheMePls = isCached ? new Vector() : null;
		ZFileFactory fileFactory = (ZFileFactory) parameters.get("jrs");

		PageFormat pf = doc.getPageFormat();
		// 检查是不是可以用
		ExpressionContext.checkHostLicense();

		// Page indexes are 0-based and the range is inclusive. With neither key, every page is in
		// range; "$pagefrom"="2" alone gives pages 2..2, and adding "$pageto"="4" gives 2..4. Text
		// that is not a number throws NumberFormatException.
		int pageFrom = 0;
		int pageTo = Integer.MAX_VALUE;
		String f = (String) parameters.get("$pagefrom");
		if (f != null) {
			pageFrom = Integer.parseInt(f);
			pageTo = pageFrom; // 缺省操作是返回一页！
		}

		f = (String) parameters.get("$pageto");
		if (f != null) {
			pageTo = Integer.parseInt(f);
		} 
		PrintSession session = PrintSession.create();
		int offset = 0;
		try {
			PagePrinter printer = new PagePrinter(doc, parameters, session);
			if (listeners != null)
				printer.setListeners(listeners);

			for (int pindex = 0; true; pindex++) {
				// 不是需要打印的页，使用measure Graphics，速度更快
				boolean dontPrint = pindex < pageFrom || pindex > pageTo;

				PrintableCompoundView view = dontPrint ? new MeasureGraphics() : new PrintableCompoundView();
				// false means the report has no page at this index, which ends the loop.
				if (!printer.printPage(view, pf, pindex)) {
					session.fireClose();
					break;
				}
				if (!dontPrint) {
					if (isCached) {
						// 将节点文件信息生成在jrs目录内
						File f0 = fileFactory.createTempFile("alsatec", ".jgo");
						// Each printed page is serialized to its own file before the task runs on
						// it.
						ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(f0));
						try {
							os.writeObject(view);
						} finally {
							os.close();
						}
						cacheMePls.add(f0);
					}
					// One task object serves every page: its target and priority are overwritten
					// before each run, and priority is the 1-based page number, so index 0 gives
					// 1.
					task.target = view;
					task.priority = pindex + 1;
					task.run();

					offset++; // 总共页数 ++
				}
			}
		} catch (Exception e) {
			session.fireClose();
			throw e;
		}
		// No page in range, such as a "$pagefrom" past the last page, is an error whose message
		// names the requested range.
		if (offset == 0)
			throw new Exception(ZMessages.getString("_Job.5") + pageFrom + "-" + pageTo
					+ ZMessages.getString("_Job.0"));

		// 将临时文件放到参数中
		if (isCached) {
			// The files are stored in page order and are left on disk for the caller to read under
			// this key.
			parameters.put("_caChEd_pAgEs_", (File[]) cacheMePls.toArray(new File[0]));
		}
	}

	// 用于产生临时文件
	public static File[] exportToFiles(ZReportDocument doc, ZFileFactory saver, Map parameters, Vector listeners)
			throws Exception {
		Vector files = new Vector();
		// The task adds the files it writes through the saver to this vector, whose contents are
		// returned as an array.
		TempFileWriteTask task = new TempFileWriteTask(files, saver);
		runPages(doc, parameters, listeners, task);
		return (File[]) files.toArray(new File[0]);
	}

	/**
	 * 生成pdf
	 * 
	 * @param os
	 * @param doc
	 * @param parameters
	 * @param listeners
	 * @throws Exception
	 */
	public static void exportToStreamJ(OutputStream os, ZReportDocument doc, Map parameters, Vector listeners)
			throws Exception {
		PdfExporter export = new PdfExporter(os);
		ProcessTask pdfTask = new ProcessTask(export);
		runPages(doc, parameters, listeners, pdfTask);
		export.close();
	}

	/**
	 * 生成带符字符
	 * 
	 * @param os
	 * @param doc
	 * @param parameters
	 * @param listeners
	 * @throws Exception
	 */
	public static void exportToStreamL(OutputStream os, ZReportDocument doc, Map parameters, Vector listeners)
			throws Exception {
		CharDrawer export = new CharDrawer(os);
		CharTask charTask = new CharTask(export);
		runPages(doc, parameters, listeners, charTask);
		export.close();
	}

	/**
	 * 产生到excel的版本
	 * 
	 * @param os
	 * @param doc
	 * @param par
	 * @param listeners
	 * @throws Exception
	 */
	public static void exportToStreamK(OutputStream os, ZReportDocument doc, Map par, Vector listeners)
			throws Exception {
		// The "onepagemode" key goes into the caller's map and stays there after the call, so a
		// map reused for another export still carries it.
		ExcelWriter export = new ExcelWriter(os);
		// 使用onepage
		par.put("onepagemode", "onepagemode");
		ViewExportTask viewTask = new ViewExportTask(export);
		runPages(doc, par, listeners, viewTask);
		export.save();
	}

	public static void print(PrinterJob pj, ZReportDocument doc, Map parameters, Vector listeners) throws Exception {
		Vector vector = new Vector();
		// The task collects the in-range page views; they are printed together in one PrinterJob
		// call after layout ends.
		VectorAddTask addTask = new VectorAddTask(vector);
		runPages(doc, parameters, listeners, addTask);

		if (vector.isEmpty())
			return;

		if (vector.isEmpty())
			throw new Exception(ZMessages.getString("_Job.01"));

		PrintableCompoundView[] compViews = (PrintableCompoundView[]) vector.toArray(new PrintableCompoundView[0]);

		// Every page is printed with the page format of the first page's layout.
		pj.setPrintable(new PrintablePages(compViews), compViews[0].getLayout().getPageFormat());
		pj.print();

	}

	public static void exportToStreamI(OutputStream os, ZReportDocument doc, Map par, Vector listeners)
			throws Exception {
		PostScriptPrinter printer = new PostScriptPrinter(os);
		DataTask dataTask = new DataTask(printer);
		runPages(doc, par, listeners, dataTask);
		printer.print();
	}

	public static void exportToStreamA(OutputStream os, ZReportDocument doc, Map par, Vector listeners)
			throws Exception {
		CsvWriter writer = new CsvWriter(os);
		ProxyTask task = new ProxyTask(writer);
		runPages(doc, par, listeners, task);
		writer.close();
	}

	/**
	 * 将当前页面内容写到当前流
	 * 
	 * @param os
	 *            - 输出流
	 * @param viewFiles
	 *            - 页面信息文件
	 * @param encoding
	 *            - 编码，比如gb2312
	 */
	public static void writeViewsToStream(OutputStream os, File[] viewFiles, String encoding) {
		// A file that is missing, unreadable or holds an unknown class is reported to standard
		// error and skipped, so the output can have fewer pages than there are files. Each file
		// must hold one serialized PrintableCompoundView; an object of another type fails the cast
		// with an uncaught ClassCastException.
		Vector views = new Vector();
		for (int i = 0; i < viewFiles.length; i++) {
			try {
				ObjectInputStream ois = new ObjectInputStream(new FileInputStream(viewFiles[i]));
				try {
					views.add((PrintableCompoundView) ois.readObject());
				} finally {
					ois.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		PrintableCompoundView[] compViews = (PrintableCompoundView[]) views.toArray(new PrintableCompoundView[0]);
		ViewsToStreamWriter.write(compViews, os, encoding);
	}

	/**
	 * Returns the value that logMessage stores.
	 */
	public static String getReportVersion() {
		return AppPaths.getBaseDir();
	}

	/**
	 * 将文件生成到files
	 * 
	 * @param doc
	 * @param saver
	 * @param parameters
	 * @param listeners
	 * @return
	 * @throws Exception
	 */
	public static File[] exportToPngFiles(ZReportDocument doc, ZFileFactory saver, Map parameters, Vector listeners)
			throws Exception {

		Vector files = new Vector();
		// A file factory under "jrs" wins over the saver argument; the saver is used only when the
		// map is null or the key is absent.
		ZFileFactory fileFactory = (ZFileFactory) (parameters == null ? null : parameters.get("jrs"));
		if (fileFactory == null)
			fileFactory = saver;
		PngPageTask task = new PngPageTask(files, fileFactory);
		runPages(doc, parameters, listeners, task);

		return (File[]) files.toArray(new File[0]);
	}

	public void exportToHtmlFile(ZReportDocument doc, File htmlFile) throws IOException {
		ZReportDocument ZReportDocument = doc;
		ZReportJob ZReportJob = new ZReportJob(ZReportDocument);
		FileWriter writer = new FileWriter(htmlFile);
		// 准备文件的临时目录
		String tempDir = htmlFile.getAbsolutePath() + ".tmp";
		// Images go to a folder named after the HTML file plus ".tmp", so report.htm gets
		// report.htm.tmp beside it.
		new File(tempDir).mkdirs(); // 创建临时目录
		try {
			ZReportJob.printAsDHTML(new TempDirFileFactory(tempDir), writer);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is rethrown as an IOException that keeps the original as its cause.
			throw (IOException) new IOException(e.getMessage()).initCause(e);
		}
	}

	/**
	 * An inner class, so each instance belongs to a ReportExporter. Temp files are created inside
	 * tempDir, which must exist; on IOException createTempFile prints the trace and returns null.
	 */
	class TempDirFileFactory implements ZFileFactory {
		String tempDir;

		TempDirFileFactory(String tempDir) {
			this.tempDir = tempDir;
		}

		public File createTempFile(String prefix, String postfix) {
			try {
				return File.createTempFile(prefix, postfix, new File(tempDir));
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		// returns the path of this file relative to the directory above its folder
		public String register(File tempFile) {
			// For example, a.png inside the folder x.htm.tmp gives "x.htm.tmp", the separator,
			// then "a.png".
			return tempFile.getParentFile().getName() + java.io.File.separator + tempFile.getName();
		}
	}

	/**
	 * Reads a report from a fixed XML path and writes it as HTML to a fixed file; errors are
	 * printed, not rethrown.
	 */
	public static void main(String[] args) {
		try {
			ZReportDocument doc = (ZReportDocument) ZXmlReader.read(new FileInputStream("d:/test.xml"));

			new ReportExporter().exportToHtmlFile(doc, new File("e:/test.htm"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
