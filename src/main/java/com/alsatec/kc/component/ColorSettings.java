package com.alsatec.kc.component;

import com.alsatec.kc.chart.ChartPainter2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The colours and fill of a style: fill and outline colour, fill mode and whether the outline is
 * drawn. enabled allows a gradient or texture fill to be chosen.
 */
public final class ColorSettings implements SettingsSource {
  public boolean enabled;
  Color fillColor = ChartPainter2.DEFAULT_COLOR;
  Color outlineColor = Color.black;
  int fillMode = -1;
  boolean showBorder = true;

  public ColorSettings(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * values holds fill colour, outline colour, fill mode (Integer) and border (Boolean).
   */
  public void setValues(Object[] values) {
    fillColor = (Color) values[0];
    outlineColor = (Color) values[1];
    fillMode = ((Integer) values[2]).intValue();
    showBorder = ((Boolean) values[3]).booleanValue();
  }

  public void applyTo(ChartPainter2 painter) {
    painter.setFillColor(fillColor);
    painter.setOutlineColor(outlineColor);
    painter.fillMode = fillMode;
    painter.showBorder = showBorder;
  }

  public void readFrom(ChartPainter2 painter) {
    fillColor = painter.getFillColor();
    outlineColor = painter.getOutlineColor();
    fillMode = painter.fillMode;
    showBorder = painter.showBorder;
  }

  /**
   * A swatch of the style.
   */
  public Image createImage(Dimension size) {
    BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, size.width, size.height);
    if (fillMode == 0)
      g.setPaint(new GradientPaint(0, 0, fillColor, 0, size.height, Color.white));
    else
      g.setColor(fillColor);
    g.fillRect(4, 4, size.width - 8, size.height - 8);
    if (showBorder) {
      g.setColor(outlineColor);
      g.drawRect(4, 4, size.width - 9, size.height - 9);
    }
    g.dispose();
    return image;
  }
}
