package com.alsatec.core.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Stack;

public final class ClipView extends BoundsView {
	static final long serialVersionUID = 20030716003L;

	/**
	 * A static stack shared by every ClipView. Pushes and pops must pair up in paint order.
	 */
	static Stack<Shape> clipStack = new Stack<Shape>();

	{
		bounds = null;
	}

	public ClipView() {

	}

	public ClipView(Shape shape) {
		// The shape must be a Rectangle, or the cast throws ClassCastException.
		bounds = (Rectangle) shape;
	}

	public final boolean isUnclipped() {
		return bounds == null;
	}

	public final void paint(Graphics2D g) {

		// a view with bounds pushes a clip, one without bounds restores the previous clip
		if (getBounds() != null) {
			clipStack.push(g.getClip());

			g.clip(getBounds());
		} else {

			// Popping an empty stack throws, and the exception is swallowed. A null saved clip is
			// restored as well, which clears the clip.
			try {

				Shape clip = clipStack.pop();

				g.setClip(clip);

			} catch (Exception e) {
			}
		}
	}
}
