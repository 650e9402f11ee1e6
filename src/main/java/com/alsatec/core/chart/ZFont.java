/*
 * Holds a chart font's face, style, size and fore and back colours, builds an AWT Font from them
 * and draws text with them. paint swaps this font onto the Graphics, fills a text-sized box in the
 * back colour when there is one, draws the text in the fore colour (black when null) and puts back
 * the caller's font and colour. getRegistrableProperties lists the five properties by name and
 * type, matching the getter and setter pairs.
 */
package com.alsatec.core.chart;

import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * A chart font: face, style and size with its own fore and back colour (a null back colour
 * leaves the ground unfilled). The report file stores it as a bean of these five properties.
 */
public class ZFont implements ZPropertyAccessor, Serializable {
    private static final long serialVersionUID = 1L;

    private String face;
    private int style;
    private int size;
    private Color foreColor;
    private Color backColor;

    public ZFont() {
        // Defaults to 12-point plain Dialog in black with no back colour, so paint fills no box.
        this("Dialog", Font.PLAIN, 12, Color.black, null);
    }

    public ZFont(String face, int style, int size, Color foreColor, Color backColor) {
        this.face = face;
        this.style = style;
        this.size = size;
        this.foreColor = foreColor;
        this.backColor = backColor;
    }

    public String getFace() {
        return face;
    }

    public int getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    public Color getForeColor() {
        return foreColor;
    }

    public Color getBackColor() {
        return backColor;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    public void setBackColor(Color backColor) {
        this.backColor = backColor;
    }

    /**
     * A new Font is built on every call, so a changed face, style or size shows on the next paint.
     */
    public Font asFont() {
        return new Font(face, style, size);
    }

    /** Draws text with its top left corner at x, y, on the back colour when there is one. */
    public void paint(Graphics g, String text, int x, int y) {
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        g.setFont(asFont());
        // Metrics are read after setFont so that width, height and ascent belong to this font and
        // not the caller's.
        FontMetrics fm = g.getFontMetrics();
        if (backColor != null) {
            g.setColor(backColor);
            // The box spans the string's advance width and the full line height from y down; for
            // text 40 wide in a font 15 high at (10, 20), it fills x 10 to 50 and y 20 to 35.
            g.fillRect(x, y, fm.stringWidth(text), fm.getHeight());
        }
        g.setColor(foreColor == null ? Color.black : foreColor);
        // drawString takes a baseline, so adding the ascent puts the top of the text at y.
        g.drawString(text, x, y + fm.getAscent());
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] { new ZPropertyDescriptor("Face", String.class),
                new ZPropertyDescriptor("Style", int.class), new ZPropertyDescriptor("Size", int.class),
                new ZPropertyDescriptor("ForeColor", Color.class), new ZPropertyDescriptor("BackColor", Color.class) };
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
