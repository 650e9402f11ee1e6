/*
 * Prints a graph from a report footer through the report engine and checks that the printed
 * picture is not blank. printed() wraps the graph in a one-footer report, prints page 0 into a
 * PrintableView and returns the image of the first image view that has one.
 */
package com.alsatec.kc;

import static org.junit.Assert.assertTrue;

import com.alsatec.chartui.ShowData;
import com.alsatec.chartui.Tip;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.ReportDocumentUtil;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.Session;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.ZImageView;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class ZChartPrintTest {

    @ClassRule
    public static final TestRule checks = ReportJobsTest.behindTheChecks();

    /** The picture the report engine prints for a report holding the graph in its footer. */
    static BufferedImage printed(ZChart graph) {
        // The footer is 300 high, which matches the graph's 300 height set in the test.
        ZReportDocument doc = new ZReportDocument();
        ZReport report = new ZReport(doc);
        ZSection footer = new ZSection(300, ZSection.REPORT_FOOTER);
        footer.add(graph);
        report.add(footer);
        // Copies the report into the document before printing.
        ReportDocumentUtil.loadReportIntoDocument(doc, report);
        PrintableView page = new PrintableView();
        // Page 0 must print, that is, printPage must return true.
        assertTrue(new ReportPrinter(doc, new HashMap(), Session.newSession(), null).printPage(page,
                doc.getPageFormat(), 0));
        // Returns the first image view that carries an image, or null if there is none.
        for (Iterator it = page.getChildren().iterator(); it.hasNext();) {
            Object v = it.next();
            if (v instanceof ZImageView && ((ZImageView) v).getImage() != null)
                return ((ZImageView) v).getImage();
        }
        return null;
    }

    @Test
    public void aReportPrintsItsGraph() throws Exception {
        ZChart graph = ZChartTest.graph("0");
        // a tooltip and link the engine evaluates for each row
        Tip tip = new Tip();
        tip.setTip("${a}");
        tip.setUrl("show?day=${day}");
        ((ShowData) graph.getGraphShowData().get(0)).setTooltip(tip);
        // 400 by 300, which makes 120000 pixels.
        graph.setBounds(new Rectangle(0, 0, 400, 300));
        BufferedImage image = printed(graph);
        assertTrue("printed no picture", image != null);
        // Counts pixels whose RGB, ignoring alpha, is not white; more than 2000 of them count as a
        // drawn graph.
        int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        int drawn = 0;
        for (int i = 0; i < rgb.length; i++)
            if ((rgb[i] & 0xffffff) != 0xffffff)
                drawn++;
        assertTrue("blank", drawn > 2000);
    }
}
