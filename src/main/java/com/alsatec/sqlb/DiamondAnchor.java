/*
 * Link endpoint shaped as a small diamond around a centre point, with four anchor points; links
 * made from it record a null key for this end.
 */
package com.alsatec.sqlb;

import com.alsatec.sqlb.link.Link;
import com.alsatec.sqlb.link.LinkEndpoint;

import java.awt.Point;

final class DiamondAnchor implements LinkEndpoint {

    // 上、右、左、下 四个点
    Point[] handles = new Point[4];

    DiamondAnchor() {
        for (int i = 0; i < handles.length; i++) {
            handles[i] = new Point();
        }
    }

    public Object getKey() {
        return null;
    }

    public Link linkTo( LinkEndpoint other ) {
        return new Link( this, other, this.getKey(), other.getKey());
    }

    /**
     * For centre (10,10) the handles become (10,8), (12,10), (8,10) and (10,12). The existing
     * points are changed in place, so the array getAnchors returned earlier also shows the new
     * position.
     */
    public void setPosition( int x , int y ) {
        handles[0].x = x;
        handles[0].y = y - 2;

        handles[1].x = x + 2;
        handles[1].y = y;

        handles[2].x = x - 2;
        handles[2].y = y;

        handles[3].x = x;
        handles[3].y = y + 2;
    }

    public Point[] getAnchors( Object key ) {
        return handles;
    }

    /**
     * Matches by exact coordinates against handles 0 to 3; a point that matches none yields 0, the
     * top handle's index.
     */
    public int sideOf( Point point ) {
        for (int i = 0; i < handles.length; i++) {
            if (handles[i].equals( point)) {
                return i;
            }
        }

        return 0;
    }
}
