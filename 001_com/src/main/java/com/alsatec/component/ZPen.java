/*
 * Base for drawn components that carry a line pattern and a line width. The settings are applied
 * either to a live Graphics2D through setStroke or copied onto a StrokedView through printStroke
 * when printing.
 */
package com.alsatec.component;

import com.alsatec.core.view.StrokedView;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

public abstract class ZPen extends ZComponent {

    private int linePattern;
    private float lineSize = 1f;

    /**
     * Indexed by linePattern. Slot 0 stays null, which means a solid line, and the static block
     * fills slots 1 to 5, so valid patterns are 0 to 5.
     */
    public static Object[] storedLinePatterns = new Object[6];

    static {
        float patternValue = 1.1f;
        for(int i = 1; i < storedLinePatterns.length; i++) {
            storedLinePatterns[i] = new float[]{patternValue};
            patternValue = patternValue+1f;
        }
    }

    public ZPen() {
    }

    public ZPen(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void setLinePattern(int linePattern) {
        this.linePattern = linePattern;
    }

    public int getLinePattern() {
        return linePattern;
    }

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }

    public float getLineSize() {
        return lineSize;
    }

    protected void printStroke(StrokedView view) {
        view.setLinePattern(getLinePattern());
        view.setLineSize(getLineSize());
    }

    protected void setStroke(Graphics2D g) {

        float lineWidth = getLineSize();
        // Pattern 3 yields dash {3.1}, so dashes and gaps alternate every 3.1 units. Pattern 0
        // yields null and takes the plain solid stroke below.
        float[] dash = (float[]) storedLinePatterns[getLinePattern()];

        BasicStroke stroke;
        if(dash == null) {
            stroke = new BasicStroke(lineWidth);
        } else {
            stroke = new BasicStroke(lineWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
        }

        g.setStroke(stroke);

    }
}
