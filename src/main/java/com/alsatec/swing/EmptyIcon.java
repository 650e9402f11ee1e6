package com.alsatec.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * EmptyIcon is an empty icon without content
 * 
 * If you want a fixed area for a component put this icon to it.
 */
public class EmptyIcon implements Icon {
    /**
     * The icon only reserves width by height pixels; paintIcon draws nothing.
     */
    private int height;
    private int width;

    public EmptyIcon(int width, int height) {
        this.height = height;
        this.width = width;
    }

    public final int getIconHeight() {
        return height;
    }

    public final int getIconWidth() {
        return width;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {

    }

}
