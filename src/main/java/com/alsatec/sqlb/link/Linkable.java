/*
 * Contract for objects a Link can join: candidate points per port, the side a point lies on, and
 * the four side codes.
 */
package com.alsatec.sqlb.link;

import java.awt.Point;

public interface Linkable {
	public static final int SIDE_TOP = 0x0;
	public static final int SIDE_RIGHT = 0x1;
	public static final int SIDE_LEFT = 0x2;
	public static final int SIDE_BOTTOM = 0x3;

	/**
	 * 获得可能连接线的坐标点
	 */
	public Point[] getPoints(Object linkKey);

	public int getSide(Point p);

	public Link connectTo(Linkable source);

	public Object getData();

}
