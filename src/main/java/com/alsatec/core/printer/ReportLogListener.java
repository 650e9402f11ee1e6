/*
 * Writes one line per finished report to the file named in logPath: timestamp, then file, as, user
 * and the page number, separated by commas. The other three listener callbacks do nothing.
 */
package com.alsatec.core.printer;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZPrinterListener;
import com.alsatec.core.ZReportEvent;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportLogListener implements ZPrinterListener {
    protected static String logPath = "c:\\reportlog.txt";

    public void beginPrintReport(ZReportEvent event) {

    }

    public void beginPrintPage(ZReportEvent event) {

    }

    public void endPrintPage(ZReportEvent event) {

    }

    public void endPrintReport(ZReportEvent event) {
        ZDataProvider dataProvider = event.getDataProvider();
        String as = (String) dataProvider.getValue("as");
        String file = (String) dataProvider.getValue("file");
        String user = (String) dataProvider.getValue("$$user");
        // Page indexes start at 0, so an index of 4 is logged as page 5.
        int pageIndex = event.getPageIndex();
        StringBuffer buf = new StringBuffer();
        // A missing value is written as "null". Values that are not Strings make the casts above
        // throw.
        buf.append(file).append(",").append(as).append(",").append(user).append(",").append(pageIndex + 1);

        writeLogLine(buf.toString());
    }

    /**
     * Opens the file in append mode for each line and closes it in finally. IO errors are printed
     * and never reach the caller.
     */
    private void writeLogLine(String line) {
        Date date = new Date();
        // The pattern has two spaces after the date and a trailing space, and another space is
        // added before the line.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd  hh:mm:ss ");
        String now = fmt.format(date);
        FileWriter writer = null;
        try {
            writer = new FileWriter(logPath, true);
            writer.write(now + " " + line + '\n');
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
