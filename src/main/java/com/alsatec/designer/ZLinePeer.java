package com.alsatec.designer;

import com.alsatec.component.ZComponent;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/**
 * Peer of a line: it is hit near its segment, and only its two ends are handles.
 */
public class ZLinePeer extends ZComponentPeer {

	public ZLinePeer(ReportPanel owner, ZComponent target) {
		super(owner, target);
	}

	public boolean hit(int x, int y) {
		return Line2D.ptSegDist(getStartPoint().getX(), getStartPoint().getY(), getEndPoint().getX(),
				getEndPoint().getY(), x, y) <= HALF_FOCUSED_POINT_SIZE;
	}

	public boolean hit(Rectangle rect) {
		return rect.intersectsLine(getStartPoint().getX(), getStartPoint().getY(), getEndPoint().getX(),
				getEndPoint().getY());
	}

	/**
	 * The corner handles at the ends of the line; any other handle is none.
	 */
	public int hitHot(Point point) {
		int hs = super.hitHot(point);
		if (hs == NORTH_WEST || hs == NORTH_EAST || hs == SOUTH_WEST || hs == SOUTH_EAST) {
			Point p = new Point(point.x + getX(), point.y + getY());
			if (p.distance(getStartPoint().toPoint()) <= FOCUSED_POINT_SIZE
					|| p.distance(getEndPoint().toPoint()) <= FOCUSED_POINT_SIZE)
				return hs;
		}
		return NOT_HIT;
	}

	public int getFocusedBoxes(Point[] rects) {
		Point origin = new Point(getX(), getY());
		rects[0].setLocation(0, 0);
		getOwner().toAbsolute(this, rects[0]);
		int dx = rects[0].x - origin.x, dy = rects[0].y - origin.y;
		rects[0].setLocation(getStartPoint().getX() + dx, getStartPoint().getY() + dy);
		rects[1].setLocation(getEndPoint().getX() + dx, getEndPoint().getY() + dy);
		return 2;
	}
}
