/*
 * Provides the report's total page count as a lazily computed value. The first getValue call runs
 * a full print pass into throwaway views and caches how many pages it produced; later calls return
 * the cached number. The counting pass uses its own session, closed afterwards, then fires the
 * callback given at construction. A null document is rejected at construction.
 */
package com.alsatec.core.printer;

import bsh.DataItem;

import com.alsatec.core.Session;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.view.WordwrapTextView;

import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 总页数
 * <p/>
 * 模拟整个报表实际的打印过程且实际不发送到任何打印下。
 */
public class TotalPageNumber implements DataItem {
    ZReportDocument document;

    /**
     * -1 means the count has not been computed yet.
     */
    int pageCount = -1;

    private Map parameters;

    private static Logger LOG = Logger.getLogger("ZTotalPageNumber");
    private ActionListener callback;

    public TotalPageNumber(ZReportDocument document, Map parameters, ActionListener callback) {
        if (document == null) {
            throw new //
                    NullPointerException(ZMessages.getString("ZTotalPageNumber.1"));
        }
        this.parameters = parameters;
        this.document = document;
        this.callback = callback;
    }

    public Object getValue() {

        if (pageCount == -1) {
            pageCount = countPages();

        }
        // A new Integer is returned on every call, wrapping the cached count.
        return new Integer(pageCount);
    }

    /**
     * Runs a full print pass on throwaway WordwrapTextView pages. The result is the number of
     * printPage calls that returned true.
     */
    private int countPages() {
        int pageIndex = 0;
        // A separate session keeps the counting pass apart from the real print and is closed on
        // both success and failure.
        Session session = Session.newSession();
        try {
            PageFormat pf = document.getPageFormat();
            ReportPrinter printer = new ReportPrinter(document, parameters,
                    session, false, null);
            // Example: printPage returning true for indexes 0 and 1 and false for 2 gives a count
            // of 2.
            while (printer.printPage(new WordwrapTextView(), pf, pageIndex)) {
                pageIndex++;
            }
            session.fireClosed();
            if (callback != null) {
                // The callback receives a null event.
                callback.actionPerformed(null);
            }
            return pageIndex;
        } catch (Exception e) {
            // On failure the error is passed on, nothing is cached and the callback is skipped.
            session.fireClosed();
            ZUtil.debug(LOG, ZMessages.getString("ZTotalPageNumber.2"));
            throw new RuntimeException(ZMessages.getString("ZTotalPageNumber.2"), e);
        }
    }

}
