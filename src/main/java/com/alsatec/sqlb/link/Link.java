/*
 * Models and paints a directed link between anchor points of two LinkEndpoints, selected by
 * sourceKey and targetKey. Each paint recomputes the geometry: it finds the closest pair of
 * anchors, adds an 8-pixel stub out from the side each end sits on, and builds an arrow head at
 * the target anchor, storing all of it in pts. hitTest reads the pts left by the latest paint, so
 * it tests the position that was last drawn. User properties live in a map, and a "linkName"
 * property takes the place of the default toString text.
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
 * This class represents a link drawn between two endpoints.
 *
 */
public final class Link {
    private final static Color lineColor = Color.black;
    /**
     * A single Line2D is shared by every Link and reused by isNear for each segment test.
     */
    private static Line2D hitLine = new Line2D.Float(); //  used in ptSegDist method

    LinkEndpoint from;
    LinkEndpoint to;
    Object sourceKey;
    Object targetKey;
    boolean highlighted = false;

    /**
     * Hold User properties.
     */
    Map properties = new HashMap();

    /**
     * Stores the points of the link line followed by the two arrow head points.
     */
    Point pts[] = new Point[6];

    /**
     * Construct Link between two endpoints.
     */
    public Link(LinkEndpoint from, LinkEndpoint to, Object sourceKey, Object targetKey) {
        this.from = from;
        this.to = to;
        this.sourceKey = sourceKey;
        this.targetKey = targetKey;
    }

    public Object getProperty(Object name) {
        return properties.get(name);
    }

    public void setProperty(Object name, Object value) {
        properties.put(name, value);
    }

    public void paint(Graphics g) {
        computePoints();

        Graphics2D g2 = (Graphics2D) g;
        // The old stroke is saved only when the link is highlighted, and it is restored afterwards
        // so that the 2-pixel width does not carry over into later painting on the same Graphics.
        Stroke bs = null;
        if (highlighted) {
            bs = g2.getStroke();
            g2.setStroke(new BasicStroke((float) 2.0));
        }
        g2.setColor(Link.lineColor);
        // The loop joins each consecutive pair of the six points. Besides the path 0-1-2-3, it
        // draws 3-4 and the barb base 4-5, and with the two lines below this closes the arrow head
        // into a triangle.
        for (int i = 0; i < pts.length - 1; i++) {
            g.drawLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y);
        }
        g2.drawLine(pts[3].x, pts[3].y, pts[4].x, pts[4].y);
        g2.drawLine(pts[3].x, pts[3].y, pts[5].x, pts[5].y);
        if (bs != null) {
            g2.setStroke(bs);
        }
    }

    private Point[] computePoints() {
        // pts[0] and pts[3] share the chosen anchor Point objects. The stub points are clones, so
        // adjustPoint can move them without changing the anchors.
        Point[] pl = closestPoints(from.getAnchors(sourceKey), to.getAnchors(targetKey));
        pts[0] = pl[0];
        pts[1] = (Point) pl[0].clone();
        pts[2] = (Point) pl[1].clone();
        pts[3] = pl[1];
        pts[4] = new Point();
        pts[5] = new Point();

        // Each stub point is moved 8 pixels out from the side its anchor lies on; for example, a
        // source anchor at (100,50) on SIDE_RIGHT gives pts[1] = (108,50).
        adjustPoint(pts[1], pl[0], from.sideOf(pl[0]));
        adjustPoint(pts[2], pl[1], to.sideOf(pl[1]));
        drawArrowHead(to.sideOf(pl[1]));
        return pts;
    }

    /**
     * Places the two barbs 4 pixels out from the target anchor and 3 pixels to either side of it.
     * For example, anchor (60,20) on SIDE_TOP gives (57,16) and (63,16). Any other side value
     * leaves both barbs at (0,0).
     */
    private void drawArrowHead(int side) {
        switch (side) {
        case Linkable.SIDE_TOP:
            pts[4].x = pts[3].x - 3;
            pts[5].x = pts[3].x + 3;
            pts[4].y = pts[3].y - 4;
            pts[5].y = pts[4].y;
            break;
        case Linkable.SIDE_RIGHT:
            pts[4].x = pts[3].x + 4;
            pts[5].x = pts[4].x;
            pts[4].y = pts[3].y - 3;
            pts[5].y = pts[3].y + 3;
            break;
        case Linkable.SIDE_LEFT:
            pts[4].x = pts[3].x - 4;
            pts[5].x = pts[4].x;
            pts[4].y = pts[3].y - 3;
            pts[5].y = pts[3].y + 3;
            break;
        case Linkable.SIDE_BOTTOM:
            pts[4].x = pts[3].x - 3;
            pts[5].x = pts[3].x + 3;
            pts[4].y = pts[3].y + 4;
            pts[5].y = pts[4].y;
            break;
        default:
            break;
        }
    }

    /**
     * Only the coordinate across the side changes; for any other side value the point stays on its
     * anchor.
     */
    private static void adjustPoint(Point p, Point anchor, int side) {
        switch (side) {
        case Linkable.SIDE_TOP:
            p.y = anchor.y - 8;
            break;
        case Linkable.SIDE_RIGHT:
            p.x = anchor.x + 8;
            break;
        case Linkable.SIDE_LEFT:
            p.x = anchor.x - 8;
            break;
        case Linkable.SIDE_BOTTOM:
            p.y = anchor.y + 8;
            break;
        default:
        }
    }

    /**
     * Compares every pair by distance truncated to an int and keeps the first pair that reaches
     * the minimum, since ties fail the strict less-than. Returns null if either list is null, and
     * a pair of nulls if either list is empty.
     */
    private static Point[] closestPoints(Point[] p1list, Point[] p2list) {
        if (p1list == null || p2list == null) {
            return null;
        }
        Point[] pts = new Point[2];
        pts[0] = pts[1] = null;
        int mindis = Integer.MAX_VALUE;
        for (int i = 0; i < p1list.length; i++) {
            for (int j = 0; j < p2list.length; j++) {
                int dis = (int) (p1list[i].distance(p2list[j]));
                if (dis < mindis) {
                    pts[0] = p1list[i];
                    pts[1] = p2list[j];
                    mindis = dis;
                }
            }
        }
        return pts;
    }

    public void setHighlighted(boolean state) {
        highlighted = state;
    }

    /**
     * Hit Test engine.
     */
    public boolean hitTest(int x, int y) {
        return isNear(pts, x, y);
    }

    /**
     * A point is a hit when it lies within 3 pixels of any segment between consecutive points,
     * including the arrow barbs.
     */
    private static boolean isNear(Point[] pts, int x, int y) {
        for (int i = 0; i < pts.length - 1; i++) {
            hitLine.setLine(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y);

            if (hitLine.ptSegDist(x, y) <= 3.0) {
                return true;
            }
        }

        return false;
    }

    public LinkEndpoint getFrom() {
        return from;
    }

    public LinkEndpoint getTo() {
        return to;
    }

    /**
     * Without a "linkName" property the text is built from both endpoints and keys, in the form
     * "from.sourceKey -> to.targetKey".
     */
    public String toString() {
        Object name = getProperty("linkName");
        if (name != null) {
            return "" + name;
        }

        return "" + from + "." + sourceKey + " -> " + to + "." + targetKey;
    }

    public Object getTargetKey() {
        return targetKey;
    }

    public Object getSourceKey() {
        return sourceKey;
    }
}
