package com.alsatec.core.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alsatec.core.ZReportDocument;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZImageView;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rs.table.ZTableReader;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ReportChartTest {

    static final String[] NAMES = { "region", "amount", "cost" };

    static ExpressionContext context(Object[][] rows) {
        DefaultTableModel model = new DefaultTableModel(rows, NAMES);
        ZTableReader reader = new ZTableReader("sales", "", NAMES, new String[] { "java.lang.String",
                "java.lang.String", "java.lang.String" }, ZTableReader.asStringData(model, NAMES));
        ExpressionContext context = new ExpressionContext(new ZReportDocument());
        context.setValue("sales", reader);
        return context;
    }

    static ZChart chart() {
        ZChart chart = new ZChart();
        chart.setBounds(new Rectangle(0, 0, 400, 300));
        chart.setReaderVariable("sales");
        chart.setLabelData("region");
        chart.setShowData(new Vector(Arrays.asList(new ZShowData[] { new ZShowData("amount", "Amount"),
                new ZShowData("cost", "Cost") })));
        return chart;
    }

    @Test
    public void eachPlotTypePrintsItsOwnPicture() {
        ExpressionContext context = context(new Object[][] { { "north", "12", "4" }, { "south", "30", "9" },
                { "east", "7", "15" }, { "west", "21", "2" } });
        ZChart chart = chart();
        int[] types = { 100, 200, 201, 300, 301, 302, 303, 400, 401, 402, 403 };
        Set pictures = new HashSet();
        for (int i = 0; i < types.length; i++) {
            chart.setType(types[i]);
            ZCompoundView page = new ZCompoundView();
            ZImageView view = (ZImageView) chart.print(page, context);
            assertNotNull(view);
            assertTrue(page.getChildren().contains(view));
            BufferedImage image = view.getImage();
            assertEquals(400, image.getWidth());
            assertTrue("type " + types[i] + " is blank", inked(image) > 2000);
            assertTrue("type " + types[i] + " repeats another", pictures.add(Arrays.toString(image.getRGB(0, 0, 400, 300, null, 0, 400))));
        }
    }

    @Test
    public void eachTypeDrawsTheKindTheDialogOffers() {
        ExpressionContext context = context(new Object[][] { { "north", "12", "4" }, { "south", "30", "9" } });
        ZChart chart = chart();
        chart.setShowData(new Vector(Arrays.asList(new ZShowData[] { new ZShowData("amount", "Amount") })));
        int[] types = { 100, 200, 201, 300, 301, 302, 303, 400, 401, 402, 403 };
        Class[] kinds = { LineSeries.class, AreaSeries.class, ShadowShape.class, PieChart.class, PieChart.class,
                PieChart.class, PieChart.class, RectBar.class, RectBar.class, BarSeries.class, BarSeries.class };
        for (int i = 0; i < types.length; i++) {
            chart.setType(types[i]);
            assertEquals("type " + types[i], kinds[i], chart.buildPlot(context).getClass());
        }
    }

    @Test
    public void aSeriesWithTextValuesIsLeftOutAndAnEmptyDataSetDrawsNothing() {
        ExpressionContext context = context(new Object[][] { { "north", "12", "n/a" }, { "south", "30", "9" } });
        ZChart chart = chart();
        chart.setType(100);
        ZRowSet rows = chart.loadRowSet(context);
        DataTable plot = (DataTable) chart.buildPlot(context);
        assertEquals(2, rows.getRowCount());
        assertEquals(1, plot.getLegendItems(chart.getLegendFont()).length);
        assertEquals("Amount", plot.getName());

        assertTrue(chart.print(new ZCompoundView(), context(new Object[0][])) == null);
    }

    @Test
    public void axesAndItemsStayInsideTheLeftInset() {
        ExpressionContext context = context(new Object[][] { { "north", "12", "4" }, { "south", "30", "9" },
                { "east", "7", "15" } });
        ZChart chart = chart();
        chart.setType(400);
        chart.setChartInsets(new Insets(10, 120, 10, 10));
        BufferedImage image = ((ZImageView) chart.print(new ZCompoundView(), context)).getImage();
        assertEquals(0, inked(image.getSubimage(0, 0, 120, image.getHeight())));
        assertTrue(inked(image) > 2000);
    }

    static int inked(BufferedImage image) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    n++;
                }
            }
        }
        return n;
    }
}
