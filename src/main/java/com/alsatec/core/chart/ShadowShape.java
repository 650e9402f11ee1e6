/*
 * Area series that adds a depth effect. paintItem records the depth offsets, and paintOverlay then
 * fills a copy of the area shifted by those offsets, a shaded face between each pair of
 * neighbouring top edges that passes the ChartLayout.isAboveLine test, and a shaded end face at
 * the last point.
 */
package com.alsatec.core.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class ShadowShape extends AreaSeries {
  
  /**
   * Offsets from the latest paintItem call; paintOverlay reads them, so until paintItem runs they
   * stay zero and the shifted shapes coincide with the original ones.
   */
  int offsetX, offsetY;
  
  public ShadowShape(String name, String labels[], double values[]) {
    super(name, labels, values);
    
  }

  public int getMode() {
    return ChartConstants.MODE_SECOND;
  }
  
  public void paintItem(Graphics2D g, int index, int x, int y,
      int width, Stroke stroke, Color fillColor, Color strokeColor, int depthX, int depthY) {
    super.paintItem(g, index, x, y, width, stroke, fillColor, strokeColor, depthX, depthY);
    this.offsetX = depthX;
    this.offsetY = depthY;
  }
  
  public void paintOverlay(Graphics2D g2d) {
    // Needed because points.get(0) and lastElement below throw on an empty list.
    if(points.isEmpty()) return;
    
    fillColor = fillColor.brighter();
    
    GeneralPath zPath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
    int pointsLength = points.size();
    // Filled in reverse, so the path runs along the bases and returns along the tops. For three
    // points that is base0, base1, base2, top2, top1, top0.
    Point[] bottomPoints = new Point[pointsLength];

    for (int i = 0; i < pointsLength; i++) {
      ChartPoint p = (ChartPoint) points.get(i);
      bottomPoints[pointsLength - 1 - i] = new Point(p.getX(), p.getTop());
      
      if (i == 0) {
        // Each base point is shifted left by offsetX and down by offsetY, the same shift the tops
        // get in the next loop.
        zPath.moveTo(p.getX() - offsetX, p.getBaseY() + offsetY);
      } else {
        zPath.lineTo(p.getX() - offsetX, p.getBaseY() + offsetY);
      }
    }

    for (int i = 0; i < bottomPoints.length; i++) {
      zPath.lineTo(bottomPoints[i].x - offsetX, bottomPoints[i].y + offsetY);
    }

    zPath.closePath();

    ChartPoint p0 = (ChartPoint) points.get(0);
    for (int i = 1; i < pointsLength; i++) {
    	ChartPoint p1 = (ChartPoint) points.get(i);

      // The y values are negated before the test. The face between the original and the shifted
      // top edge is filled only when isAboveLine returns true.
      if (ChartLayout.isAboveLine(p0.x, -p0.getTop(), p0.x - offsetX, -(p0.getTop() + offsetY),
          p1.x - offsetX, -(p1.getTop() + offsetY))) {
        GeneralPath segment = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        segment.moveTo(p0.x, p0.getTop());
        segment.lineTo(p0.x - offsetX, p0.getTop() + offsetY);
        segment.lineTo(p1.x - offsetX, p1.getTop() + offsetY);
        segment.lineTo(p1.x, p1.getTop());
        segment.closePath();

        g2d.setColor(ChartLayout.getShade(fillColor));
        g2d.fill(segment);
      }
      p0 = p1;
    }
    // Complete the last one
    GeneralPath zSegment = new GeneralPath(GeneralPath.WIND_NON_ZERO);
    
    // The end face at the last point is always filled; it joins that point's top and base to their
    // shifted copies.
    ChartPoint p2 = (ChartPoint) points.lastElement();
    zSegment.moveTo(p2.x, p2.getTop());
    zSegment.lineTo(p2.x - offsetX, p2.getTop() + + offsetY);
    zSegment.lineTo(p2.x - offsetX, p2.baseY+ offsetY);
    zSegment.lineTo(p2.x, p2.baseY);
    zSegment.closePath();

    g2d.setColor(ChartLayout.getShade(fillColor));
    g2d.fill(zSegment);
    
    // The shifted area is filled last, so it covers any shaded faces beneath it.
    g2d.setColor(fillColor);
    g2d.fill(zPath);

  }
}
