/*
 * Drives the chart customizer dialog without showing it, by finding its Swing controls and firing
 * them directly, then checks what reaches the graph's properties. Each test builds a dialog on a
 * fixture graph, changes one control and closes the dialog with an "ok" or "cancel" action
 * command. A legend edit reaches the dialog's model at once but the graph's properties only on ok,
 * while choosing a chart type writes chartType straight away. The last test picks data for an
 * empty graph through the data page, then saves, reloads and prints a report containing it.
 */
package com.alsatec.kc.customizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsatec.chartui.ChartFactory;
import com.alsatec.chartui.ShowData;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.ReportDocumentUtil;
import com.alsatec.core.ReportJobsTest;
import com.alsatec.core.Session;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.App;
import com.alsatec.designer.ZDataSelector;
import com.alsatec.kc.ZChart;
import com.alsatec.kc.ZChartTest;
import com.alsatec.kc.component.NumberField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

public class ChartCustomizerDialogTest {

    /**
     * Depth-first search that tests each child before descending into it, so the first match in
     * component order wins; it returns null when nothing matches.
     */
    static Object find(Container c, Class k) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (k.isInstance(all[i]))
                return all[i];
            Object o = all[i] instanceof Container ? find((Container) all[i], k) : null;
            if (o != null)
                return o;
        }
        return null;
    }

    /**
     * Calls actionPerformed directly with the button's command string, so no window has to be
     * shown or clicked.
     */
    private static void close(ChartCustomizerDialog d, String command) {
        d.actionPerformed(new ActionEvent(d, ActionEvent.ACTION_PERFORMED, command));
    }

    @Test
    public void okWritesTheChangedSettingsIntoTheGraph() {
        ZChart graph = ZChartTest.graph("0");
        ChartCustomizerDialog d = new ChartCustomizerDialog(null, graph);
        // Clicks the legend panel's first check box, which the test takes to be the visibility
        // toggle; the dialog's model reflects the click before the dialog closes.
        LegendPanel legend = (LegendPanel) find(d.customizer, LegendPanel.class);
        ((JCheckBox) find(legend, JCheckBox.class)).doClick();
        assertFalse(d.model.getLegend().isVisible());
        close(d, "ok");
        assertTrue(d.confirmed);
        assertEquals("false", graph.getGraphProperties().getProperty("legendVisible"));
        // A chart built anew from the graph must read the stored false, which shows the setting
        // lives in the properties and not only in the dialog's model.
        assertFalse(ChartFactory.createChart(graph, null).getLegend().isVisible());
    }

    @Test
    public void cancelLeavesTheSettingsAlone() {
        ZChart graph = ZChartTest.graph("0");
        ChartCustomizerDialog d = new ChartCustomizerDialog(null, graph);
        ((JCheckBox) find((Container) find(d.customizer, LegendPanel.class), JCheckBox.class)).doClick();
        close(d, "cancel");
        assertFalse(d.confirmed);
        // graph("0") never sets legendVisible, so null here means cancel wrote nothing.
        assertEquals(null, graph.getGraphProperties().getProperty("legendVisible"));
    }

    @Test
    public void choosingAnotherTypeRebuildsChartAndCustomizer() {
        ZChart graph = ZChartTest.graph("0");
        ChartCustomizerDialog d = new ChartCustomizerDialog(null, graph);
        GeneralCustomizer general = (GeneralCustomizer) find(d.customizer, GeneralCustomizer.class);
        ((JComboBox) find(general, JComboBox.class)).setSelectedIndex(5);
        // Selecting index 5 in the general page's first combo box takes effect before the dialog
        // closes: chartType becomes "5", and both the model and the customizer are replaced.
        assertEquals("5", graph.getGraphProperties().getProperty("chartType"));
        assertEquals("com.alsatec.kc.chart.ca", d.model.getClass().getName());
        assertTrue(d.customizer instanceof az);
    }

    @Test
    public void aClearedLabelAngleStillAppliesTheAxisRange() {
        ZChart graph = ZChartTest.graph("0");
        ChartCustomizerDialog d = new ChartCustomizerDialog(null, graph);
        // Component 1 of the axis panel is the field the test name calls the label angle, and
        // component 3 holds the range maximum. The first is emptied, the second is set to 40, and
        // the emptied field's action is then fired as if Enter were pressed.
        AxisPanel x = (AxisPanel) find(d.customizer, AxisPanel.class);
        ((NumberField) x.getComponent(1)).setValue("");
        ((NumberField) x.getComponent(3)).setValue("40");
        ((NumberField) x.getComponent(1)).actionPerformed(null);
        close(d, "ok");
        // The range must still be applied, and it is stored as the double text 40.0.
        assertEquals("40.0", graph.getGraphProperties().getProperty("xAxisMax"));
    }

    @Test
    public void theDataPageGivesANewGraphRowsThatPrintAndAreSaved() throws Exception {
        // The fixture's reader, named days, is registered in the application configuration so the
        // data page can offer it; the finally block removes it again and restores the licence
        // state.
        ZRowsReader days = ZChartTest.graph("0").getGraphReader();
        App.getConfiguration().add(days);
        ReportJobsTest.behindLicence();
        try {
            ZChart graph = new ZChart();
            ChartCustomizerDialog d = new ChartCustomizerDialog(null, graph);
            ZDataSelector page = (ZDataSelector) find(d.customizer, ZDataSelector.class);
            // The data page's first child holds the reader and label-field combo boxes. With the
            // field list showing day, a, b, c, d in order, indices 1 and 3 pick a and c, which is
            // why the second series read back is c.
            Container choosers = (Container) page.getComponent(0);
            ((JComboBox) choosers.getComponent(0)).setSelectedItem("days");
            ((JComboBox) choosers.getComponent(1)).setSelectedItem("day");
            ((JList) find(page, JList.class)).setSelectedIndices(new int[] { 1, 3 });
            close(d, "ok");
            // Gives the graph a size before it is placed in the report footer and printed.
            graph.setBounds(new Rectangle(0, 0, 400, 300));
            ZReportDocument doc = new ZReportDocument();
            ZReport report = new ZReport(doc);
            ZSection footer = new ZSection(300, ZSection.REPORT_FOOTER);
            footer.add(graph);
            report.add(footer);
            ReportDocumentUtil.loadReportIntoDocument(doc, report);
            ByteArrayOutputStream saved = new ByteArrayOutputStream();
            // Saved to a byte array and loaded back, so the data settings are checked after
            // serialisation and not on the live object.
            ZReportDocument.save(doc, saved);

            doc = ZReportDocument.load(new ByteArrayInputStream(saved.toByteArray()));
            ZChart back = (ZChart) doc.getSections()[0].getChild(0);
            assertEquals("days", back.getGraphReader().getName());
            assertEquals("day", back.getGraphLabelField());
            assertEquals("c", ((ShowData) back.getGraphShowData().get(1)).getField());
            PrintableView printed = new PrintableView();
            // Page 0 of the reloaded report is printed into an off-screen view tree.
            new ReportPrinter(doc, new HashMap(), Session.newSession(), null).printPage(printed, doc.getPageFormat(), 0);
            ZImageView chart = null;
            // The loop keeps the last ZImageView among the printed children. It must exist and
            // carry an image for the chart to count as drawn, and a failure message lists all
            // children.
            for (Iterator it = printed.getChildren().iterator(); it.hasNext();) {
                Object view = it.next();
                if (view instanceof ZImageView)
                    chart = (ZImageView) view;
            }
            assertTrue(printed.getChildren().toString(), chart != null && chart.getImage() != null);
        } finally {
            ReportJobsTest.restore();
            App.getConfiguration().remove(days);
        }
    }
}
