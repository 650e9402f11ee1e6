package com.alsatec.core;

import java.util.EventListener;

/**
 * Told as a report and each of its pages start and end printing.
 */
public interface ZPrinterListener extends EventListener {

	void beginPrintReport(ZReportEvent event);

	void endPrintReport(ZReportEvent event);

	void beginPrintPage(ZReportEvent event);

	void endPrintPage(ZReportEvent event);
}
