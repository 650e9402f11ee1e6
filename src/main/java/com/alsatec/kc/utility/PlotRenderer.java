package com.alsatec.kc.utility;

import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.servlet.ChartHandler;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Renders a chart off-screen and writes it as a PNG image. The chart is painted when the image is
 * written, so that the handler's settings apply to the whole drawing.
 */
public final class PlotRenderer {
    private final Graphics2D metrics;
    private final int width, height;
    private ChartComponent chart;
    private boolean antiAliasing;

    /**
     * metrics supplies the default font of the image.
     */
    public PlotRenderer(Graphics2D metrics, int width, int height) {
        this.metrics = metrics;
        this.width = width;
        this.height = height;
    }

    public void setChart(ChartComponent chart) {
        this.chart = chart;
    }

    public void applyHandler(ChartHandler handler) {
        antiAliasing = handler != null && handler.antiAliasing;
    }

    public void writeImage(OutputStream out) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setFont(metrics.getFont());
        if (antiAliasing)
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (chart != null)
            chart.paint(g);
        g.dispose();
        ImageIO.write(image, "png", out);
    }
}
