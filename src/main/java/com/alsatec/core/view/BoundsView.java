package com.alsatec.core.view;

import com.alsatec.core.GeomUtil;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Base of the views that have bounds.
 */
public abstract class BoundsView implements ZView {
	static final long serialVersionUID = 20030716002L;

	protected Rectangle bounds = new Rectangle();

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}

	/**
	 * 0 for a plain view, 1 for an OffsetView.
	 */
	public int typeOf() {
		return 0;
	}

	/**
	 * Shrinks rect by the insets in place and returns it.
	 */
	public static Rectangle insetBounds(Rectangle rect, Insets insets) {
		return GeomUtil.applyInsets(rect, insets);
	}
}
