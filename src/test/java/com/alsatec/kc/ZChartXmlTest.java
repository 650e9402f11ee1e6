/*
 * Round-trips a report holding one graph through an XML file in a temporary folder. It checks that
 * the graph's properties, label field, series and data reader come back equal to what was saved.
 */
package com.alsatec.kc;

import static org.junit.Assert.assertEquals;

import com.alsatec.chartui.ShowData;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.ReportDocumentUtil;
import com.alsatec.core.ZReportDocument;
import com.alsatec.data.rowset.ZRowSet;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZChartXmlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aReportWithAGraphSavedToXmlReadsBackItsTypeReaderAndSeries() throws Exception {
        ZReportDocument doc = new ZReportDocument();
        ZReport report = new ZReport(doc);
        ZSection detail = new ZSection(300, ZSection.DETAIL);
        ZChart graph = ZChartTest.graph("3");
        // The title contains XML markup characters, so the properties compare equal only if saving
        // escapes them and loading restores them.
        graph.getGraphProperties().setProperty("title", "Sales & <costs>");
        detail.add(graph);
        report.add(detail);
        ReportDocumentUtil.loadReportIntoDocument(doc, report);
        File file = tmp.newFile("graph.xml");
        ZReportDocument.save(doc, file);

        // The first child of the first loaded section is taken as the graph, the detail section
        // being the only one added.
        ZChart back = (ZChart) ZReportDocument.load(file).getSections()[0].getChild(0);

        assertEquals(graph.getGraphProperties(), back.getGraphProperties());
        assertEquals("day", back.getGraphLabelField());
        assertEquals("c", ((ShowData) back.getGraphShowData().get(2)).getField());
        // Loading rows from the read-back reader checks its data as well as its name: six rows,
        // and row index 1 holds a = 10 + 3·1 = 13.
        ZRowSet rows = ZRowSet.load(back.getGraphReader(), null, false);
        assertEquals(6, rows.getRowCount());
        assertEquals(new Double(13), rows.getValue(1, "a"));
    }
}
