/*
 * Draws one axis in a fixed order. It first draws the axis line at the position the axis maps from
 * the given point. It then draws ticks and the title on a shifted copy of the graphics. Finally it
 * draws the axis labels, offset by the distance that the tick step reports.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class AxisRenderer extends AxisBase {

  public AxisRenderer(Axis valueAxis) {
    super(valueAxis);
  }

  /**
   * The stroke set here applies to the body line and is inherited by the tick copy. The copy keeps
   * the tick translation away from g2d, which then draws the labels untranslated.
   */
  public void drawRotated(Graphics2D g2d, int x, int y) {
    Axis axis = getAxis();

    g2d.setStroke(axis.getStroke());

    drawBody(g2d, x, y);

    Graphics2D ticksGraphics = (Graphics2D) g2d.create();
    {
      // Now for position and size info.
      int position = valueAxis.getCount();
      if (position != 0.0) {
        if (axis.getDirection() == 1) {
          ticksGraphics.translate(0, -position);
        } else {
          ticksGraphics.translate(-position, 0);
        }

      }
    }

    // Now draw the ticks
    int titleOffset = drawTicks(ticksGraphics, x, y);

    ticksGraphics.dispose();

    // Draw axis labels
    drawAxisLabels(g2d, titleOffset);

  }

  void drawBody(Graphics2D zGraphics, int off, int base) {
    // Where to draw axis
    int dist = valueAxis.toAxisValue(new Point(off, base));

    Color lineColor = getAxis().getLineColor();
    Color fillColor = getAxis().getFillColor();

    drawAxisLine(zGraphics, dist, lineColor, fillColor);

  }

  /**
   * On a direction-1 axis, each tick value is negated because screen y grows downward. For
   * example, value 30 with x 5 and padding 4 draws from (0,-30) to (-5,-26). The result is the
   * title size plus padding plus margin and is used as the label offset. The final translate moves
   * the graphics that was passed in.
   */
  int drawTicks(Graphics2D zGraphics, int x, int ticksPadding) {
    int ticksLength = valueAxis.getTickCount();

    // Draw valueAxis division lines
    if (valueAxis.getDirection() == 1) {
      for (int i = 0; i < ticksLength; i++) {

        int tickPos = -valueAxis.getTickValue(i);

        zGraphics.drawLine(0, tickPos, -x, tickPos + ticksPadding);
      }
    } else {
      for (int i = 0; i < ticksLength; i++) {
      }

    }

    // y = 0 是基线， 需要向下移动 ticksPadding 才能绘制标题
    zGraphics.translate(-x, ticksPadding);
    drawTitle(zGraphics);
    return (measureTitle(zGraphics) + valueAxis.getPadding() + valueAxis
        .getMargin());

  }

}
