/*
 * Models a directed connection between two Linkable ends and draws it as a polyline with an
 * arrowhead at the target. computePoints asks each end for candidate points for its port, picks
 * the nearest pair, pushes a short stub out from each end according to the side getSide reports,
 * and lays the arrow wings at the target end. paint calls computePoints before drawing, and
 * hitTest reuses the six points left by the last computation. Selection only widens the stroke,
 * and the attribute map holds free-form values such as the display name.
 */
package com.alsatec.sqlb.link;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Map;

/**
 * 连接线模型
 */
public class Link {

	/**
	 * Attribute key whose value, when set, replaces the generated source-to-target text in
	 * toString.
	 */
	public static final String LINK_NAME_KEY = "linkName";

	/** 线段坐标偏移量 */
	private static final int OFFSET = 8;

	private static final Color LINE_COLOR = Color.black;

	/** 选中线宽 */
	private static final int SELECTED_STROKE_WIDTH = 2;

	/** 箭头长 */
	private static final int TIP_LENGTH = 4;

	/** 箭头前面的点索引 */
	private static final int ARROW_BASE_INDEX = 3;

	/** 箭头索引 */
	private static final int ARROW_TIP_INDEX = 3;

	/**
	 * One scratch line shared by every Link and every static hitTest call; it is overwritten for
	 * each segment tested.
	 */
	private static Line2D P2P1 = new Line2D.Float();

	/**
	 * Each end is asked for its candidate points by passing the matching port object to getPoints.
	 */
	Linkable source, target;

	Object sourcePort, targetPort;

	boolean selected = false;

	Map attributes = new HashMap();

	/**
	 * Filled by computePoints: 0 and 3 are the real endpoints, 1 and 2 the shifted stubs, 4 and 5
	 * the arrow wings beside point 3.
	 */
	Point[] points = new Point[6];

	public Link(Linkable source, Linkable target, Object sourcePort,
			Object targetPort) {
		this.source = source;
		this.target = target;
		this.sourcePort = sourcePort;
		this.targetPort = targetPort;
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}

	public void paint(Graphics g) {
		// Points are recomputed on every paint, so moving an end moves the line on the next
		// repaint without any extra notification.
		computePoints();
		Graphics2D g2d = (Graphics2D) g;

		Stroke oldStroke = null;

		if (selected) {
			oldStroke = g2d.getStroke();
			g2d.setStroke(new BasicStroke(SELECTED_STROKE_WIDTH));
		}

		g2d.setColor(LINE_COLOR);

		// Draws the five segments 0-1 through 4-5, which include the stubs, the middle run and two
		// edges of the arrow triangle.
		for (int i = 0; i < points.length - 1; i++)
			g.drawLine(points[i].x, points[i].y, points[i + 1].x,
					points[i + 1].y);

		// 绘制三角形
		g2d.drawLine(points[ARROW_BASE_INDEX].x, points[ARROW_BASE_INDEX].y,
				points[ARROW_TIP_INDEX + 1].x, points[ARROW_TIP_INDEX + 1].y);
		// Together with the segment 3-4 drawn just above and the segment 4-5 from the loop, this
		// closes the triangle 3-4-5.
		g2d.drawLine(points[ARROW_BASE_INDEX].x, points[ARROW_BASE_INDEX].y,
				points[ARROW_TIP_INDEX + 2].x, points[ARROW_TIP_INDEX + 2].y);

		// oldStroke is only non-null when the selected stroke was installed, so an unselected
		// paint leaves the caller's stroke untouched.
		if (oldStroke != null)
			g2d.setStroke(oldStroke);
	}

	/**
	 * 计算连接线中点，共有六个点，
	 * 
	 * <PRE>
	 * 0--1 2-- 3 +--+ 
	 *            |  |
	 *            +--+
	 * </PRE>
	 * 
	 * 最后三个点用于绘制箭头，最前和最后一个用于绘制直线
	 */
	public Point[] computePoints() {

		// p[0] is the source candidate and p[1] the target candidate with the smallest distance
		// between them.
		Point[] p = closestPoints(source.getPoints(sourcePort), target
				.getPoints(targetPort));

		// 直线两个点
		points[0] = p[0];
		points[3] = p[1];
		// Clones keep the stub points separate, so shifting them leaves the real endpoints 0 and 3
		// where they are.
		points[1] = (Point) p[0].clone();
		points[2] = (Point) p[1].clone();

		points[4] = new Point();
		points[5] = new Point();

		// Example: a source point at (100,50) on SIDE_RIGHT gives points[1] = (108,50), an 8-pixel
		// stub to the right; points[2] is shifted the same way at the target.
		shiftPoint(points[1], p[0], source.getSide(p[0]));
		shiftPoint(points[2], p[1], target.getSide(p[1]));
		// The arrow is oriented by the side of the target that the end point lies on.
		layoutArrow(target.getSide(p[1]));

		return points;
	}

	/**
	 * Example for SIDE_TOP with tip (50,20): wing 4 = (47,16) and wing 5 = (53,16), so the wings
	 * sit outside the target and the arrow points inward. An unknown side leaves both wings at
	 * (0,0).
	 */
	private void layoutArrow(int side) {
		switch (side) {
		case Linkable.SIDE_TOP:
			points[4].x = points[3].x - TIP_LENGTH + 1;
			points[5].x = points[3].x + TIP_LENGTH - 1;
			points[4].y = points[3].y - TIP_LENGTH;
			points[5].y = points[4].y;
			break;
		case Linkable.SIDE_BOTTOM:
			points[4].x = points[3].x - TIP_LENGTH + 1;
			points[5].x = points[3].x + TIP_LENGTH - 1;
			points[4].y = points[3].y + TIP_LENGTH;
			points[5].y = points[4].y;
			break;
		case Linkable.SIDE_LEFT:
			points[4].x = points[3].x - TIP_LENGTH;
			points[5].x = points[4].x;
			points[4].y = points[3].y - TIP_LENGTH + 1;
			points[5].y = points[3].y + TIP_LENGTH - 1;
			break;
		case Linkable.SIDE_RIGHT:
			points[4].x = points[3].x + TIP_LENGTH;
			points[5].x = points[4].x;
			points[4].y = points[3].y - TIP_LENGTH + 1;
			points[5].y = points[3].y + TIP_LENGTH - 1;
			break;
		}
	}

	/**
	 * 计算从/向其它组件时连线的中点坐标
	 */
	private void shiftPoint(Point point, Point o, int side) {
		switch (side) {
		case Linkable.SIDE_TOP:
			point.y = o.y - OFFSET;
			break;
		case Linkable.SIDE_BOTTOM:
			point.y = o.y + OFFSET;
			break;
		case Linkable.SIDE_LEFT:
			point.x = o.x - OFFSET;
			break;
		case Linkable.SIDE_RIGHT:
			point.x = o.x + OFFSET;
			break;
		}
	}

	/**
	 * 返回两个点数组中距离最近的一对点
	 * 
	 * @param a
	 *            数组1
	 * @param b
	 *            数组2
	 * @return {数组1中最近的点,数组2中最近的点}
	 */
	public Point[] closestPoints(Point[] a, Point[] b) {
		// Either array being null yields null rather than a pair.
		if (a == null || b == null)
			return null;
		Point[] c = new Point[2];
		c[1] = null;
		c[0] = null;
		// Starting at MAX_VALUE makes the first pair win; empty arrays return {null, null}.
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < b.length; j++) {
				int dist = (int) a[i].distance(b[j]);
				// Distances are truncated to int and only a strictly smaller one replaces the
				// pair, so of two pairs at 5.2 and 5.9 the first found is kept.
				if (dist < min) {
					c[0] = a[i];
					c[1] = b[j];
					min = dist;
				}
			}

		}
		return c;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Tests against the points from the last computePoints call, which paint performs, so the
	 * result follows the line as last drawn.
	 */
	public boolean hitTest(int x, int y) {
		return hitTest(points, x, y);
	}

	public static boolean hitTest(Point[] points, int x, int y) {
		for (int i = 0; i < points.length - 1; i++) {
			P2P1.setLine(points[i].x, points[i].y, points[i + 1].x,
					points[i + 1].y);

			// A click within 3 pixels of any segment, arrow edges included, counts as a hit.
			if (P2P1.ptSegDist(x, y) <= 3)
				return true;
		}
		return false;
	}

	public Linkable getSource() {
		return source;
	}

	public Linkable getTarget() {
		return target;
	}

	/**
	 * 返回显示箭头
	 */
	public String toString() {
		// A name stored under LINK_NAME_KEY takes priority over the "source.port -> target.port"
		// form.
		Object obj = getAttribute(LINK_NAME_KEY);
		if (obj != null)
			return "" + obj;
		return "" + source + "." + sourcePort + " -> " + target + "."
				+ targetPort;
	}

	public Object getTargetPort() {
		return targetPort;
	}

	public Object getSourcePort() {
		return sourcePort;
	}
}
