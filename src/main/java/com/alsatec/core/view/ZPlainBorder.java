package com.alsatec.core.view;

import com.alsatec.core.ZMessages;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * 
 * class ZPlainBorder
 * 
 */
public class ZPlainBorder implements ZBorder {

	static final long serialVersionUID = 20030716001L;

	/**
	 * Side flags are combined with OR; ALL is 15.
	 */
	public static final int LEFT = 1;

	public static final int RIGHT = 2;

	public static final int TOP = 4;

	public static final int BOTTOM = 8;

	public static final int ALL = LEFT | RIGHT | TOP | BOTTOM;

	/* 边框颜色 */
	public static final String COLOR = "Color";

	/* 边框厚度 */
	public static final String SIZE = "Size";

	/* 边框个数 */
	public static final String BORDERS = "Borders";

	/* 边框颜色 */
	Color color;

	/* 厚度 */
	int size;

	/* 边框个数 */
	int borders = ALL;

	public ZPlainBorder() {
		this(Color.black, 1);

	}

	public ZPlainBorder(Color color, int size) {
		this(color, size, ALL);
	}

	public ZPlainBorder(Color color, int size, int borders) {
		super();
		this.color = color;
		this.size = size;
		this.borders = borders;
	}

	/**
	 * color must not be null here.
	 */
	public String toString() {
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();

		return ZMessages.getString("ZPlainBorder.2") + r + "," + g + "," + b + "),"
		+ size + "]";
	}

	public void paint(Graphics2D g, Rectangle rect) {

		// With no sides set, the graphics are left untouched.
		if (borders == 0)
			return;

		// Only the stroke is restored at the end; the color stays set to the border color.
		Stroke stroke = g.getStroke();

		g.setStroke(new BasicStroke(size));

		Rectangle r = (Rectangle) rect.clone();
		g.setColor(color);

		// All four sides draw one rectangle outline; any other combination draws each flagged side
		// on its own.
		if (borders == ALL) {
			g.draw(r);

		} else {

			if ((borders & LEFT) != 0) {
				// top left to bottom left
				g.drawLine(r.x, r.y, r.x, r.y + r.height);
			}

			if ((borders & TOP) != 0) {
				// top left to top right

				g.drawLine(r.x, r.y, r.x + r.width, r.y);

			}

			if ((borders & RIGHT) != 0) {
				// top right to bottom right

				g.drawLine(r.x + r.width, r.y, r.x + r.width, r.y + r.height);
			}

			if ((borders & BOTTOM) != 0) {
				// bottom left to bottom right

				g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
			}

		}

		g.setStroke(stroke);
	}

	/**
	 * No insets whatever the size, so content is not shrunk to make room for the line.
	 */
	public Insets getInsets() {
		return NULL_INSETS;
	}

	/**
	 * returns color
	 * 
	 * @return Color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @return int
	 */
	public int getSize() {
		return size;
	}

	/**
	 * sets color
	 * 
	 * @param color
	 *            color to set
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * sets size
	 * 
	 * @param size
	 *            size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * returns the borders
	 * 
	 * @return int
	 */
	public int getBorders() {
		return borders;
	}

	/**
	 * sets borders
	 * 
	 * @param borders
	 *            borders to set
	 */
	public void setBorders(int borders) {
		this.borders = borders;
	}

}
