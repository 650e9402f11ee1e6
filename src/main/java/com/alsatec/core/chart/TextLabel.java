/*
 * Holds a text, font and colour, draws the text with its top-left corner at a given point and
 * measures its size without needing a Graphics.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class TextLabel {

  String text;

  Font font;

  Color color;

  /**
   * 以左上角为基点，(x,y)
   */
  public void drawText(Graphics2D g, int x, int y) {
    // A null text makes drawString throw NullPointerException.
    g.setColor(color);
    g.setFont(font);
    FontMetrics fontMetrics = g.getFontMetrics();
    // Baseline is y plus ascent. With ascent 10 and descent 3, y=0 draws on baseline
    // 10.
    y += fontMetrics.getAscent();
    g.drawString(text, x, y);
  }

  /**
   * Null or blank text gives 0 by 0. Otherwise the bounds come from a separate antialiased,
   * fractional-metrics render context and are truncated, so a width of 42.7 becomes 42 and may
   * differ slightly from what drawText renders. A null font throws here whenever the text is not
   * blank.
   */
  public Dimension getTextSize() {
    Dimension d = new Dimension(0, 0);
    if (text != null && !text.trim().equals("")) {

      // Obtain string metrics
      Rectangle2D sb = font.getStringBounds(text, new FontRenderContext(null,
          true, true));
      d.width = (int) sb.getWidth();
      d.height = (int) sb.getHeight();
    }
    return d;
  }

  public java.awt.Color getColor() {
    return color;
  }

  public java.awt.Font getFont() {
    return font;
  }

  public java.lang.String getText() {
    return text;
  }

  public void setText(java.lang.String text) {
    this.text = text;
  }

  public void setFont(java.awt.Font font) {
    this.font = font;
  }

  public void setColor(java.awt.Color color) {
    this.color = color;
  }

}
