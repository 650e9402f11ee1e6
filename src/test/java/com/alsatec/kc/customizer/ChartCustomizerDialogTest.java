package com.alsatec.kc.customizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsatec.chartui.ChartFactory;
import com.alsatec.kc.ZChart;
import com.alsatec.kc.ZChartTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.Test;

public class ChartCustomizerDialogTest {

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

    private static void close(ChartCustomizerDialog d, String command) {
        d.actionPerformed(new ActionEvent(d, ActionEvent.ACTION_PERFORMED, command));
    }

    @Test
    public void okWritesTheChangedSettingsIntoTheGraph() {
        ZChart graph = ZChartTest.graph("0");
        ChartCustomizerDialog d = new ChartCustomizerDialog(null, graph);
        LegendPanel legend = (LegendPanel) find(d.customizer, LegendPanel.class);
        ((JCheckBox) find(legend, JCheckBox.class)).doClick();
        assertFalse(d.model.getLegend().isVisible());
        close(d, "ok");
        assertTrue(d.confirmed);
        assertEquals("false", graph.getGraphProperties().getProperty("legendVisible"));
        assertFalse(ChartFactory.createChart(graph, null).getLegend().isVisible());
    }

    @Test
    public void cancelLeavesTheSettingsAlone() {
        ZChart graph = ZChartTest.graph("0");
        ChartCustomizerDialog d = new ChartCustomizerDialog(null, graph);
        ((JCheckBox) find((Container) find(d.customizer, LegendPanel.class), JCheckBox.class)).doClick();
        close(d, "cancel");
        assertFalse(d.confirmed);
        assertEquals(null, graph.getGraphProperties().getProperty("legendVisible"));
    }

    @Test
    public void choosingAnotherTypeRebuildsChartAndCustomizer() {
        ZChart graph = ZChartTest.graph("0");
        ChartCustomizerDialog d = new ChartCustomizerDialog(null, graph);
        GeneralCustomizer general = (GeneralCustomizer) find(d.customizer, GeneralCustomizer.class);
        ((JComboBox) find(general, JComboBox.class)).setSelectedIndex(5);
        assertEquals("5", graph.getGraphProperties().getProperty("chartType"));
        assertEquals("com.alsatec.kc.chart.ca", d.model.getClass().getName());
        assertTrue(d.customizer instanceof az);
    }
}
