package com.alsatec.kc.chart;

import java.awt.Point;
import java.util.Vector;

/**
 * Draws a gauge as part of an ellipse. Ring bands for the series are painted first, then ticks and
 * labels on top. The visible arc and direction come from the layout code.
 */
public final class RadialChart extends AbstractChart implements ChartInterface {
	// layout codes 0..8 select which part of the ellipse is shown
	int layout = 1;
	boolean horizontalLabels = true;
	int startAngle = 0;
	int sweepAngle = 360;
	double centerX = 0.5;
	double centerY = 0.5;
	/**
	 * Despite their names these are full extents, like diameters, in plot units. The rim lies at
	 * 0.5 of them, which is where ticks end and sectors take size / 2.
	 */
	double radiusX, radiusY;

	public RadialChart() {
		super();
		// The constructor calls setLayout, so a new chart starts at 0 to 180 degrees, not at the
		// 360 given above.
		setLayout(1);
	}

	public final synchronized void paint(java.awt.Graphics graphics) {
		if (needsLayout) {
			refreshLayout();
		}

		// drawFrame computes centerX, centerY, radiusX and radiusY from the plot bounds. The tick
		// and label code reads them, so it must run after this.
		drawFrame(graphics);
		drawTicks(graphics);
	}

	private void drawCircularLabels(java.awt.Graphics graphics) {
		graphics.setFont(font);
		graphics.setColor(color);

		java.awt.FontMetrics fontMetrics = graphics
				.getFontMetrics();
		// This is the fraction of the extent where labels sit, inside the rim. For example, an
		// offset of 20 with a diameter of 200 gives 0.5 - 0.1 = 0.4.
		double radialZoom = 0.5 - (double) innerTickOffset / (double) chartSize.diameter;
		double unit = (maxValue - minValue) / labelCount;
		float angle = angleStep(
				startAngle + sweepAngle, startAngle, labelCount);

		int i;

		java.awt.Point point;
		double radian;
		for (i = 0; i < labelCount; i++) {
			// Label i sits at the far end of the sweep minus i steps and shows minValue + i *
			// unit. Values therefore grow back toward startAngle.
			radian = ((startAngle + sweepAngle - i * angle) / 180d) * Math.PI;
			point = plot.codec.toPoint(
					centerX + radiusX * radialZoom * Math.cos(radian),
					centerY + radiusY * radialZoom * Math.sin(radian));

			String label = getLabel(minValue + unit * i, 0);

			if (Math.sin(radian) > 0) {
				// The x shift runs from 0 at cos = -1 to the full text width at cos = 1, with half
				// the width at cos = 0. This keeps the text on the inner side of its point.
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

		// This extra label at startAngle uses i == labelCount after the loop, so it shows minValue
		// + unit * labelCount, which is maxValue.
		radian = ((double) startAngle / 180d) * Math.PI;
		point = plot.codec
				.toPoint(centerX + radiusX * radialZoom * Math.cos(radian),
						centerY + radiusY * radialZoom * Math.sin(radian));

		String label = getLabel(minValue + unit * i, 0);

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
		// Each tick runs from radialZoom of the extent out to the rim at 0.5.
		double radialZoom = 0.5 - (double) innerTickOffset / (double) chartSize.diameter;
		float angle = angleStep(
				startAngle + sweepAngle, startAngle, innerTickCount);
		for (int i = 0; i < innerTickCount; i++) {
			double radian = ((startAngle + sweepAngle - i
					* angle) / 180d)
					* Math.PI;
			double aX = centerX + radiusX * 0.5 * Math.cos(radian);
			double aY = centerY + radiusY * 0.5 * Math.sin(radian);
			double bX = centerX + radiusX * radialZoom * Math.cos(radian);
			double bY = centerY + radiusY * radialZoom * Math.sin(radian);

			tickRenderer.drawLine(graphics, plot.codec.toPoint(bX, bY),
					plot.codec.toPoint(aX, aY));
		}

		// After the loop, one more tick is drawn at startAngle, so innerTickCount + 1 ticks appear
		// in all.
		double radian = ((double) startAngle / 180d) * Math.PI;
		double aX = centerX + radiusX * 0.5 * Math.cos(radian);
		double aY = centerY + radiusY * 0.5 * Math.sin(radian);
		double bX = centerX + radiusX * radialZoom * Math.cos(radian);
		double bY = centerY + radiusY * radialZoom * Math.sin(radian);

		tickRenderer.drawLine(graphics, plot.codec.toPoint(bX, bY),
				plot.codec.toPoint(aX, aY));
	}

	private void drawOuterTicks(java.awt.Graphics graphics) {
		double radialZoom = 0.5 - (double) outerTickOffset / (double) chartSize.diameter;
		float angle = angleStep(
				startAngle + sweepAngle, startAngle, outerTickCount);
		for (int i = 0; i < outerTickCount; i++) {
			double radian = ((startAngle + sweepAngle - i
					* angle) / 180d)
					* Math.PI;
			double aX = centerX + radiusX * 0.5 * Math.cos(radian);
			double aY = centerY + radiusY * 0.5 * Math.sin(radian);
			double bX = centerX + radiusX * radialZoom * Math.cos(radian);
			double bY = centerY + radiusY * radialZoom * Math.sin(radian);

			tickRenderer.drawLine(graphics, plot.codec.toPoint(bX, bY),
					plot.codec.toPoint(aX, aY));
		}

		// This closing tick at startAngle gives outerTickCount + 1 ticks in all.
		double radian = ((double) startAngle / 180d) * Math.PI;
		double aX = centerX + radiusX * 0.5 * Math.cos(radian);
		double aY = centerY + radiusY * 0.5 * Math.sin(radian);
		double bX = centerX + radiusX * radialZoom * Math.cos(radian);
		double bY = centerY + radiusY * radialZoom * Math.sin(radian);

		tickRenderer.drawLine(graphics, plot.codec.toPoint(bX, bY),
				plot.codec.toPoint(aX, aY));
	}

	private void drawHorizontalLabels(java.awt.Graphics graphics) {
		graphics.setFont(font);
		graphics.setColor(color);
		java.awt.FontMetrics fontMetrics = graphics
				.getFontMetrics();

		// 0.52 places labels just outside the rim at 0.5.
		double radialZoom = 0.52D;

		double unit = (maxValue - minValue) / labelCount;
		float angle = angleStep(
				startAngle + sweepAngle, startAngle, labelCount);

		int i;

		java.awt.Point point;
		double radian;
		for (i = 0; i < labelCount; i++) {
			radian = ((startAngle + sweepAngle - i * angle) / 180d) * Math.PI;
			point = plot.codec.toPoint(
					centerX + radiusX * radialZoom * Math.cos(radian),
					centerY + radiusY * radialZoom * Math.sin(radian));

			String label = getLabel(minValue + unit * i, 0);

			// On the right half (cos > 0) text starts at the point, and on the left half it ends
			// there. Where sin < 0 the text is also moved by its ascent.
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

		// This extra label at startAngle shows maxValue, because i equals labelCount here.
		radian = ((double) startAngle / 180d) * Math.PI;
		point = plot.codec
				.toPoint(centerX + radiusX * radialZoom * Math.cos(radian),
						centerY + radiusY * radialZoom * Math.sin(radian));

		String label = getLabel(minValue + unit * i, 0);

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
		// A true value selects drawCircularLabels and false selects drawHorizontalLabels.
		if (horizontalLabels) {
			drawCircularLabels(graphics);
		} else {
			drawHorizontalLabels(graphics);
		}
	}

	private void drawFrame(java.awt.Graphics graphics) {
		// Layout 0 centres a full ellipse in the plot. The other codes put the centre on an edge
		// or corner and double the extent across that edge, so the half or quarter still reaches
		// the far side. For layout 1, the centre is at the top middle, radiusY = 2 * height, and
		// the rim lies one height below. Codes outside 0..8 keep the previous geometry.
		switch (layout) {
			case 0:
				centerX = plot.left + (radiusX = plot.right - plot.left) / 2D;
				centerY = plot.top + (radiusY = plot.bottom - plot.top) / 2D;
				break;

			case 1:
				centerX = plot.left + (radiusX = plot.right - plot.left) / 2D;
				centerY = plot.top;
				radiusY = 2 * (plot.bottom - plot.top);
				break;

			case 2:
				centerX = plot.left + (radiusX = plot.right - plot.left) / 2D;
				centerY = plot.bottom;
				radiusY = 2 * (plot.bottom - plot.top);
				break;

			case 3:
				centerX = plot.left;
				radiusX = 2 * (plot.right - plot.left);
				centerY = plot.top + (radiusY = plot.bottom - plot.top) / 2D;
				break;

			case 4:
				centerX = plot.right;
				radiusX = 2 * (plot.right - plot.left);
				centerY = plot.top + (radiusY = plot.bottom - plot.top) / 2D;
				break;

			case 5:
				centerX = plot.left;
				radiusX = 2 * (plot.right - plot.left);
				centerY = plot.top;
				radiusY = 2 * (plot.bottom - plot.top);
				break;

			case 6:
				centerX = plot.right;
				radiusX = 2 * (plot.right - plot.left);
				centerY = plot.top;
				radiusY = 2 * (plot.bottom - plot.top);
				break;

			case 8:
				centerX = plot.left;
				radiusX = 2 * (plot.right - plot.left);
				centerY = plot.bottom;
				radiusY = 2 * (plot.bottom - plot.top);
				break;

			case 7:
				centerX = plot.right;
				radiusX = 2 * (plot.right - plot.left);
				centerY = plot.bottom;
				radiusY = 2 * (plot.bottom - plot.top);
				break;
		}

		drawSectors(graphics, plot.codec.toPoint(centerX, centerY), plot.codec
				.toPoint(radiusX, radiusY), startAngle, sweepAngle);

		// The highlight is filled after the sectors so that it covers them.
		if (highlighted) {
			painter.activeStyle = painter.highlightStyle;
			painter.fillArc(graphics, plot.codec.toPoint(centerX, centerY), plot.codec
					.toPoint(radiusX, radiusY), startAngle, sweepAngle);
		}
	}

	private void drawSectors(java.awt.Graphics graphics,
			java.awt.Point position, java.awt.Point size, int startAngle,
			int sweepAngle) {
		if (series == null) {
			return;
		}

		for (int i = 0; i < series.size(); i++) {
			AreaSeries dataGroup = null;

			// Null entries and values outside [minValue, maxValue] are skipped.
			if (null != (dataGroup = (AreaSeries) series
					.elementAt(i)) && dataGroup.value <= maxValue
					&& dataGroup.value >= minValue) {
				dataGroup.painter.chartSize = chartSize;
				// The startAngle terms cancel, leaving sweep * (1 - fraction). With sweep 180 and
				// value at a quarter of the range, the band spans 135 degrees. A value at maxValue
				// gives an empty band.
				double endAngle = sweepAngle
						- (startAngle + (dataGroup.value - minValue) / (maxValue - minValue) * sweepAngle - startAngle);

				drawSectorShape(graphics, dataGroup.painter, position, size,
						startAngle, endAngle);
			}
		}
	}

	/**
	 * Builds a closed ring segment in one pass: out along the outer arc, then back along an inner
	 * arc. endAngle is the extent from startAngle, not an absolute angle.
	 */
	private void drawSectorShape(java.awt.Graphics graphics,
			ChartPainter2 itemPainter, Point orig, Point size,
			double startAngle, double endAngle) {
		Vector allX = new Vector(), allY = new Vector();

		double sa = startAngle / 180 * Math.PI;
		double ea = (startAngle + endAngle) / 180 * Math.PI;
		// The step is extent / 200 in radians. Stepping through |extent| then yields about 200
		// outer points, for example pi / 200 for a 180-degree band. A negative extent runs the
		// other way because the loop uses |step|.
		double step = ((double) endAngle / (double) 360) * Math.PI;
		step /= 100;
		Vector points = new Vector();

		double a = Math.abs(step), sum = Math.abs(((double) endAngle / (double) 360)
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

		// The exact end point is added because the stepped loop can stop short of ea.
		double x = orig.x + (Math.cos(ea) * (size.x / 2));
		double y = orig.y + (Math.sin(ea) * (size.y / 2));

		allX.addElement(new Float(x));
		allY.addElement(new Float(y));
		points.addElement(new Point((int) Math.round(x), (int) Math.round(y)));

		// The inner arc is 40 smaller in each extent, so the band is 20 thick on each side.
		final int innerVariation = 40;
		Point innerSize = new Point((int) size.x - innerVariation,
				(int) size.y - innerVariation);

		// sa now sits at the far end, so this loop walks the inner arc back toward startAngle.
		for (double i = sum; i > 0; i -= a) {
			x = orig.x + (Math.cos(sa) * (innerSize.x / 2));
			y = orig.y + (Math.sin(sa) * (innerSize.y / 2));
			allX.addElement(new Float(x));
			allY.addElement(new Float(y));
			points.addElement(new Point((int) Math.round(x),
					(int) Math.round(y)));
			sa -= step;
		}

		x = orig.x + (Math.cos(startAngle / 180 * Math.PI) * (innerSize.x / 2));
		y = orig.y + (Math.sin(startAngle / 180 * Math.PI) * (innerSize.y / 2));
		allX.addElement(new Float(x));
		allY.addElement(new Float(y));
		points.addElement(new Point((int) Math.round(x), (int) Math.round(y)));

		// Both point lists hold the same outline in the same order. Float coordinates are used
		// when a float painter exists; otherwise the rounded points are used.
		if (itemPainter.getFloatPainter() != null) {
			float[] xPoints = new float[allX.size()], yPoints = new float[xPoints.length];
			for (int i = 0; i < xPoints.length; i++) {
				xPoints[i] = ((Float) allX.elementAt(i)).floatValue();
				yPoints[i] = ((Float) allY.elementAt(i)).floatValue();
			}
			itemPainter.getFloatPainter().fillPolygon(graphics, xPoints, yPoints);
		} else {
			java.awt.Point[] ps = new java.awt.Point[points.size()];

			for (int i = 0; i < ps.length; i++) {
				ps[i] = (Point) points.elementAt(i);
			}
			itemPainter.fillPolygon(graphics, ps);
		}
	}

	private void drawTicks(java.awt.Graphics graphics) {
		// Inner ticks are painted first, then labels, then outer ticks, so later layers cover
		// earlier ones.
		if (innerTicks) {
			drawInnerTicks(graphics);
		}
		if (labels) {
			drawLabels(graphics);
		}
		if (outerTicks) {
			drawOuterTicks(graphics);
		}
	}

	public final boolean isHorizontalLabels() {
		return horizontalLabels;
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
		// Codes outside 0..8 store the layout but leave startAngle and sweepAngle unchanged. A
		// negative sweep runs the arc in the opposite direction.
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
