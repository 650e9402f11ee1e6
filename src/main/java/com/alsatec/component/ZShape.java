/*
 * Base for shapes whose border is not always drawn: both constructors turn setBorderAlways off.
 */
package com.alsatec.component;

public abstract class ZShape extends ZPen {

    public ZShape() {
        setBorderAlways(false);
    }

    public ZShape(int x, int y, int width, int height) {
        super(x, y, width, height);
        setBorderAlways(false);
    }

}
