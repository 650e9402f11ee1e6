package com.alsatec.kc.servlet;

import com.alsatec.kc.chart.ChartComponent;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * This is a simple, static class used to render a chart into a BufferedImage
 * by calling ChartComponent's paint method.
 *
 */
public final class ChartImageRenderer
{
    /**
     * This method renders a chart into a BufferedImage.
     *
     * @param image - This parameter is the image to be rendered into.
     *
     * @param chart - This parameter is the chart to be painted.  (The chart is a
     * com.alsatec.kc.chart.ChartComponent.)
     *
     * @param parent - This parameter is the ChartHandler instance that is rendering the chart.  It controls
     * whether anti-aliasing is enabled.
     *
     *
     */
    public static void render ( Image image,
      ChartComponent chart, ChartHandler parent)
    {

     //
     // Paint the image.
     //

     Graphics2D g = ((BufferedImage)image).createGraphics();
     // The cast above throws ClassCastException unless image is a BufferedImage, and parent must
     // be non-null.
     if (parent.antiAliasing)
          g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
     // The hint is set before painting so that it covers everything the chart draws.
     chart.paint(g);
     g.dispose();
   }
}
