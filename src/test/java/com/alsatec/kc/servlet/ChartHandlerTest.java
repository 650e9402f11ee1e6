/*
 * Checks the chart state that ChartFactory builds from a graph's properties: explicit parameters
 * and their round trip through storeParameters, value ranges of stacked types, the stored values
 * of a part chart, and where time and index charts place rows. painted() builds a chart from the
 * shared fixture and paints it once onto a 400×300 off-screen image before its state is read.
 */
package com.alsatec.kc.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsatec.chartui.ChartFactory;
import com.alsatec.kc.ZChart;
import com.alsatec.kc.ZChartTest;
import com.alsatec.kc.chart.ChartComponent;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Properties;

import org.junit.Test;

public class ChartHandlerTest {

    private static ChartComponent painted(ZChart graph) {
        ChartComponent chart = ChartFactory.createChart(graph, null);
        chart.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
        return chart;
    }

    @Test
    public void parametersSetTheChartAndStoreBackTheSame() {
        ZChart graph = ZChartTest.graph("0");
        Properties p = graph.getGraphProperties();
        p.setProperty("threeD", "true");
        // seriesColor1 is expected on getSeries()[1], the second series, which is column b.
        p.setProperty("seriesColor1", "#ff0000");
        p.setProperty("yAxisMax", "100");
        p.setProperty("xAxisVisible", "false");
        p.setProperty("barLabelsOn", "true");
        ChartComponent chart = painted(graph);
        assertTrue(chart.isThreeD());
        assertEquals(Color.red, chart.getSeries()[1].getPainter().getFillColor());
        assertEquals(100, chart.getValueAxis().getMax(), 0);
        assertFalse(chart.getXAxis().isVisible());
        assertTrue(chart.getPlot().isLabelsOn());

        Properties stored = new Properties();
        // storeParameters writes the painted chart's state into an empty set. chartType is then
        // put in by hand, so the rebuilt chart is type 0 whatever that set holds, and it must show
        // the same settings.
        ChartHandler.storeParameters(chart, stored);
        stored.setProperty("chartType", "0");
        graph.setGraphProperties(stored);
        ChartComponent again = painted(graph);
        assertTrue(again.isThreeD() && again.getPlot().isLabelsOn() && !again.getXAxis().isVisible());
        assertEquals(100, again.getValueAxis().getMax(), 0);
    }

    @Test
    public void stackedChartsScaleToTheSums() {
        // the largest single value is 25, the largest sum of a row 58
        assertTrue(painted(ZChartTest.graph("0")).getValueAxis().getMax() < 58);
        // The peak sum comes from the last row, 25 + 13 + 7 + 13. Types 4 and 2 must scale up to
        // that total, while type 0 stays below it.
        assertTrue(painted(ZChartTest.graph("4")).getValueAxis().getMax() >= 58);
        assertTrue(painted(ZChartTest.graph("2")).getValueAxis().getMax() >= 58);
    }

    @Test
    public void thePartChartKeepsTheRowValuesItShowsAsShares() {
        // Type 19 is painted, row 0 of the first series is set to 35, and the chart is painted
        // again. The stored values must stay raw (35, and b's row-0 value 5) rather than be
        // replaced by their shares.
        ChartComponent chart = painted(ZChartTest.graph("19"));
        chart.getSeries()[0].getItem(0).setValue(35);
        chart.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
        assertEquals(35, chart.getSeries()[0].getItem(0).getValue(), 0);
        assertEquals(5, chart.getSeries()[1].getItem(0).getValue(), 0);
    }

    @Test
    public void timeChartsPlaceRowsAtTheirDates() throws Exception {
        ChartComponent chart = ChartFactory.createChart(ZChartTest.graph("10"), null);
        // Parses the third row's label with the fixture's pattern in the default time zone. Type
        // 10 must place row index 2 at that instant, while type 6 places it at position 2.
        long third = new SimpleDateFormat("yy-MM-dd HH:mm:ss").parse("24-01-03 00:00:00").getTime();
        assertEquals(third, chart.getSeries()[0].getItem(2).getMinimum(), 0);
        assertEquals(2, ChartFactory.createChart(ZChartTest.graph("6"), null).getSeries()[0].getItem(2)
                .getMinimum(), 0);
    }
}
