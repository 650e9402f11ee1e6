/*
 * Blank icon that reports a 16x16 size but draws nothing, taking up icon space without painting.
 */
package com.alsatec.designer.action;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

final class SpacerIcon implements Icon {

    private int height = 16;

    private int width = 16;


    public final int getIconHeight() {
        return height;
    }

    public final int getIconWidth() {
        return width;
    }

    /**
     * Intentionally empty: only the size matters.
     */
    public final void paintIcon(Component c, Graphics g, int x, int y) {
    }

}
