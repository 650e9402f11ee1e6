package com.alsatec.core;

import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;

/**
 * One report to run, with the option keys that the printers and exporters read from the
 * parameter map.
 */
public class ZReportJob {

	/** Prints the report on one long page. */
	public static final String ONE_PAGE_MODE = "onepagemode";

	/** First and last page to print, as text. */
	public static final String PAGE_FROM_PARAM = "$pagefrom";
	public static final String PAGE_TO_PARAM = "$pageto";

	// HTML export options; a key that is present switches the option on.
	public static final String HTML_BODY_ONLY = "html.bodyonly";
	public static final String HTML_BODY_COLOR = "html.bodycolor";
	public static final String HTML_HORIZONTAL_OFF = "html.horizontaloff";
	public static final String HTML_VERTICAL_OFF = "html.verticaloff";
	public static final String HTML_CARD_LAYOUT = "html.cardlayout";
	public static final String HTML_NO_PAGE_BORDER = "html.nopageborder";
	public static final String HTML_PAGE_BORDER_COLOR = "html.pagebordercolor";
	public static final String HTML_PAGE_BORDER_SHADOW_OFF = "html.pagebordershadowoff";

	private final ZReportDocument document;

	public ZReportJob(ZReportDocument document) {
		this.document = document;
	}

	public ZReportJob(URL url) throws Exception {
		this(url.openStream());
	}

	public ZReportJob(InputStream in) throws Exception {
		this(ZReportDocument.load(in));
	}

	public ZReportDocument getDocument() {
		return document;
	}

	/**
	 * Writes the report as HTML; images go to files that the factory makes.
	 */
	public void printAsDHTML(ZFileFactory files, Writer writer) throws Exception {
		ReportJobs.exportToWriter(document, writer, files, new HashMap(), null);
	}
}
