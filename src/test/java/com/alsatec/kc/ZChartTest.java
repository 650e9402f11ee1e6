package com.alsatec.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alsatec.chartui.ChartFactory;
import com.alsatec.chartui.ChartTypeNames;
import com.alsatec.chartui.CustomizerRegistry;
import com.alsatec.chartui.ShowData;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.kc.chart.ChartComponent;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ZChartTest {

    /**
     * Six days of four value columns; the labels are the dates the time charts parse.
     */
    public static ZChart graph(String chartType) {
        String[] cols = { "day", "a", "b", "c", "d" };
        DefaultTableModel model = new DefaultTableModel(cols, 0);
        for (int i = 0; i < 6; i++)
            model.addRow(new Object[] { "24-01-0" + (i + 1) + " 00:00:00", new Double(10 + 3 * i),
                    new Double(5 + i % 3 * 4), new Double(2 + i), new Double(8 + i % 2 * 5) });
        ZTableReader reader = new ZTableReader("days", null, cols, new String[] { "java.lang.String",
                "java.lang.Double", "java.lang.Double", "java.lang.Double", "java.lang.Double" },
                ZTableReader.asStringData(model, cols));
        ZChart graph = new ZChart();
        graph.getGraphProperties().setProperty("chartType", chartType);
        graph.setGraphReader(reader);
        graph.setGraphLabelField("day");
        Vector shown = new Vector();
        for (int i = 1; i < cols.length; i++)
            shown.add(new ShowData(cols[i], null));
        graph.setGraphShowData(shown);
        return graph;
    }

    @Test
    public void everyClassLoadedByNameResolves() {
        Set labels = new HashSet();
        for (int code = 0; code < 29; code++) {
            ChartComponent chart = ChartFactory.createHandler(code).buildChart();
            labels.add(ChartTypeNames.labelOf(chart));
            assertNotNull(CustomizerRegistry.newCustomizer(chart.getClass()));
        }
        labels.remove(null);
        assertEquals(29, labels.size());
    }

    @Test
    public void eachChartTypeDrawsTheRowsItsOwnWay() {
        Set images = new HashSet();
        for (int code = 0; code < 29; code++) {
            BufferedImage image = graph(String.valueOf(code)).createImage(null, 400, 300);
            int[] rgb = image.getRGB(0, 0, 400, 300, null, 0, 400);
            int drawn = 0;
            for (int i = 0; i < rgb.length; i++)
                if ((rgb[i] & 0xffffff) != 0xffffff)
                    drawn++;
            assertTrue("type " + code + " is blank", drawn > 2000);
            images.add(java.util.Arrays.toString(rgb));
        }
        assertEquals(29, images.size());
    }
}
