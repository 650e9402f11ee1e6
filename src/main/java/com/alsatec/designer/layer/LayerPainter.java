package com.alsatec.designer.layer;

import java.awt.Graphics2D;

/**
 * a virtual looking,like selection rectangle
 */
public interface LayerPainter
{
  /**
   * Draws the overlay for this layer on the panel's graphics.
   */
  void paint(Graphics2D g);
  
}
