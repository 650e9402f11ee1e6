/*
 * Writes an array of PrintableView pages to an output stream in a format chosen by numeric code or
 * by a name looked up in formatCodes. Each format method builds an exporter from
 * com.alsatec.export, feeds it the pages in array order and closes it. Most of these methods print
 * exceptions and return normally. exportWriterToFile differs: it writes HTML to a file, puts
 * images in a sibling folder and wraps IOExceptions in a RuntimeException.
 */
package com.alsatec.designer;

import com.alsatec.core.printer.CellFormatCache;
import com.alsatec.core.view.PageLayout;
import com.alsatec.core.view.PrintableView;
import com.alsatec.export.CsvExporter;
import com.alsatec.export.ExcelExporter;
import com.alsatec.export.HtmlExport;
import com.alsatec.export.ImageExporter;
import com.alsatec.export.PdfExporter;
import com.alsatec.export.PrintExporter;
import com.alsatec.export.RtfExporter;

import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public final class ReportExporter {
	public static void exportByName(PrintableView[] pages,
			java.io.OutputStream os, String formatString, CellFormatCache cfc) {
		// A name missing from formatCodes gives null, and Integer.parseInt(null) throws
		// NumberFormatException.
		int format = Integer.parseInt((String) formatCodes.get(formatString));
		export(pages, os, format, cfc);
	}

	public static void export(PrintableView[] pages, java.io.OutputStream os,
			int format, CellFormatCache cfc) {

		// Codes 2 and 3 both produce Excel output. Any code not listed writes nothing, and case 6
		// falls into default, which only breaks.
		switch (format) {
		case 0: // dhtml
			exportDhtml(pages, os, cfc);
			break;
		case 1: // pdf
			exportPdf(pages, os);
			break;
		case 2: // xls
		case 3: // xls1
			exportExcel(pages, os, cfc);
			break;
		case 5: // csv
			exportCsv(pages, os);
			break;
		case 4: // rtf
			exportRtf(pages, os);
			break;
		case 6: // ps
			exportPostScript(pages, os);
		default:
			break;

		}
	}

	static void exportToFile(PrintableView pages[], File f) {
		try {
			ImageExporter ep = new ImageExporter(f.getAbsolutePath());

			for (int i = 0; i < pages.length; i++) {
				// The page index is passed along with each page.
				ep.writePage(pages[i], i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void exportPostScript(PrintableView[] pages,
			OutputStream os) {
		try {

			PrintExporter ep = new PrintExporter(os);

			for (int i = 0; i < pages.length; i++) {
				ep.addPage(pages[i]);
			}
			ep.print();
			// This path closes the caller's stream itself after printing.
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void exportDhtml(PrintableView[] pages, OutputStream os,
			CellFormatCache cfc) {
		try {
			OutputStreamWriter w = new OutputStreamWriter(os, "UTF-8");

			// Images are written to a temp directory resolved against the working directory.
			DirectoryFileFactory imageResolver = new DirectoryFileFactory(new File("temp/"));

			HtmlExport he = new HtmlExport(imageResolver, w, cfc);

			for (int i = 0; i < pages.length; i++) {
				he.writePage(pages[i]);
			}

			// The exporter is closed before the writer so its output is pushed into the writer
			// first. Closing the OutputStreamWriter also closes os.
			he.close();
			w.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * write pages to the given file.
	 * 
	 * @param pages
	 *            the pages.
	 * @param file
	 *            the file to write .
	 */
	public static void exportWriterToFile(PrintableView[] pages, File file,
			CellFormatCache cfc) {
		// The image folder sits beside the output file, for example out/report.html gets
		// out/report.html.tmp. The file must have a parent path, since getParentFile returns null
		// for a bare name such as new File("r.html").
		File imageFolder = new File(file.getParentFile().getAbsoluteFile(),
				file.getName() + ".tmp");
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			OutputStreamWriter w = new OutputStreamWriter(os, "UTF-8");

			DirectoryFileFactory imageResolver = new DirectoryFileFactory(imageFolder);

			HtmlExport he = new HtmlExport(imageResolver, w, cfc);

			for (int i = 0; i < pages.length; i++) {
				he.writePage(pages[i]);
			}

			he.close();
			w.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// Runs even after an IOException, so the file stream is closed on every path. A second
			// close after w.close is harmless for FileOutputStream.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private static void exportPdf(PrintableView[] pages, OutputStream os) {
		try {
			Dimension dim = null;
			// The page size is taken from the first page only; an empty array passes a null
			// Dimension to the exporter.
			if (pages.length > 0) {
				PageLayout page = pages[0].getPage();
				dim = new Dimension(page.getWidth(), page.getHeight());

			}

			PdfExporter ep = new PdfExporter(os, dim);
			for (int i = 0; i < pages.length; i++) {
				ep.writePage(pages[i]);
			}

			ep.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void exportRtf(PrintableView[] pages, OutputStream os) {

		try {
			Dimension dim = null;
			// Same sizing rule as exportPdf: the first page's dimensions, or null when there are
			// no pages.
			if (pages.length > 0) {
				PageLayout page = pages[0].getPage();
				dim = new Dimension(page.getWidth(), page.getHeight());

			}

			RtfExporter ep = new RtfExporter(os, dim);

			for (int i = 0; i < pages.length; i++) {
				ep.writePage(pages[i]);
			}

			ep.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void exportExcel(PrintableView[] pages, OutputStream os,
			CellFormatCache cfc) {

		try {
			ExcelExporter ep = new ExcelExporter(os, cfc);

			for (int i = 0; i < pages.length; i++) {
				// Passes the page index as the second argument and null as the third.
				ep.writePage(pages[i], i, null);
			}

			ep.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void exportCsv(PrintableView[] pages, OutputStream os) {
		try {

			CsvExporter ep = new CsvExporter(os);

			for (int i = 0; i < pages.length; i++) {
				ep.writePage(pages[i]);
			}

			ep.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	static Map formatCodes = new HashMap();

	static {

		formatCodes.put("dhtml", "0");
		formatCodes.put("pdf", "1");
		formatCodes.put("xls", "2");
		formatCodes.put("xls1", "3");
		formatCodes.put("rtf", "4");
		formatCodes.put("csv", "5");
		formatCodes.put("ps", "6");
		formatCodes.put("png", "7");
	}

}
