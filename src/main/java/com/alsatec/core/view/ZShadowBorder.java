/*
 * Paints a shadow as two filled strips, each size pixels thick, along the two sides chosen by
 * orientation. strokes computes the strips, paint fills them in color, and getInsets reports the
 * same two sides so an owner can keep its content clear of the shadow. In strokes and getInsets,
 * any orientation other than the four constants is treated as SOUTHEAST.
 */
package com.alsatec.core.view;

import com.alsatec.core.ZMessages;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * 
 * class ShadowBorder - 阴影边框
 * 
 */
public class ZShadowBorder implements ZBorder {

	static final long serialVersionUID = 20030716002L;

	/* 边框颜色 */
	public static final String COLOR = "Color";

	/* 边框厚度 */
	public static final String SIZE = "Size";

	public static final int NORTHEAST = 0;

	public static final int NORTHWEST = 1;

	public static final int SOUTHEAST = 2;

	public static final int SOUTHWEST = 3;

	/* 厚度 */
	int size;

	Color color;

	/* 阴影方向 */
	int orientation;

	public ZShadowBorder() {
		// The default is a 5-pixel NORTHEAST shadow with no color set.
		this(null, NORTHEAST, 5);
	}

	public ZShadowBorder(Color color, int orientation, int size) {
		super();
		this.color = color;
		this.orientation = orientation;
		this.size = size;
	}

	@Override
	public void paint(Graphics2D g, Rectangle selectBounds) {
		// The color is set on the given Graphics and not restored afterwards.
		g.setColor(color);

		Rectangle[] patch = strokes(selectBounds);

		g.fill(patch[0]);
		g.fill(patch[1]);
	}

	/**
	 * patch[0] is always the horizontal strip and patch[1] the vertical one. If size exceeds w or
	 * h, a strip gets a negative size and filling it paints nothing.
	 */
	public Rectangle[] strokes(Rectangle bounds) {
		int x = bounds.x;
		int y = bounds.y;
		int w = bounds.width;
		int h = bounds.height;

		Rectangle[] patch = new Rectangle[2];

		switch (orientation) {
		case NORTHEAST:
			// With bounds 0,0,100,50 and size 5, this gives a top strip (5,0,95,5) and a right
			// strip (95,0,5,45). The top-left and bottom-right 5x5 corners stay clear.
			patch[0] = new Rectangle(x + size, y, w - size, size);
			patch[1] = new Rectangle(x + w - size, y, size, h - size);
			break;
		case SOUTHWEST:

			// The bottom strip runs from x to x+w-size, and the left strip from y+size to y+h. The
			// bottom-right and top-left corners stay clear.
			patch[0] = new Rectangle(x, y + h - size, w - size, size);
			patch[1] = new Rectangle(x, y + size, size, h - size);
			break;
		case NORTHWEST:
			// Both strips start at the top-left corner and overlap there. The top-right and
			// bottom-left corners stay clear.
			patch[0] = new Rectangle(x, y, w - size, size);
			patch[1] = new Rectangle(x, y, size, h - size);
			break;
		case SOUTHEAST:
		default:
			// The strips meet at the bottom-right corner. The top-right and bottom-left corners
			// stay clear.
			patch[0] = new Rectangle(x + size, y + h - size, w - size, size);
			patch[1] = new Rectangle(x + w - size, y + size, size, h - size);
			break;
		}

		return patch;
	}

	@Override
	public Insets getInsets() {
		// Each call returns a new Insets, with size on exactly the two sides that strokes shades
		// and zero on the others.
		Insets insets = new Insets(0, 0, 0, 0);

		switch (orientation) {
		case NORTHEAST:
			insets.left = 0;
			insets.right = size;
			insets.top = size;
			insets.bottom = 0;
			break;
		case NORTHWEST:
			insets.left = size;
			insets.right = 0;
			insets.top = size;
			insets.bottom = 0;
			break;
		case SOUTHWEST:
			insets.left = size;
			insets.right = 0;
			insets.top = 0;
			insets.bottom = size;
			break;
		case SOUTHEAST:
		default:
			insets.left = 0;
			insets.right = size;
			insets.top = 0;
			insets.bottom = size;
			break;

		}

		return insets;
	}

	public String toString() {
		// An orientation outside the four constants leaves o null, which the concatenation prints
		// as "null".
		String o = null;

		switch (orientation) {
		case NORTHEAST:
			o = ZMessages.getString("ZShadowBorder.3"); //$NON-NLS-1$
			break;
		case NORTHWEST:
			o = ZMessages.getString("ZShadowBorder.2"); //$NON-NLS-1$
			break;
		case SOUTHEAST:
			o = ZMessages.getString("ZShadowBorder.5"); //$NON-NLS-1$
			break;
		case SOUTHWEST:
			o = ZMessages.getString("ZShadowBorder.4"); //$NON-NLS-1$
			break;
		}
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		return ZMessages.getString("ZShadowBorder.6") + o + ","
		+ "(" + r + "," + g + "," + b + ")," + size + "]";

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
	public int getOrientation() {
		return orientation;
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
	 * sets orientation
	 * 
	 * @param orientation
	 *            orientation to set
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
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

}
