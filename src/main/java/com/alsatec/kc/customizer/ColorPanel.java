/*
 * Paints a stored image, unscaled, at its top-left corner over the usual panel background, and
 * repaints whenever a new image is set; with no image it is blank. Callers therefore draw the
 * image at the panel's size.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartSizes;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Shows an image, the swatch of a style.
 */
public final class ColorPanel extends JPanel {
  private Image image;

  public ColorPanel() {
    setPreferredSize(ChartSizes.panelSize);
  }

  public void setImage(Image image) {
    this.image = image;
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image != null)
      g.drawImage(image, 0, 0, this);
  }
}
