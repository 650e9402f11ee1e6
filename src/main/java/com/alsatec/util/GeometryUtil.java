/*
 * Hit-testing helpers that decide whether a point lies within a given distance of a line segment
 * or a polyline, plus a debugging printer for arrays.
 */
package com.alsatec.util;

import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * <pre>
 *   几何相关计算工具类
 * </pre>
 * 
 */
public final class GeometryUtil {
	private GeometryUtil() {
	}

	/**
	 * One Line2D is reused by every call to isNearSegment rather than being allocated each time.
	 */
	private static Line2D segment = new Line2D.Float();

	/**
	 * <pre>
	 *   判断(x, y)是否在线段(x0, y0)-(x1, y1)附近
	 * </pre>
	 */
	public static boolean isNearSegment(int x0, int y0, int x1, int y1, int x,
			int y, float div) {
		segment.setLine(x0, y0, x1, y1);
		
		return segment.ptSegDist(x, y) <= div;
	}

	/**
	 * <pre>
	 *   判断(x, y)是否在多线段points附近
	 * </pre>
	 */
	public static boolean isNearPolyline(Point[] points, int x, int y, float div) {
		// Checks each consecutive pair of points; fewer than two points gives false.
		for (int i = 0; i < points.length - 1; i++) {
			Point p1 = points[i];
			Point p2 = points[i + 1];
			if (isNearSegment(p1.x, p1.y, p2.x, p2.y, x, y, div))
				return true;
		}

		return false;
	}

	public static void printArray(Object[] array) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				System.out.print(array[i] + ",");
			}
			System.out.println("");
		}
	}
}
