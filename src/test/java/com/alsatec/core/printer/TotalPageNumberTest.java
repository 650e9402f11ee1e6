/*
 * Checks that a page total computed before printing matches the page count that a full stream
 * export records in its property map. It also checks that the listener passed in is notified once,
 * even though the value is read twice. The doc helper builds a one-band report over an in-memory
 * table. Each call returns a new document, so the export and the counter do not share layout
 * state.
 */
package com.alsatec.core.printer;

import static org.junit.Assert.assertEquals;

import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.ReportDocumentUtil;
import com.alsatec.core.ReportJobs;
import com.alsatec.core.ZReportDocument;
import com.alsatec.data.rs.table.ZTableReader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TotalPageNumberTest {

    /**
     * Builds a document whose only band is a 200-high detail section. The section holds one text
     * bound to $region and is fed by a single string column with the values r0, r1 and so on, so
     * rows sets how many detail bands the layout must place.
     */
    static ZReportDocument doc(int rows) {
        String[] names = { "region" };
        Object[][] data = new Object[rows][];
        for (int i = 0; i < rows; i++) {
            data[i] = new Object[] { "r" + i };
        }
        ZTableReader reader = new ZTableReader("sales", "", names, new String[] { "java.lang.String" },
                ZTableReader.asStringData(new DefaultTableModel(data, names), names));
        ZReportDocument doc = new ZReportDocument();
        ZReport report = new ZReport(doc);
        ZSection detail = new ZSection(200, ZSection.DETAIL);
        ZText region = new ZText(10, 2, 100, 20);
        region.setVariable("$region");
        detail.add(region);
        report.add(detail);
        ReportDocumentUtil.loadReportIntoDocument(doc, report);
        doc.setReader(reader);
        return doc;
    }

    @Test
    public void countsThePagesAnExportPrintsAndCallsBackOnce() throws Exception {
        Map props = new HashMap();
        // The export fills props, and the test takes the expected page count from the entry it
        // stores under __pages.
        ReportJobs.exportToStreamD(new ByteArrayOutputStream(), doc(12), props, null);
        // A one-element array lets the anonymous listener, which may only capture final locals,
        // increment a count the test reads afterwards.
        final int[] calls = new int[1];
        TotalPageNumber total = new TotalPageNumber(doc(12), new HashMap(), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calls[0]++;
            }
        });
        // Both reads must give the same total while the listener fires once, so the value is
        // computed on the first read and reused on the second.
        assertEquals(props.get("__pages"), total.getValue());
        assertEquals(props.get("__pages"), total.getValue());
        assertEquals(1, calls[0]);
    }
}
