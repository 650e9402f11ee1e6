package com.alsatec.swing;

import javax.swing.Icon;

/**
 * FixedSizeIcon is abstract implement of icon with fixed width and height
 */
public  abstract class FixedSizeIcon implements Icon {

    /**
     * Size is fixed at construction; subclasses only supply paintIcon.
     */
    int  width, height;

    public FixedSizeIcon(int width,int height){
        this.width = width;
        this.height = height;
    }


    public final int getIconHeight() {
        return height;
    }

    public final int getIconWidth() {
        return width;
    }
}
