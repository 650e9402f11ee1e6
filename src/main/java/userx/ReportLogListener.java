/*
 * Logs one info entry when a report finishes printing. The entry holds the provider's "as" and
 * "file" values and a page count. The other three callbacks do nothing.
 */
package userx;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZPrinterListener;
import com.alsatec.core.ZReportEvent;

import org.apache.log4j.Logger;

/**
 * 打印监听器，用于在每次打印之后记录表信息，包括 表格式（名称），文件名，页数
 */
class ReportLogListener implements ZPrinterListener {
	private static Logger log = Logger.getLogger("LoggerListener");

	public void beginPrintReport(ZReportEvent event) {
	}

	public void beginPrintPage(ZReportEvent event) {
	}

	public void endPrintPage(ZReportEvent event) {
	}

	public void endPrintReport(ZReportEvent event) {
		ZDataProvider p = event.getDataProvider();
		String message = "";
		message += "表求格式 : " + p.getValue("as") + "\n";
		message += "文件名   : " + p.getValue("file") + "\n";
		// The count is the event's page index plus one, so an index of 4 is logged as 5.
		message += "页数     : " + (event.getPageIndex() + 1);
		
		log.info(message);
	}
}
