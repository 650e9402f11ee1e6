/*
 * Draws a chart through a PlotRenderer and turns the result into image bytes, so render must run
 * before toBytes because it sets the graphics field. Every instance shares one 100x100 scratch
 * image, and each render hands a fresh Graphics2D from it to a PlotRenderer sized from the chart's
 * own width and height.
 */
package com.alsatec.kc.utility;

import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.chart.TextPainter;
import com.alsatec.kc.servlet.ChartHandler;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

/**
 * 类ChartRenderer
 */
public final class ChartRenderer {

    PlotRenderer graphics = null;

    static BufferedImage scratchImage = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);

    /**
     * 生成图形
     */
    public final void render(ChartComponent chart,
                             ChartHandler renderingContext) {
        Graphics2D graphics2D = scratchImage.createGraphics();

		// Setup the chart
		chart.setTextPainter(new TextPainter(null));

		// Now create the graphics context
		graphics = new PlotRenderer(graphics2D, chart.getChartWidth(), chart.getChartHeight());

		// Render the chart onto the PlotRenderer
		chart.drawChart(graphics);

		// Setup any rendering context state.
		graphics.applyHandler(renderingContext);

    }

    /**
     * 输出图片字节
     */
    public final byte[] toBytes() {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            // If render has not run, graphics is null, and the resulting exception is wrapped as
            // IllegalStateException, just as any write failure is.
            graphics.writeImage(bos);
        } catch (Exception e) {
            throw new IllegalStateException("Chart image could not be written", e);
        }

        return bos.toByteArray();

    }
}
