/*
 * Shared layout constants: 2-pixel insets on every side, an empty border of 15 pixels on top and
 * 10 on the left, bottom and right, and fixed width-by-height sizes for combos, fields, spinners,
 * buttons, icons and panels.
 */
package com.alsatec.chartui;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public final class ChartSizes {
    public static final Insets defaultInsets = new Insets(2, 2, 2, 2);
    public static final EmptyBorder defaultBorder = new EmptyBorder(15, 10, 10, 10);

    static {
        new Dimension(90, 25);
    }

    public static final Dimension comboSize = new Dimension(90, 21);

    public static final Dimension fieldSize = new Dimension(85, 21);
    public static final Dimension spinnerSize = new Dimension(30, 21);
    public static final Dimension buttonSize = new Dimension(40, 20);
    public static final Dimension iconSize = new Dimension(30, 30);
    public static final Dimension panelSize = new Dimension(80, 80);
}
