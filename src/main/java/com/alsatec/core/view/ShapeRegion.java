/*
 * Clickable polygon region carrying a caption, comment and alias; hit tests delegate to the
 * polygon, which must be set before contains is called.
 */
package com.alsatec.core.view;

import java.awt.Polygon;
import java.io.Serializable;

public class ShapeRegion implements Serializable {
	static final long serialVersionUID = 2005120603L;

	public final boolean contains(int x, int y) {
		return shape.contains(x, y);
	}

	public Polygon shape;
	public String caption;
	public String comment;
	public String alias;
}
