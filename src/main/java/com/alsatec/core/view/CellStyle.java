/*
 * Read-only view of the visual settings for one cell: format, colours, border, font, two integer
 * alignments and a word-wrap flag, so styles can be cloned and serialized.
 */
package com.alsatec.core.view;

import com.alsatec.formatter.ZFormat;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public interface CellStyle extends Cloneable, Serializable {

    public ZFormat getFormat();

    public Color getBackColor();

    public ZBorder getBorder();

    public Font getFont();

    public Color getForeColor();

    public int getHorizontalAlignment();

    public int getVerticalAlignment();

    public boolean isWordwrap();

}
