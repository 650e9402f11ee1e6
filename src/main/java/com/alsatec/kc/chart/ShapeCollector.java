package com.alsatec.kc.chart;

import java.awt.FontMetrics;
import java.awt.Point;
import java.util.Vector;

/**
 * shapes and shapeOwners are parallel lists: the path at index i belongs to the owner at index i.
 * Every add appends to both.
 */
final public class ShapeCollector implements java.io.Serializable {
	Vector shapes = new Vector();
	Vector shapeOwners = new Vector();

	public ShapeCollector() {
		super();
	}

	public ShapeCollector(ChartOptions chartOptions) {
		super();
	}

	// ************** Record the path of an arc *****
	public final synchronized void addArc(Object owner, Point center,
			Point size, int startAngle, int sweepAngle) {
		// 100 steps per full turn
		double step = 0.06283185307179587D;
		double sa = startAngle / 180D * Math.PI;
		double arc = sweepAngle / 180D * Math.PI;

		// This gives 100 steps for 360 degrees and 25 for 90. A negative sweep steps backwards,
		// so total stays positive.
		if (arc < 0) {
			step = -step;
		}
		int total = (int) (arc / step);
		Point[] points = new Point[total + 2];

		// Points run along the arc, then to its exact end, then to the centre, which closes a pie
		// slice. Coordinates are truncated, not rounded.
		points[total + 1] = center;
		int x = center.x + (int) (Math.cos(sa + arc) * (size.x / 2));
		int y = center.y + (int) (Math.sin(sa + arc) * (size.y / 2));
		points[total] = new java.awt.Point(x, y);

		for (int i = 0; i < total; i++) {
			x = center.x + (int) (Math.cos(sa) * (size.x / 2));
			y = center.y + (int) (Math.sin(sa) * (size.y / 2));
			points[i] = new java.awt.Point(x, y);
			sa += step;
		}

		shapes.addElement(points);
		shapeOwners.addElement(owner);
	}

	// ************** Record a rectangle grown by two pixels on each side *****
	public final void addPaddedRect(Object owner, Point topLeft, Point bottomRight) {
		addRect(owner, new Point(topLeft.x - 2, topLeft.y - 2), new Point(
				bottomRight.x + 2, bottomRight.y + 2));
	}

	// ************** Record a copy of a polygonal path *****
	public final synchronized void addPolygon(Object owner, Point[] points) {
		// Only the array is new; it holds the caller's Point objects themselves.
		Point[] ps = new Point[points.length];

		for (int i = 0; i < points.length; i++) {
			ps[i] = points[i];
		}

		shapes.addElement(ps);
		shapeOwners.addElement(owner);
	}

	// ************** Record a band around a path, two pixels on each side *****
	public final synchronized void addOutlinedPolygon(Object owner,
			Point[] points) {
		Point[] ps = new Point[points.length * 2];

		for (int i = 0; i < points.length; i++) {
			// A new point 2 right of and 2 below the caller's point. The mirror point lies
			// 2 left of and 2 above the original.
			ps[i] = new Point(points[i].x + 2, points[i].y + 2);

			// The offset copy is stored in reverse, so the path goes out along one side and back
			// along the other.
			ps[ps.length - i - 1] = new Point(points[i].x - 2,
					points[i].y - 2);
		}

		shapes.addElement(ps);
		shapeOwners.addElement(owner);
	}

	// ************** Record a rectangular path *****
	public final synchronized void addRect(Object owner, Point topLeft,
			Point bottomRight) {
		Point[] points = new Point[4];

		points[0] = new Point(topLeft.x, topLeft.y);
		points[1] = new Point(topLeft.x, bottomRight.y);
		points[2] = new Point(bottomRight.x, bottomRight.y);
		points[3] = new Point(bottomRight.x, topLeft.y);

		shapes.addElement(points);
		shapeOwners.addElement(owner);
	}

	// ************** Record the bounds of a text string *****
	public final synchronized void addTextBounds(Object owner, int x, int y,
			String text, FontMetrics metrics) {

		int width = metrics.stringWidth(text);
		int height = metrics.getHeight();

		Point[] points = new Point[4];

		// (x, y) is taken as the top-left corner. The box extends down by the font height and
		// right by the text width.
		points[0] = new Point(x, y);
		points[1] = new Point(x, y + height);
		points[2] = new Point(x + width, y + height);
		points[3] = new Point(x + width, y);

		shapes.addElement(points);
		shapeOwners.addElement(owner);
	}

	public final synchronized void clear() {
		// Both lists are replaced together so their indices stay paired.
		shapes = new Vector();
		shapeOwners = new Vector();
	}
}
