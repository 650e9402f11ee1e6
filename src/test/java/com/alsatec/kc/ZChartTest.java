/*
 * Builds a small chart fixture and checks the chart layer against it: each of the 29 chart type
 * codes must resolve to a handler, a distinct label and a customizer, and each must draw an image
 * that is neither blank nor identical to another type's. Two further tests check that the painter
 * fills boxes and gradient areas. graph() is the shared fixture that ZChartXmlTest, the customizer
 * dialog tests and ChartHandlerTest reuse, so changing its rows changes the numbers those tests
 * assert.
 */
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
import com.alsatec.kc.chart.ChartOptions;
import com.alsatec.kc.chart.ChartPainter2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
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
        // Values per row i (0 to 5): a = 10+3i gives 10 to 25, b cycles 5, 9, 13, c = 2+i gives 2
        // to 7, and d alternates 8, 13. The row sums run 25, 38, 41, 42, 45, 58, the totals the
        // stacked-scale tests rely on.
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
        // Starts at 1 so the label column is not also shown as a series; the result is four
        // series, a to d, in column order.
        for (int i = 1; i < cols.length; i++)
            shown.add(new ShowData(cols[i], null));
        graph.setGraphShowData(shown);
        return graph;
    }

    @Test
    public void everyClassLoadedByNameResolves() {
        Set labels = new HashSet();
        // Codes 0 to 28 are taken as the full set of chart types.
        for (int code = 0; code < 29; code++) {
            ChartComponent chart = ChartFactory.createHandler(code).buildChart();
            labels.add(ChartTypeNames.labelOf(chart));
            assertNotNull(CustomizerRegistry.newCustomizer(chart.getClass()));
        }
        // A null label is dropped before counting, so a type without a label lowers the size below
        // 29, just as two types sharing one label do.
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
            // The mask drops the alpha byte so only colour decides whether a pixel differs from
            // white; at least 2001 of the 120000 pixels must be drawn.
            for (int i = 0; i < rgb.length; i++)
                if ((rgb[i] & 0xffffff) != 0xffffff)
                    drawn++;
            assertTrue("type " + code + " is blank", drawn > 2000);
            // The whole pixel array as a string is the key, so the final count of 29 fails if any
            // two types render identical images.
            images.add(java.util.Arrays.toString(rgb));
        }
        assertEquals(29, images.size());
    }

    private static ChartPainter2 painter(int fillMode) {
        ChartOptions options = new ChartOptions();
        options.graphics2D = true;
        ChartPainter2 p = new ChartPainter2(Color.red, options);
        p.fillMode = fillMode;
        return p;
    }

    @Test
    public void aTextureWhoseImageIsMissingStillFills() {
        ChartPainter2 p = painter(1);
        p.imageSource = "no-such-image.png";
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        p.fillBox(g, new Point(2, -2), new Point(18, -18));
        g.dispose();
        // A new TYPE_INT_RGB image starts all black, so a non-black centre shows the box was
        // filled even though the texture file cannot be loaded.
        assertTrue(image.getRGB(10, 10) != Color.black.getRGB());
    }

    @Test
    public void aGradientAreaStartsWithItsFillColourAtItsTop() {
        BufferedImage image = new BufferedImage(40, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        painter(0).getFloatPainter().fillArea(g, new float[] { 5, 35, 35, 5 },
                new float[] { -50, -50, -90, -90 });
        g.dispose();
        // Row 51 lies just inside the area's edge at y = -50. A strong red with little green there
        // means the gradient begins with the painter's red fill colour.
        Color top = new Color(image.getRGB(20, 51));
        assertTrue(top.toString(), top.getRed() > 200 && top.getGreen() < 60);
    }
}
