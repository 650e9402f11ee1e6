/*
 * Draws a pie chart for one series, either flat or, when options.reversed is set, with darker
 * shadow quads and side walls under each slice. paint picks the layout path, and both paths turn
 * each item's value into an integer-degree slice, carry the rounding remainder forward, and give
 * the last slice whatever closes the circle. An item whose origin is set is pushed out from the
 * centre along its mid-angle. Each slice can queue a RotatedLabel; paintLabels draws these only
 * after all slices are filled. total is summed at the start of each layout and zeroed at its end,
 * and all positions are fractions mapped to pixels by config.geometry.toPoint.
 */
package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

public final class PiePlot extends ChartPlot implements Serializable {

  /**
   * Fraction of the plot width, 0 to 1; setCenterX replaces any value outside that range with 0.5.
   */
  double centerX;

  double centerY;

  /**
   * Degrees where the first slice begins; setStartAngle keeps it between 0 and 360.
   */
  int startAngle;

  /**
   * Pie width as a fraction of the plot, so the radius used for label placement is half of it;
   * setWidthRatio ignores values of 1 or more.
   */
  double widthRatio;

  double heightRatio;

  protected NumberFormat percentFormat;

  boolean showCategory;

  boolean showValue;

  boolean showPercent;

  /**
   * 0 puts labels halfway out, 1 on the rim, 2 outside with a leader line; any other value adds no
   * label.
   */
  int labelPosition;

  /**
   * Filled from series[0] on first use by paint or setValue when still null.
   */
  ChartSeries series_;

  Color color;

  Font font;

  ChartPainter2 textPainter;

  Vector shadowPolygons;

  /**
   * Kept in descending order, parallel to shadowPolygons: entry k here is the sort key of the k-th
   * triple there.
   */
  Vector sinValues;

  Vector arcs;

  /**
   * One RotatedLabel per labelled slice for the current paint; emptied at the start of paint.
   */
  Vector labels;

  /**
   * Sum of item values, built by a layout method and read by placeLabel for percentages, so it
   * must be zero before each layout.
   */
  double total;

  private Point center;

  /**
   * Defaults: percentage labels only, placed outside with leader lines, pie 0.6 of the plot wide
   * and high, centred, starting at 0 degrees.
   */
  public PiePlot() {
    showCategory = false;
    showValue = false;
    showPercent = true;
    labelPosition = 2;
    centerX = 0.5D;
    centerY = 0.5D;
    startAngle = 0;
    widthRatio = 0.6D;
    heightRatio = 0.6D;
    font = ChartPainter2.DEFAULT_FONT;
    color = Color.black;
    series_ = null;
    total = 0.0D;
    textPainter = new ChartPainter2(Color.black, null);
    shadowPolygons = new Vector();
    sinValues = new Vector();
    arcs = new Vector();
    labels = new Vector();
  }

  // arcs holds groups of five entries: item, center, size, start angle, extent
  private void addArcEntry(DataItem2 item, Point centerPoint, Point size, int startAngle, int extent) {
    // Steps over whole five-entry groups while their item's origin is larger, so groups stay in
    // descending origin order and a tie goes in front of the existing equal group.
    int k;
    for (k = 0; k < arcs.size() && item.origin < ((DataItem2) arcs.elementAt(k)).origin; k += 5)
      ;
    arcs.insertElementAt(item, k++);
    arcs.insertElementAt(centerPoint, k++);
    arcs.insertElementAt(size, k++);
    arcs.insertElementAt(new Integer(startAngle), k++);
    arcs.insertElementAt(new Integer(extent), k);
  }

  /**
   * Queues the flat shadow quads at the two straight edges of a slice: one at the start angle when
   * it lies in the right half, one at the end angle when it lies in the left half.
   */
  private void addShadowEntries(DataItem2 item, Point centerPoint, Point size, int startAngle, int extent) {

    double angle = (double) startAngle / 180D * Math.PI;

    float ex = centerPoint.x + Math.round(Math.cos(angle) * ((double) size.x / 2D));
    float ey = centerPoint.y + Math.round(Math.sin(angle) * ((double) size.y / 2D));

    float endX1 = centerPoint.x;
    // The top corners are the centre and rim points lifted by options.paddingY minus one pixel, so
    // each quad spans the wall height.
    float endY1 = (float) centerPoint.y - options.paddingY + 1.0F;

    float ex1 = ex;
    float ey1 = ey - options.paddingY + 1.0F;

    float x2 = ex;
    float y2 = ey;

    // Only values above 360 are reduced; cosine and sine above were computed before this and are
    // unaffected by whole turns.
    for (; startAngle > 360; startAngle -= 360)
      ;

    if (startAngle > 270 || startAngle < 90) {
      addShadowSegment(startAngle, item, centerPoint, endX1, endY1, ex1, ey1, x2, y2);
    }

    // The end angle is normalised the same way, e.g. start 300 and extent 120 give 420, reduced to
    // 60, which is outside 90 to 270 and adds no end quad.
    startAngle += extent;

    for (; startAngle > 360; startAngle -= 360)
      ;

    angle = (double) startAngle / 180D * Math.PI;
    ex = centerPoint.x + (int) Math.round(Math.cos(angle) * (size.x / 2));
    ey = centerPoint.y + (int) Math.round(Math.sin(angle) * (size.y / 2));

    ex1 = ex;
    ey1 = ey - options.paddingY + 1.0F;
    x2 = ex;
    y2 = ey;

    if (startAngle > 90 && startAngle < 270) {
      addShadowSegment(startAngle, item, centerPoint, endX1, endY1, ex1, ey1, x2, y2);
    }

  }

  /**
   * Lays out and fills the slices, then draws the labels they queued. Nothing is drawn for a null
   * Graphics or when there is no series.
   */
  @Override
  public final synchronized void paint(Graphics g) {
    if (g == null)
      return;

    if (series_ == null) {
      series_ = series[0];
    }
    if (series_ == null) {
      return;
    }

    // Labels must be cleared here because both layout methods only append to the list.
    labels.removeAllElements();
    textPainter.options = options;

    if (options.reversed)
      layoutSlices(g);
    else
      layoutSlicesSimple(g);

    // Labels come last so no slice, wall or shadow is painted over them.
    paintLabels(g);
  }

  /**
   * Runs the overlap pass, then writes each label's lines top-down from its bounds, one font
   * ascent apart.
   */
  private void paintLabels(Graphics g) {
    resolveLabelOverlaps();

    g.setFont(font);

    FontMetrics fontmetrics = g.getFontMetrics();
    int offsetY = fontmetrics.getAscent();

    Enumeration en = labels.elements();
    for (; en.hasMoreElements(); ) {
      RotatedLabel label = (RotatedLabel) en.nextElement();

      // Leader lines go from label.start to label.end, both set by placeLabel in position 2.
      if (labelPosition == 2) {
        textPainter.drawLine(g, label.start, label.end);
      }
      g.setColor(color);
      int startX = label.bounds.x;
      int startY = label.bounds.y;
      for (int i = 0; i < label.texts.size(); i++) {

        textPainter.drawString(g, startX, startY, (String) label.texts.elementAt(i));

        startY += offsetY;
      }
    }

  }

  /**
   * Separates overlapping outside labels, only for labelPosition 2. The first pass takes first and
   * third quadrant labels in slice order.
   */
  private void resolveLabelOverlaps() {
    if (labelPosition != 2)
      return;

    Vector labelsVector = new Vector();

    for (int i = 0; i < labels.size(); i++) {
      RotatedLabel label = (RotatedLabel) labels.elementAt(i);

      if (label.firstQuadrant || label.thirdQuadrant)
        labelsVector.addElement(label);
    }

    separateLabels(labelsVector);

    // Second and fourth quadrant labels are appended in reverse slice order; labelsVector is not
    // cleared, so the second pass also compares them against the labels from the first pass.
    int j = labels.size() - 1;

    for (int i = 0; i < labels.size(); i++) {
      RotatedLabel label = (RotatedLabel) labels.elementAt(j - i);

      if (label.secondQuadrant || label.fourthQuadrant)
        labelsVector.addElement(label);
    }

    separateLabels(labelsVector);
  }

  /**
   * Compares every ordered pair and, for each overlap, moves one label's bounds.y to leave a
   * 5-pixel gap, shifting its leader end by the same amount so the line still meets the text.
   * Which label moves depends on A's quadrant flag and which angle is larger.
   */
  private static void separateLabels(Vector labelsVector) {
    for (int i = 0; i < labelsVector.size(); i++) {
      RotatedLabel A = (RotatedLabel) labelsVector.elementAt(i);
      for (int j = 0; j < labelsVector.size(); j++) {
        RotatedLabel B = (RotatedLabel) labelsVector.elementAt(j);
        // Moves made earlier in the loop change later intersection tests, since bounds are updated
        // in place.
        if (A != B && A.bounds.intersects(B.bounds)) {

          RotatedLabel temp = null;
          int newY = 0;
          if (A.firstQuadrant) {

            if (A.angle > B.angle) {

              // Example: B at y 100, A at y 110 with height 30 gives newY 135, and A.end.y grows
              // by 25.
              newY = B.bounds.y + (A.bounds.height + 5);
              A.end.y -= A.bounds.y - newY;

              temp = A;
            } else {

              newY = A.bounds.y + (B.bounds.height + 5);
              B.end.y -= B.bounds.y - newY;

              temp = B;
            }
          } else if (A.fourthQuadrant) {

            if (A.angle > B.angle) {

              newY = A.bounds.y - (B.bounds.height + 5);
              B.end.y -= B.bounds.y - newY;

              temp = B;
            } else {

              newY = B.bounds.y - (A.bounds.height + 5);
              A.end.y -= A.bounds.y - newY;

              temp = A;
            }
          } else if (A.secondQuadrant) {

            // In the second and third quadrant cases Math.abs fixes the direction: second quadrant
            // labels always move down, third quadrant labels always move up.
            if (A.angle > B.angle) {

              newY = A.bounds.y + (A.bounds.height + 5);
              B.end.y += Math.abs(B.bounds.y - newY);

              temp = B;
            } else {

              newY = B.bounds.y + (B.bounds.height + 5);
              A.end.y += Math.abs(A.bounds.y - newY);

              temp = A;
            }
          } else if (A.thirdQuadrant) {

            if (A.angle > B.angle) {

              newY = B.bounds.y - (A.bounds.height + 5);
              A.end.y -= Math.abs(A.bounds.y - newY);

              temp = A;
            } else {

              newY = A.bounds.y - (B.bounds.height + 5);
              B.end.y -= Math.abs(B.bounds.y - newY);

              temp = B;
            }
          } else {
            // Labels with no quadrant flag set are never moved.
            continue;
          }
          // Only the chosen label's top edge is changed; its height and x stay as placeLabel set
          // them.
          temp.bounds.y = newY;
        }
      }

    }

  }

  /**
   * Paints the curved side wall of one slice, clipped to the 180 to 360 degree range. A slice that
   * crosses 360 and ends past 180 is painted as two pieces.
   */
  private void paintArc(Graphics g, DataItem2 item, Point centerPoint, Point size, int startAngle, int extent) {

    for (; startAngle > 360; startAngle -= 360) ;

    // draw the part up to 360 degrees first, then go on from 180 degrees
    if (extent > 180 && (startAngle + extent) % 360 > 180 && startAngle > 180) {
      // Example: start 270 and extent 300 end at 570, which is 210 after the modulo, so 270 to 360
      // is painted here and 180 to 210 below.
      paintArc(g, item, centerPoint, size, startAngle, 360 - startAngle);

      extent = (startAngle + extent) % 360 - 180;
      startAngle = 180;
    }

    // the side wall is only drawn for angles from 180 to 360 degrees
    if (startAngle < 180) {

      // Example: start 90 and extent 120 lose the 90 degrees below 180, leaving 180 to 210; a
      // slice wholly below 180 returns here.
      extent -= 180 - startAngle;
      if (extent < 1)
        return;

      startAngle = 180;
    }

    if (startAngle + extent > 360) {

      if (startAngle < 180) {

        int endAngle = startAngle + extent;
        for (; endAngle > 360; endAngle -= 360)
          ;

        extent = endAngle - 180;

        startAngle = 180;
      } else {

        extent = 360 - startAngle;
      }

    }

    double segmentAngle = Math.PI / 180d;
    double angle = (double) startAngle / 180D * Math.PI;

    // One polygon segment per degree of extent, with the segment step equal to one degree in
    // radians.
    int segmentCount = (int) (extent / 180D * Math.PI / segmentAngle);

    // Walls of fewer than two segments are skipped.
    if (segmentCount < 2) return;

    // The polygon has segmentCount + 1 top-edge points followed by the same points dropped by
    // options.paddingY in reverse order. For 90 segments that is 182 points.
    float xPoints[] = new float[(segmentCount + 1) * 2];
    float yPoints[] = new float[xPoints.length];

    double endX = centerPoint.x + Math.cos(angle + extent / 180D * Math.PI) * ((double) size.x / 2D);
    double endY = (double) centerPoint.y + Math.sin(angle + extent / 180D * Math.PI) * ((double) size.y / 2D) - (double) options.paddingY;

    xPoints[segmentCount] = (float) endX;
    yPoints[segmentCount] = (float) endY;

    xPoints[segmentCount + 1] = (float) endX;
    yPoints[segmentCount + 1] = (float) (endY + (double) options.paddingY);

    for (int i = 0; i < segmentCount; i++) {
      double x_ = centerPoint.x + Math.cos(angle) * ((double) size.x / 2D);
      double y_ = (double) centerPoint.y + Math.sin(angle) * ((double) size.y / 2D) - (double) options.paddingY;
      xPoints[i] = (float) x_;
      yPoints[i] = (float) y_;

      xPoints[xPoints.length - 1 - i] = (float) x_;
      yPoints[yPoints.length - 1 - i] = (float) (y_ + (double) options.paddingY);

      angle += segmentAngle;
    }

    // The wall is filled one shade darker than the slice; the style's colour is swapped and
    // restored, so it is shared state during this call.
    Color colorOld = item.style.fillColor;

    item.style.fillColor = item.style.fillColor.darker();

    if (options.graphics2D) {
      item.style.getFloatPainter().fillArea(g, xPoints, yPoints);
    } else {
      Point points[] = new Point[xPoints.length];
      for (int i = 0; i < xPoints.length; i++) {
        points[i] = new Point((int) xPoints[i], (int) yPoints[i]);
      }
      item.style.fillPolygon(g, points);
    }

    // Restoring here keeps the later top fill of the slice in its normal colour.
    item.style.fillColor = colorOld;

  }

  private void paintArcs(Graphics g) {
    Enumeration en = arcs.elements();
    // Each iteration consumes one five-entry group in the loop's update step, so arcs must always
    // hold whole groups.
    for (; en.hasMoreElements(); paintArc(g, (DataItem2) en.nextElement(),
            (Point) en.nextElement(), (Point) en.nextElement(),
            ((Integer) en.nextElement()).intValue(),
            ((Integer) en.nextElement()).intValue()))
      ;
  }

  /**
   * Fills each queued shadow quad in list order, darkened like the side walls, with the style
   * colour restored after each one.
   */
  private void paintShadows(Graphics g) {
    for (Enumeration en = shadowPolygons.elements(); en.hasMoreElements(); ) {
      DataItem2 item = (DataItem2) en.nextElement();
      float ax[] = (float[]) en.nextElement();
      float ay[] = (float[]) en.nextElement();

      Color colorOld = item.style.fillColor;
      item.style.fillColor = item.style.fillColor.darker();
      if (options.graphics2D) {
        item.style.getFloatPainter().fillArea(g, ax, ay);

      } else {
        // Without Graphics2D, the four float corners are rounded to integer points.
        Point[] points = new Point[4];
        for (int i = 0; i < points.length; i++) {
          points[i] = new Point(Math.round(ax[i]), Math.round(ay[i]));

        }
        item.style.fillPolygon(g, points);
      }
      item.style.fillColor = colorOld;
    }

  }

  /**
   * Draws the 3D-style pie: all shadow quads first, then all side walls, then the slice tops and
   * labels, so tops cover the walls.
   */
  private void layoutSlices(Graphics g) {
    // Despite its name, this holds the width and height ratios passed through config.geometry.toPoint. It
    // is later used as the size argument, not as a position.
    center = config.geometry.toPoint(widthRatio, heightRatio);

    for (int i = 0; i < series_.items.size(); i++) {
      DataItem2 item = series_.getItem(i);

      // Every angle below depends on this sum; it is zeroed again at the end of the method.
      total += item.value;
    }

    double restDegrees = 0.0D;

    int startAngle = 0;
    shadowPolygons.removeAllElements();
    sinValues.removeAllElements();

    Vector beginAngles = new Vector();
    Vector sweepAngles = new Vector();
    Vector xs = new Vector();
    Vector ys = new Vector();

    boolean doBreak = false;

    startAngle = this.startAngle;

    for (int i = 0; i < series_.items.size(); i++) {
      DataItem2 item = series_.getItem(i);

      int sweep = 0;

      // The last slice takes whatever degrees remain to close the circle, absorbing any leftover
      // rounding.
      if (i == series_.items.size() - 1) {

        sweep = 360 - startAngle + this.startAngle;

        doBreak = true;
      } else {

        double preciseDegrees = 360D * item.value / total;
        sweep = (int) Math.round(preciseDegrees);
        restDegrees += preciseDegrees - sweep;
      }

      // Example: seven equal items give 51.43 degrees each, rounded to 51; after three slices the
      // carry is 1.29, so the third gets 52 and the carry drops to 0.29.
      if (Math.abs(restDegrees) > 1D) {
        sweep += (int) restDegrees;
        restDegrees -= Math.floor(restDegrees);
      }

      // Mid-angle of the slice, with sweep / 2 done in integer division, in radians.
      double angle = (double) (startAngle + sweep / 2) / 180D * Math.PI;

      double x;
      double y;
      // NEGATIVE_INFINITY in origin means no offset; any other value pushes the slice out by that
      // fraction along its mid-angle.
      if (item.origin != java.lang.Double.NEGATIVE_INFINITY) {

        x = centerX + item.origin * Math.cos(angle);
        y = centerY + item.origin * Math.sin(angle);
      } else {

        x = centerX;
        y = centerY;
      }

      double startX = x;
      double startY = y;
      if (!doBreak) {
        if (series_.getItem(i + 1).origin != java.lang.Double.NEGATIVE_INFINITY) {

        }
      } else {
        series_.getItem(0);
      }

      beginAngles.addElement(new Integer(startAngle));
      sweepAngles.addElement(new Integer(sweep));

      xs.addElement(new Double(startX));
      ys.addElement(new Double(startY));

      Point point = config.geometry.toPoint(startX, startY);

      // Shadow quads are sorted by sine as they are queued, not kept in slice order.
      addShadowEntries(item, point, center, startAngle, sweep);

      startAngle += sweep;
    }

    // Shadows are painted before walls and tops are laid out, so everything later covers them.
    paintShadows(g);

    arcs.removeAllElements();
    // Arcs are rebuilt each paint and sorted by origin, so walls of slices pushed out further are
    // painted first.
    for (int i = 0; i < series_.items.size(); i++) {
      int angleBegin = ((Integer) beginAngles.elementAt(i)).intValue();
      int angleSweep = ((Integer) sweepAngles.elementAt(i)).intValue();
      double startX = ((Double) xs.elementAt(i)).doubleValue();
      double startY = ((Double) ys.elementAt(i)).doubleValue();
      Point point = config.geometry.toPoint(startX, startY);
      addArcEntry(series_.getItem(i), point, center, angleBegin, angleSweep);
    }

    // Walls must be painted before the tops loop below so each top sits over the walls.
    paintArcs(g);

    for (int i = 0; i < series_.items.size(); i++) {
      DataItem2 item = series_.getItem(i);
      int angleBegin = ((Integer) beginAngles.elementAt(i)).intValue();
      int angleSweep = ((Integer) sweepAngles.elementAt(i)).intValue();
      double startX = ((Double) xs.elementAt(i)).doubleValue();
      double startY = ((Double) ys.elementAt(i)).doubleValue();

      // center is the size of the pie, the same for every slice; only the slice position moves.
      item.style.fillArc(g, config.geometry.toPoint(startX, startY), center, angleBegin, angleSweep);

      if (collectShapes && options.traceEnabled) {

        options.tracer.addArc(item, config.geometry.toPoint(startX, startY), config.geometry.toPoint(widthRatio, heightRatio), angleBegin, angleSweep);

        options.tracer.addArc(series_, config.geometry.toPoint(startX, startY), config.geometry.toPoint(widthRatio, heightRatio), angleBegin, angleSweep);
      }

      double angle = (double) (angleBegin + angleSweep / 2) / 180D * Math.PI;

      if (showCategory || showValue || showPercent) {
        placeLabel(g, startX, startY, angle, item);
      }
    }

    // Cleared after placeLabel has used it, so the next paint starts its sum from zero.
    total = 0.0D;
  }

  /**
   * Flat layout: same slice angles and offsets as layoutSlices, but each slice is filled and
   * labelled in one pass with no shadows or walls.
   */
  private void layoutSlicesSimple(Graphics g) {
    int startAngle = this.startAngle;

    for (int i = 0; i < series_.items.size(); i++) {
      DataItem2 item = series_.getItem(i);

      total += item.value;
    }

    double restDegrees = 0.0D;
    for (int i = 0; i < series_.items.size(); i++) {
      DataItem2 item = series_.getItem(i);

      int sweep = 0;

      if (i == series_.items.size() - 1) {

        sweep = 360 - startAngle + this.startAngle;
      } else {

        double preciseDegrees = 360D * item.value / total;
        sweep = (int) Math.round(preciseDegrees);
        restDegrees += preciseDegrees - sweep;
      }

      if (Math.abs(restDegrees) > 1D) {
        sweep += (int) restDegrees;
        restDegrees -= Math.floor(restDegrees);
      }

      double angle = (double) (startAngle + sweep / 2) / 180D * Math.PI;

      double x;
      double y;
      if (item.origin != java.lang.Double.NEGATIVE_INFINITY) {

        x = centerX + item.origin * Math.cos(angle);
        y = centerY + item.origin * Math.sin(angle);
      } else {

        x = centerX;
        y = centerY;
      }

      double startX = x;
      double startY = y;

      // Fills the slice immediately; a later slice can cover an earlier one where they overlap.
      item.style.fillArc(g, config.geometry.toPoint(startX, startY), config.geometry.toPoint(widthRatio, heightRatio),
              startAngle, sweep);

      if (collectShapes && options.traceEnabled) {

        options.tracer.addArc(item, config.geometry.toPoint(startX, startY), config.geometry.toPoint(widthRatio, heightRatio), startAngle, sweep);

        options.tracer.addArc(series_, config.geometry.toPoint(startX, startY), config.geometry.toPoint(widthRatio, heightRatio), startAngle, sweep);
      }

      if (showCategory || showValue || showPercent) {
        placeLabel(g, startX, startY, angle, item);
      }

      startAngle += sweep;
    }

    total = 0.0D;
  }

  /**
   * Builds one RotatedLabel for a slice: picks an anchor point by labelPosition, then stacks
   * percent, value and category lines so the percent line sits nearest the pie and each
   * '|'-separated category token gets its own line.
   */
  private void placeLabel(Graphics g, double startX, double startY, double angle, DataItem2 item) {
    String label = null;
    int maxWidth = 20;
    StringTokenizer st = null;

    RotatedLabel rlabel = new RotatedLabel();

    // Only angles above a full turn are reduced; the ranges below cover 0 to 2 pi.
    for (; angle > 2D * Math.PI; angle -= 2D * Math.PI) ;

    if (showValue) {
      label = formatValue(item.value);
    }

    g.setFont(font);
    g.setColor(color);
    FontMetrics fm = g.getFontMetrics();

    // Label width is at least 20 pixels, or the widest category token.
    if (showCategory && item.label != null) {
      for (st = new StringTokenizer(item.label, "|"); st.hasMoreTokens(); ) {
        int w = fm.stringWidth(st.nextToken());
        if (w > maxWidth) maxWidth = w;
      }

      // A fresh tokenizer is needed because the width loop used up the first one.
      st = new StringTokenizer(item.label, "|");
    }

    int x = 0;
    int y = 0;
    if (labelPosition == 1) {

      // The radius is half the width ratio, so this point is on the rim.
      double pos_x = startX + Math.cos(angle) * (widthRatio / 2D);
      double pos_y = startY + Math.sin(angle) * (heightRatio / 2D);
      Point pos = config.geometry.toPoint(pos_x, pos_y);

      x = pos.x;
      y = pos.y;
    } else if (labelPosition == 0) {

      // Quarter of the width ratio is half the radius, halfway out.
      double pos_x = startX + Math.cos(angle) * (widthRatio / 4D);
      double pos_y = startY + Math.sin(angle) * (heightRatio / 4D);
      Point pos = config.geometry.toPoint(pos_x, pos_y);

      x = pos.x;
      y = pos.y;
    } else if (labelPosition == 2) {

      // Leader start is at a third of the width ratio, inside the rim.
      double pos_x = startX + Math.cos(angle) * (widthRatio / 3D);
      double pos_y = startY + Math.sin(angle) * (heightRatio / 3D);

      double interiorPercent = 0.20000000000000001D;
      if (item.target != java.lang.Double.NEGATIVE_INFINITY) {
        interiorPercent = item.target;
      }

      // Example: width ratio 0.6 and the default 0.2 give an end at 0.6 / 1.8, about 0.333 from
      // centre, past the 0.3 rim; item.target replaces 0.2.
      double pos1_x = startX + Math.cos(angle) * (widthRatio / (2D - interiorPercent));
      double pos1_y = startY + Math.sin(angle) * (heightRatio / (2D - interiorPercent));

      Point pos = config.geometry.toPoint(pos_x, pos_y);
      Point pos1 = config.geometry.toPoint(pos1_x, pos1_y);

      // Text anchors slightly beyond the leader end, at 0.6 / 1.79 in the same example.
      double pos2_x = startX + Math.cos(angle) * (widthRatio / (2D - interiorPercent - 0.01D));
      double pos2_y = startY + Math.sin(angle) * (heightRatio / (2D - interiorPercent - 0.01D));
      Point pos2 = config.geometry.toPoint(pos2_x, pos2_y);

      x = pos2.x;
      y = pos2.y;

      rlabel.setAngle(angle);
      rlabel.start = pos;
      rlabel.end = pos1;

    } else {
      // No label is queued for an unknown position.
      return;
    }
    if (options.reversed) {

      // The sine is negative above pi, so labels in that half move up by up to options.paddingY
      // pixels.
      if (angle > Math.PI && labelPosition > 0)
        y += (int) (Math.sin(angle) * (double) options.paddingY);
    }

    // Bottom-right range for angles 1.5 pi to 2 pi: y rises per line, so the box grows upward from
    // the anchor and its lowest line is the percent.
    if (angle >= 1.5D * Math.PI && angle <= 2D * Math.PI) {
      int yBottom = y;

      if (showCategory && item.label != null) {
        for (; st.hasMoreTokens(); ) {
          rlabel.addText(st.nextToken());

          y -= fm.getAscent();
        }

      }
      if (showValue) {
        rlabel.addText(label);
        y -= fm.getAscent();
      }
      if (showPercent) {
        // The fraction is formatted by percentFormat, e.g. 0.25 shows as 25% in an English locale.
        rlabel.addText(formatNumber(item.value / total));
        y -= fm.getAscent();
      }

      rlabel.bounds = new Rectangle(x, y, maxWidth, yBottom - y);
      labels.addElement(rlabel);
    } else if (angle >= 0.0D && angle < 0.5D * Math.PI) {
      int i = y;

      if (showPercent) {
        rlabel.addText(formatNumber(item.value / total));
        y += fm.getAscent();
      }
      if (showValue) {
        rlabel.addText(label);
        y += fm.getAscent();
      }
      if (showCategory && item.label != null) {
        Vector strings = new Vector();
        for (; st.hasMoreTokens(); ) {
          strings.addElement(st.nextToken());
        }
        // Category tokens are added last to first to mirror the upward order above.
        for (int j = strings.size(); j > 0; j--) {
          rlabel.addText((String) strings.elementAt(j - 1));

          y += fm.getAscent();
        }

      }
      rlabel.bounds = new Rectangle(x, i, maxWidth, y - i);
      labels.addElement(rlabel);
    } else if (angle >= 0.5D * Math.PI && angle < Math.PI) {
      // Left-hand ranges shift the box left by the text width so the text ends at the anchor.
      int w = 0;

      if (showCategory && item.label != null) {
        w = maxWidth;

      } else {

        // Without a category, the width is that of the value text if shown, otherwise the percent
        // text.
        w = fm.stringWidth(showValue ? label : formatNumber(item.value / total));
      }

      int i = x - w;
      int j = y;

      if (showPercent) {
        rlabel.addText(formatNumber(item.value / total));
        y += fm.getAscent();
      }
      if (showValue) {
        rlabel.addText(label);
        y += fm.getAscent();
      }
      if (showCategory && item.label != null) {
        Vector strings = new Vector();
        for (; st.hasMoreTokens(); ) {
          strings.addElement(st.nextToken());
        }
        for (int l = strings.size(); l > 0; l--) {
          rlabel.addText((String) strings.elementAt(l - 1));

          y += fm.getAscent();
        }

      }
      rlabel.bounds = new Rectangle(i, j, maxWidth, y - j);
      labels.addElement(rlabel);
    } else if (angle >= Math.PI && angle < 1.5D * Math.PI) {
      // Upper-left range: shifted left like the previous range and growing upward like the first
      // range.
      int w = 0;

      if (showCategory && item.label != null) {
        w = maxWidth;

      } else {

        w = fm.stringWidth(showValue ? label : formatNumber(item.value / total));
      }

      int i = x - w;
      int j = y;

      if (showCategory && item.label != null) {
        for (; st.hasMoreTokens(); ) {
          rlabel.addText(st.nextToken());

          y -= fm.getAscent();
        }

      }
      if (showValue) {
        rlabel.addText(label);
        y -= fm.getAscent();
      }
      if (showPercent) {
        rlabel.addText(formatNumber(item.value / total));
        y -= fm.getAscent();
      }

      rlabel.bounds = new Rectangle(i, y, maxWidth, j - y);
      labels.addElement(rlabel);
    }
  }

  public final double getHeightRatio() {
    return heightRatio;
  }

  public final Color getColor() {
    return color;
  }

  public final Font getFont() {
    return font;
  }

  public final int getLabelPosition() {
    return labelPosition;
  }

  /**
   * Returns the same instance formatNumber uses.
   */
  public final Format getPercentFormat() {
    // Created lazily, using options.locale.
    if (percentFormat == null)
      initPercentFormat();
    return percentFormat;
  }

  public final boolean isShowPercent() {
    return showPercent;
  }

  public final int getStartAngle() {
    return startAngle;
  }

  public final boolean isShowCategory() {
    return showCategory;
  }

  public final boolean isShowValue() {
    return showValue;
  }

  public final double getWidthRatio() {
    return widthRatio;
  }

  public final double getCenterX() {
    return centerX;
  }

  public final double getCenterY() {
    return centerY;
  }

  // shadowPolygons holds groups of three entries, ordered by the sine of the angle
  private void addShadowSegment(int angle, DataItem2 item, Point centerPoint, float topX, float topY, float ex1, float ey1, float ex2, float ey2) {

    // Queues one shadow quad for a slice edge at the given angle, ordered by the sine of that
    // angle.
    for (; angle > 360; angle -= 360) ;

    int j = 0;
    double sin = Math.sin((double) angle / 180D * Math.PI);

    // Counts how many stored sines are larger, keeping sinValues descending; an equal sine goes in
    // front of existing ones.
    for (int k = 0; k < sinValues.size() && sin < ((Double) sinValues.elementAt(k)).doubleValue(); k++)
      j++;

    sinValues.insertElementAt(new Double(sin), j);

    // Each sine index maps to a triple of item, x array and y array in shadowPolygons.
    int ival = j * 3;
    shadowPolygons.insertElementAt(item, ival++);

    float ax[] = new float[4];
    float ay[] = new float[4];

    // Corners run centre, lifted centre, lifted edge point, edge point, so the quad is the wall
    // along the slice's radius.
    ax[0] = centerPoint.x;
    ay[0] = centerPoint.y;

    ax[1] = topX;
    ay[1] = topY;

    ax[2] = ex1;
    ay[2] = ey1;

    ax[3] = ex2;
    ay[3] = ey2;

    shadowPolygons.insertElementAt(ax, ival++);

    shadowPolygons.insertElementAt(ay, ival);
  }

  /**
   * Lazily creates percentFormat from options.locale before the first use.
   */
  private String formatNumber(double n) {
    if (percentFormat == null)
      initPercentFormatFallback();
    return percentFormat.format(n);
  }

  /**
   * Sets the push-out offset of item i. A missing series or a bad index that throws
   * NullPointerException or ArrayIndexOutOfBoundsException is ignored silently.
   */
  public final synchronized void setValue(int i, double d) {
    try {
      if (series_ == null)
        series_ = series[0];

      series_.getItem(i).origin = d;
    } catch (NullPointerException ignored) {
    } catch (ArrayIndexOutOfBoundsException ignored) {
    }
  }

  @Override
  public final void setFormat(Format format) {
    super.setFormat(format);
    // A null format resets valueFormat to the default number format; a NumberFormat with no
    // percent format yet installs one for the default locale, which then stops the locale-based
    // lazy setup.
    if (format == null)
      valueFormat = NumberFormat.getInstance();
    else if (format instanceof NumberFormat && percentFormat == null)
      percentFormat = NumberFormat.getPercentInstance();
  }

  /**
   * Values of 1 or more are ignored and the previous ratio stays.
   */
  public final void setHeightRatio(double heightRatio) {
    if (heightRatio < 1.0D)
      this.heightRatio = heightRatio;
  }

  public final void setColor(Color color) {
    this.color = color;
  }

  public final void setFont(Font font) {
    this.font = font;
  }

  /**
   * Out-of-range positions fall back to 1, labels on the rim.
   */
  public final void setLabelPosition(int position) {
    if (position < 0 || position > 2) {
      labelPosition = 1;
    } else {
      labelPosition = position;
    }
  }

  /**
   * Sets the fill colour of the painter that draws label text and leader lines.
   */
  public final void setTextColor(Color textColor) {
    textPainter.setFillColor(textColor);
  }

  public final void setShowCategory(boolean showCategory) {
    this.showCategory = showCategory;
  }

  /**
   * Normalises into 0 to 360, with 360 kept as is; e.g. -90 becomes 270 and 750 becomes 30.
   */
  public final void setStartAngle(int angle) {
    startAngle = angle;
    while (startAngle < 0) {
      startAngle += 360;
    }
    while (startAngle > 360) {
      startAngle -= 360;
    }
  }

  public final void setShowPercent(boolean showPercent) {
    this.showPercent = showPercent;
  }

  public final void setShowValue(boolean showValue) {
    this.showValue = showValue;
  }

  public final void setWidthRatio(double widthRatio) {
    if (widthRatio < 1.0D)
      this.widthRatio = widthRatio;
  }

  /**
   * Out-of-range values reset to 0.5 rather than keeping the previous centre.
   */
  public final void setCenterX(double centerX) {
    if (centerX < 0.0D || centerX > 1.0D) {
      this.centerX = 0.5D;
    } else {
      this.centerX = centerX;
    }
  }

  public final void setCenterY(double centerY) {
    if (centerY < 0.0D || centerY > 1.0D) {
      this.centerY = 0.5D;
    } else {
      this.centerY = centerY;
    }
  }

  /**
   * Tries options.locale first; if its resources are missing, prints a notice and falls back to
   * the default locale.
   */
  private void initPercentFormat() {

    try {
      percentFormat = NumberFormat.getPercentInstance(options.locale);
      return;
    } catch (MissingResourceException ignored) {
    }

    System.out.println("locale unavailable, using default locale instead");
    percentFormat = NumberFormat.getPercentInstance();
  }

  /**
   * Same steps as initPercentFormat, used on the formatting path.
   */
  private void initPercentFormatFallback() {

    try {
      percentFormat = NumberFormat.getPercentInstance(options.locale);
      return;
    } catch (MissingResourceException ignored) {
    }

    System.out.println("locale unavailable, using default locale instead");
    percentFormat = NumberFormat.getPercentInstance();
  }

}
