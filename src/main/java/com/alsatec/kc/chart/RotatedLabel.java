/*
 * Holds the text lines, bounds, angle and end points of an angled label, with a quadrant flag set
 * from the angle.
 */
package com.alsatec.kc.chart;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

final class RotatedLabel {
    Vector texts = new Vector();
    Rectangle bounds;
    double angle = 0;
    Point start;
    Point end;
    boolean firstQuadrant = false;
    boolean fourthQuadrant = false;
    boolean secondQuadrant = false;
    boolean thirdQuadrant = false;

    protected final void addText(String text) {
        texts.addElement(text);
    }

    /**
     * Flags are only set, never cleared. Anything unmatched, such as π up to 3π/2 or values
     * outside 0 to 2π, counts as third.
     */
    protected final void setAngle(double a) {
        angle = a;
        if ((angle >= Math.PI + Math.PI / 2) && (angle <= Math.PI * 2)) {
            fourthQuadrant = true;
        } else if (angle >= 0 && angle < Math.PI / 2) {
            firstQuadrant = true;
        } else if (angle >= Math.PI / 2 && angle < Math.PI) {
            secondQuadrant = true;
        } else {
            thirdQuadrant = true;
        }
    }

}
