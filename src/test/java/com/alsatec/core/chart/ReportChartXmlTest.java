package com.alsatec.core.chart;

import static org.junit.Assert.assertEquals;

import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.xml.ZXmlWriter;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ReportChartXmlTest {

    @Test
    public void aChartSavedToXmlReadsBackItsTypeDataAndLabelFont() throws Exception {
        ZChart chart = ReportChartTest.chart();
        chart.setType(301);
        chart.setXLabelFont(new ZFont("Serif", Font.BOLD, 9, Color.red, null));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZXmlWriter.write(chart, out);

        ZChart back = (ZChart) ZXmlReader.read(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(301, back.getType());
        assertEquals("region", back.getLabelData());
        assertEquals("Cost", ((ZShowData) back.getShowData().get(1)).getZLabel());
        assertEquals("Serif", back.getXLabelFont().getFace());
        assertEquals(Color.red, back.getXLabelFont().getForeColor());
    }
}
