/*
 * Draws a dial axis: an ellipse, or a half or quarter of one, placed inside the config rectangle,
 * with coloured bands, tick marks and value labels spread from min to max along the arc. setLayout
 * picks the start and sweep angles for a layout code, and drawFrame picks the centre and radii
 * from the same code on each paint. paint refreshes the layout when flagged, draws the frame and
 * bands, then ticks and labels; the tick and label code reads the centre and radii that drawFrame
 * has just written, so that order must hold. Values run from the far end of the sweep back toward
 * startAngle.
 */
package com.alsatec.kc.chart;

import java.awt.Point;
import java.util.Vector;

public final class RadialChart extends Axis implements ChartInterface {
	// layout codes 0..8 select which part of the ellipse is shown
	int layout = 1;
	boolean horizontalLabels = true;
	/**
	 * Both angles are in degrees and are set only by setLayout in this class; a negative sweep
	 * runs the dial the other way.
	 */
	int startAngle = 0;
	int sweepAngle = 360;
	/**
	 * drawFrame overwrites both with config coordinates for layout codes 0 to 8; any other code
	 * leaves the previous values.
	 */
	double centerX = 0.5;
	double centerY = 0.5;
	/**
	 * These are full axis lengths: the tick code multiplies them by 0.5, and drawSectorShape
	 * halves the size built from them, so the drawn ellipse has semi-axes radiusX / 2 and radiusY
	 * / 2.
	 */
	double radiusX, radiusY;

	/**
	 * Coloured bands of the dial, from each one's start value to the end of the range.
	 */
	Vector areas;

	public RadialChart() {
		super();
		outerTicks = true;
		innerTickOffset = 12;
		outerTickOffset = 6;
		// The layout call sets the angles of the default half dial, start 0 and sweep 180.
		setLayout(1);
	}

	public final synchronized void paint(java.awt.Graphics graphics) {
		if (needsLayout) {
			refreshLayout();
		}

		drawFrame(graphics);
		drawTicks(graphics);
	}

	private void drawCircularLabels(java.awt.Graphics graphics) {
		graphics.setFont(font);
		graphics.setColor(color);

		java.awt.FontMetrics fontMetrics = graphics
				.getFontMetrics();
		// Inner end of a label as a fraction of the radius lengths: offset 12 on a diameter of 240
		// gives 0.45, inside the rim at 0.5.
		double radialZoom = 0.5 - (double) innerTickOffset / (double) chartSize.diameter;
		double unit = (max - min) / count;
		// The returned value is used as the angular gap in degrees between neighbouring labels.
		float angle = interpolate(
				startAngle + sweepAngle, startAngle, count);

		int i;

		java.awt.Point point;
		double radian;
		for (i = 0; i < count; i++) {
			// Label i sits at the far end of the sweep minus i steps and shows min + i *
			// unit. Values therefore grow back toward startAngle.
			radian = ((startAngle + sweepAngle - i * angle) / 180d) * Math.PI;
			point = config.geometry.toPoint(
					centerX + radiusX * radialZoom * Math.cos(radian),
					centerY + radiusY * radialZoom * Math.sin(radian));

			String label = getLabel(min + unit * i, 0);

			// Shifting by (1 + cos) * width / 2 moves a label left by its whole width at cos 1, by
			// half at cos 0 and not at all at cos -1. A positive sine lifts the label by its
			// ascent; otherwise it drops 3 pixels.
			if (Math.sin(radian) > 0) {
				painter.drawString(graphics,
						point.x - (int) ((1 + Math.cos(radian))
								* fontMetrics.stringWidth(label) / 2D), point.y
								- fontMetrics.getAscent(), label);
			} else {
				painter.drawString(graphics,
						point.x - (int) ((1 + Math.cos(radian))
								* fontMetrics.stringWidth(label) / 2D), point.y
								+ 3, label);
			}
		}

		// This extra label at startAngle uses i == count after the loop, so it shows min
		// + unit * count, which is max.
		radian = ((double) startAngle / 180d) * Math.PI;
		point = config.geometry
				.toPoint(centerX + radiusX * radialZoom * Math.cos(radian),
						centerY + radiusY * radialZoom * Math.sin(radian));

		String label = getLabel(min + unit * i, 0);

		if (Math.sin(radian) > 0) {
			painter.drawString(graphics, point.x
					- (int) ((1 + Math.cos(radian))
							* fontMetrics.stringWidth(label) / 2D), point.y
					- fontMetrics.getAscent(), label);
		} else {
			painter.drawString(graphics, point.x
					- (int) ((1 + Math.cos(radian))
							* fontMetrics.stringWidth(label) / 2D), point.y + 3,
					label);
		}
	}

	private void drawInnerTicks(java.awt.Graphics graphics) {
		double radialZoom = 0.5 - (double) innerTickOffset / (double) chartSize.diameter;
		float angle = interpolate(
				startAngle + sweepAngle, startAngle, step);
		// Each tick runs from radialZoom out to the rim at 0.5 of the radius lengths; step sets
		// how many the loop draws.
		for (int i = 0; i < step; i++) {
			double radian = ((startAngle + sweepAngle - i
					* angle) / 180d)
					* Math.PI;
			double aX = centerX + radiusX * 0.5 * Math.cos(radian);
			double aY = centerY + radiusY * 0.5 * Math.sin(radian);
			double bX = centerX + radiusX * radialZoom * Math.cos(radian);
			double bY = centerY + radiusY * radialZoom * Math.sin(radian);

			painter.drawLine(graphics, config.geometry.toPoint(bX, bY),
					config.geometry.toPoint(aX, aY));
		}

		// After the loop, one more tick is drawn at startAngle, so step + 1 ticks appear
		// in all.
		double radian = ((double) startAngle / 180d) * Math.PI;
		double aX = centerX + radiusX * 0.5 * Math.cos(radian);
		double aY = centerY + radiusY * 0.5 * Math.sin(radian);
		double bX = centerX + radiusX * radialZoom * Math.cos(radian);
		double bY = centerY + radiusY * radialZoom * Math.sin(radian);

		painter.drawLine(graphics, config.geometry.toPoint(bX, bY),
				config.geometry.toPoint(aX, aY));
	}

	private void drawOuterTicks(java.awt.Graphics graphics) {
		// Outer ticks use the smaller outer offset, so offset 6 on diameter 240 runs them from
		// 0.475 to 0.5; doubleStep sets their count.
		double radialZoom = 0.5 - (double) outerTickOffset / (double) chartSize.diameter;
		float angle = interpolate(
				startAngle + sweepAngle, startAngle, doubleStep);
		for (int i = 0; i < doubleStep; i++) {
			double radian = ((startAngle + sweepAngle - i
					* angle) / 180d)
					* Math.PI;
			double aX = centerX + radiusX * 0.5 * Math.cos(radian);
			double aY = centerY + radiusY * 0.5 * Math.sin(radian);
			double bX = centerX + radiusX * radialZoom * Math.cos(radian);
			double bY = centerY + radiusY * radialZoom * Math.sin(radian);

			painter.drawLine(graphics, config.geometry.toPoint(bX, bY),
					config.geometry.toPoint(aX, aY));
		}

		// This closing tick at startAngle gives doubleStep + 1 ticks in all.
		double radian = ((double) startAngle / 180d) * Math.PI;
		double aX = centerX + radiusX * 0.5 * Math.cos(radian);
		double aY = centerY + radiusY * 0.5 * Math.sin(radian);
		double bX = centerX + radiusX * radialZoom * Math.cos(radian);
		double bY = centerY + radiusY * radialZoom * Math.sin(radian);

		painter.drawLine(graphics, config.geometry.toPoint(bX, bY),
				config.geometry.toPoint(aX, aY));
	}

	private void drawHorizontalLabels(java.awt.Graphics graphics) {
		graphics.setFont(font);
		graphics.setColor(color);
		java.awt.FontMetrics fontMetrics = graphics
				.getFontMetrics();

		// 0.52 places the labels just beyond the rim at 0.5.
		double radialZoom = 0.52D;

		double unit = (max - min) / count;
		float angle = interpolate(
				startAngle + sweepAngle, startAngle, count);

		int i;

		java.awt.Point point;
		double radian;
		for (i = 0; i < count; i++) {
			radian = ((startAngle + sweepAngle - i * angle) / 180d) * Math.PI;
			point = config.geometry.toPoint(
					centerX + radiusX * radialZoom * Math.cos(radian),
					centerY + radiusY * radialZoom * Math.sin(radian));

			String label = getLabel(min + unit * i, 0);

			// The label is anchored by quadrant: where cos is positive it starts at the point,
			// otherwise it ends there; where sin is negative it is raised by its ascent.
			if (Math.cos(radian) > 0) {
				if (Math.sin(radian) >= 0) {
					painter.drawString(graphics, point.x, point.y, label);
				} else {
					painter.drawString(graphics, point.x, point.y
							- fontMetrics.getAscent(), label);
				}
			} else {
				if (Math.sin(radian) >= 0) {
					painter.drawString(graphics,
							point.x - fontMetrics.stringWidth(label), point.y,
							label);
				} else {
					painter.drawString(graphics,
							point.x - fontMetrics.stringWidth(label), point.y
									- fontMetrics.getAscent(), label);
				}
			}
		}

		// This extra label at startAngle shows max, because i equals count here.
		radian = ((double) startAngle / 180d) * Math.PI;
		point = config.geometry
				.toPoint(centerX + radiusX * radialZoom * Math.cos(radian),
						centerY + radiusY * radialZoom * Math.sin(radian));

		String label = getLabel(min + unit * i, 0);

		if (Math.cos(radian) > 0) {
			if (Math.sin(radian) >= 0) {
				painter.drawString(graphics, point.x, point.y, label);
			} else {
				painter.drawString(graphics, point.x, point.y
						- fontMetrics.getAscent(), label);
			}
		} else {
			if (Math.sin(radian) >= 0) {
				painter.drawString(graphics,
						point.x - fontMetrics.stringWidth(label), point.y,
						label);
			} else {
				painter.drawString(graphics,
						point.x - fontMetrics.stringWidth(label), point.y
								- fontMetrics.getAscent(), label);
			}
		}
	}

	private void drawLabels(java.awt.Graphics graphics) {
		// A true flag selects drawCircularLabels, false the quadrant-anchored
		// drawHorizontalLabels.
		if (horizontalLabels) {
			drawCircularLabels(graphics);
		} else {
			drawHorizontalLabels(graphics);
		}
	}

	private void drawFrame(java.awt.Graphics graphics) {
		// Example for layout 1 with left 0, right 200, top 0, bottom 100: centre (100, 0) and both
		// radii 200, so the semi-axes are 100 and the half ellipse reaches from 0 to 200 across
		// and down to 100. Half-dial codes double the length across the cut edge, and quarter
		// codes 5 to 8 put the centre at a corner and double both.
		switch (layout) {
			case 0:
				centerX = config.left + (radiusX = config.right - config.left) / 2D;
				centerY = config.top + (radiusY = config.bottom - config.top) / 2D;
				break;

			case 1:
				centerX = config.left + (radiusX = config.right - config.left) / 2D;
				centerY = config.top;
				radiusY = 2 * (config.bottom - config.top);
				break;

			case 2:
				centerX = config.left + (radiusX = config.right - config.left) / 2D;
				centerY = config.bottom;
				radiusY = 2 * (config.bottom - config.top);
				break;

			case 3:
				centerX = config.left;
				radiusX = 2 * (config.right - config.left);
				centerY = config.top + (radiusY = config.bottom - config.top) / 2D;
				break;

			case 4:
				centerX = config.right;
				radiusX = 2 * (config.right - config.left);
				centerY = config.top + (radiusY = config.bottom - config.top) / 2D;
				break;

			case 5:
				centerX = config.left;
				radiusX = 2 * (config.right - config.left);
				centerY = config.top;
				radiusY = 2 * (config.bottom - config.top);
				break;

			case 6:
				centerX = config.right;
				radiusX = 2 * (config.right - config.left);
				centerY = config.top;
				radiusY = 2 * (config.bottom - config.top);
				break;

			case 8:
				centerX = config.left;
				radiusX = 2 * (config.right - config.left);
				centerY = config.bottom;
				radiusY = 2 * (config.bottom - config.top);
				break;

			case 7:
				centerX = config.right;
				radiusX = 2 * (config.right - config.left);
				centerY = config.bottom;
				radiusY = 2 * (config.bottom - config.top);
				break;
		}

		// Bands are filled before the highlight, so the highlight fill lies over them.
		drawSectors(graphics, config.geometry.toPoint(centerX, centerY), config.geometry
				.toPoint(radiusX, radiusY), startAngle, sweepAngle);

		// When highlighted, the whole dial sector is filled again with the highlight style.
		if (highlighted) {
			painter.activeStyle = painter.highlightStyle;
			painter.fillArc(graphics, config.geometry.toPoint(centerX, centerY), config.geometry
					.toPoint(radiusX, radiusY), startAngle, sweepAngle);
		}
	}

	private void drawSectors(java.awt.Graphics graphics,
			java.awt.Point position, java.awt.Point size, int startAngle,
			int sweepAngle) {
		if (areas == null) {
			return;
		}

		for (int i = 0; i < areas.size(); i++) {
			AreaSeries dataGroup = null;

			// Null entries and values outside [min, max] are skipped.
			if (null != (dataGroup = (AreaSeries) areas
					.elementAt(i)) && dataGroup.value <= max
					&& dataGroup.value >= min) {
				// Each band's painter takes this axis's chart size and options before drawing.
				dataGroup.painter.chartSize = chartSize;
				dataGroup.painter.options = options;
				// The startAngle terms cancel, leaving sweep * (1 - fraction). With sweep 180 and
				// value at a quarter of the range, the band spans 135 degrees. A value at max
				// gives an empty band.
				double endAngle = sweepAngle
						- (startAngle + (dataGroup.value - min) / (max - min) * sweepAngle - startAngle);

				drawSectorShape(graphics, dataGroup.painter, position, size,
						startAngle, endAngle);
			}
		}
	}

	private void drawSectorShape(java.awt.Graphics graphics,
			ChartPainter2 itemPainter, Point orig, Point size,
			double startAngle, double endAngle) {
		Vector allX = new Vector(), allY = new Vector();

		// sum is the band's angle in radians and step is one two-hundredth of it, so a 135-degree
		// band gives sum about 2.356, step about 0.0118 and about 200 outer points.
		double sa = startAngle / 180 * Math.PI;
		double ea = (startAngle + endAngle) / 180 * Math.PI;
		double step = (endAngle / (double) 360) * Math.PI;
		step /= 100;
		Vector points = new Vector();

		double a = Math.abs(step), sum = Math.abs((endAngle / (double) 360)
				* Math.PI * 2);
		for (double i = 0; i < sum; i += a) {
			double x = orig.x + (Math.cos(sa) * (size.x / 2));
			double y = orig.y + (Math.sin(sa) * (size.y / 2));

			allX.addElement(new Float(x));
			allY.addElement(new Float(y));
			points.addElement(new Point((int) Math.round(x),
					(int) Math.round(y)));
			sa += step;
		}

		// The exact end point on the outer edge closes any gap left by the last partial step.
		double x = orig.x + (Math.cos(ea) * (size.x / 2));
		double y = orig.y + (Math.sin(ea) * (size.y / 2));

		allX.addElement(new Float(x));
		allY.addElement(new Float(y));
		points.addElement(new Point((int) Math.round(x), (int) Math.round(y)));

		// The inner edge is 40 units smaller on each axis, so its semi-axes are 20 less and the
		// band is a ring segment 20 units thick.
		final int innerVariation = 40;
		Point innerSize = new Point(size.x - innerVariation,
				size.y - innerVariation);

		// Walks back along the inner edge from where the outer walk stopped, reversing the step,
		// so the outline does not cross itself.
		for (double i = sum; i > 0; i -= a) {
			x = orig.x + (Math.cos(sa) * (innerSize.x / 2));
			y = orig.y + (Math.sin(sa) * (innerSize.y / 2));
			allX.addElement(new Float(x));
			allY.addElement(new Float(y));
			points.addElement(new Point((int) Math.round(x),
					(int) Math.round(y)));
			sa -= step;
		}

		// The closing inner point at startAngle brings the outline back to the band's start.
		x = orig.x + (Math.cos(startAngle / 180 * Math.PI) * (innerSize.x / 2));
		y = orig.y + (Math.sin(startAngle / 180 * Math.PI) * (innerSize.y / 2));
		allX.addElement(new Float(x));
		allY.addElement(new Float(y));
		points.addElement(new Point((int) Math.round(x), (int) Math.round(y)));

		// The float painter gets the unrounded coordinates; without one, the rounded integer
		// points are filled.
		if (itemPainter.getFloatPainter() != null) {
			float[] xPoints = new float[allX.size()], yPoints = new float[xPoints.length];
			for (int i = 0; i < xPoints.length; i++) {
				xPoints[i] = ((Float) allX.elementAt(i)).floatValue();
				yPoints[i] = ((Float) allY.elementAt(i)).floatValue();
			}
			itemPainter.getFloatPainter().fillArea(graphics, xPoints, yPoints);
		} else {
			java.awt.Point[] ps = new java.awt.Point[points.size()];

			for (int i = 0; i < ps.length; i++) {
				ps[i] = (Point) points.elementAt(i);
			}
			itemPainter.fillPolygon(graphics, ps);
		}
	}

	/**
	 * Inner ticks come first, then labels, then outer ticks, each drawn only when its flag is set.
	 */
	private void drawTicks(java.awt.Graphics graphics) {
		if (innerTicks) {
			drawInnerTicks(graphics);
		}
		if (showLabels) {
			drawLabels(graphics);
		}
		if (outerTicks) {
			drawOuterTicks(graphics);
		}
	}

	public final boolean isHorizontalLabels() {
		return horizontalLabels;
	}

	/**
	 * Returns the same Vector, so changes to it show on the next paint; it is null until the first
	 * addArea.
	 */
	public final Vector getAreas() {
		return areas;
	}

	/**
	 * Creates the list on first use; nulls and duplicates are stored as given, and drawSectors
	 * skips null entries.
	 */
	public final void addArea(AreaSeries area) {
		if (areas == null)
			areas = new Vector();
		areas.addElement(area);
	}

	public final int getStartAngle() {
		return startAngle;
	}

	public final int getSweepAngle() {
		return sweepAngle;
	}

	public final int getLayout() {
		return layout;
	}

	public final void setHorizontalLabels(boolean horizontalLabels) {
		this.horizontalLabels = horizontalLabels;
	}

	public final void setReserved(boolean reserved) {
	}

	public final void setLayout(int layout) {
		this.layout = layout;
		// Codes outside 0 to 8 leave both angles unchanged. Code 0 gives a three-quarter dial from
		// 315 degrees over 270, codes 1 to 4 give half dials and codes 5 to 8 give quarter dials.
		switch (this.layout) {
			case 1:
				startAngle = 0;
				sweepAngle = 180;
				break;

			case 2:
				startAngle = 0;
				sweepAngle = -180;
				break;

			case 8:
				startAngle = 0;
				sweepAngle = -90;
				break;

			case 6:
				startAngle = 90;
				sweepAngle = 90;
				break;

			case 7:
				startAngle = 180;
				sweepAngle = 90;
				break;

			case 5:
				startAngle = 90;
				sweepAngle = -90;
				break;

			case 4:
				startAngle = 90;
				sweepAngle = 180;
				break;

			case 3:
				startAngle = 90;
				sweepAngle = -180;
				break;

			case 0:
				startAngle = 315;
				sweepAngle = 270;
				break;
		}
	}
}
