/*
 * Draws the arc that a RadialChart with layout direction + 1 covers, as a light grey pie slice
 * with a dark grey outline fitted to the icon. The constructor reads the start and sweep angles
 * once from a throwaway dial. paintIcon samples the arc, takes the bounding box of those points
 * and the centre, and maps the box into the icon with a 2-pixel margin.
 */
package com.alsatec.kc.component;

import com.alsatec.kc.chart.RadialChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The part of the circle that a dial of layout direction + 1 shows, drawn as a pie slice that
 * fills the icon.
 */
public final class DirectionIcon implements Icon {
  private final Dimension size;
  private final int start, sweep;

  public DirectionIcon(Dimension size, int direction) {
    this.size = size;
    RadialChart dial = new RadialChart();
    dial.setLayout(direction + 1);
    start = dial.getStartAngle();
    sweep = dial.getSweepAngle();
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // the slice's points on a unit circle (y up), centre included
    int n = 16;
    // Points 0 to n lie on the arc; the extra last slot keeps (0,0), so the polygon closes through
    // the centre.
    double[] px = new double[n + 2], py = new double[n + 2];
    double x0 = 0, x1 = 0, y0 = 0, y1 = 0;
    for (int i = 0; i <= n; i++) {
      double a = Math.toRadians(start + sweep * (double) i / n);
      px[i] = Math.cos(a);
      py[i] = Math.sin(a);
    }
    for (int i = 0; i < px.length; i++) {
      x0 = Math.min(x0, px[i]);
      x1 = Math.max(x1, px[i]);
      y0 = Math.min(y0, py[i]);
      y1 = Math.max(y1, py[i]);
    }
    // One scale for both axes keeps the slice's proportions: a half circle (x from -1 to 1, y from
    // 0 to 1) in a 36 by 24 icon gets min(32/2, 20/1) = 16.
    double scale = Math.min((size.width - 4) / (x1 - x0), (size.height - 4) / (y1 - y0));
    int[] xs = new int[px.length], ys = new int[px.length];
    for (int i = 0; i < px.length; i++) {
      xs[i] = x + 2 + (int) Math.round((px[i] - x0) * scale);
      // Screen y grows downward, so each point is measured down from the top edge y1.
      ys[i] = y + 2 + (int) Math.round((y1 - py[i]) * scale);
    }
    g.setColor(Color.lightGray);
    g.fillPolygon(xs, ys, xs.length);
    g.setColor(Color.darkGray);
    g.drawPolygon(xs, ys, xs.length);
  }

  public int getIconWidth() {
    return size.width;
  }

  public int getIconHeight() {
    return size.height;
  }
}
