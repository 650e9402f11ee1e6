/*
 * Paints a needle from a centre in the lower-left quarter of the icon to a tip 4 pixels in from
 * the top-right corner. The outline comes from PointerSettings.shape for the style: two points are
 * drawn as a line, and more are filled as a polygon.
 */
package com.alsatec.kc.component;

import com.alsatec.kc.chart.PointerSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;

/**
 * A dial needle of one of the pointer styles 0 to 3, pointing up and to the right.
 */
public final class PointerIcon implements Icon {
  private final Dimension size;
  private final int style;

  public PointerIcon(Dimension size, int style) {
    this.size = size;
    this.style = style;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // For a 32 by 32 icon the centre is (8, 24) and the tip is (28, 4), both offset by x and y.
    Point center = new Point(x + size.width / 4, y + size.height * 3 / 4);
    Point tip = new Point(x + size.width - 4, y + 4);
    // The width passed is a tenth of the icon width but at least 2: 2 for a 16-wide icon, 4 for a
    // 40-wide one.
    Point[] p = PointerSettings.shape(style, center, tip, Math.max(2, size.width / 10));
    g.setColor(Color.darkGray);
    if (p.length == 2) {
      g.drawLine(p[0].x, p[0].y, p[1].x, p[1].y);
      return;
    }
    int[] xs = new int[p.length], ys = new int[p.length];
    for (int i = 0; i < p.length; i++) {
      xs[i] = p[i].x;
      ys[i] = p[i].y;
    }
    g.fillPolygon(xs, ys, p.length);
  }

  public int getIconWidth() {
    return size.width;
  }

  public int getIconHeight() {
    return size.height;
  }
}
