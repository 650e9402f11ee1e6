/*
 * Zero-size view whose bounds hold only an x/y offset; painting it shifts the shared Graphics2D
 * origin, so later drawing on that same context lands offset.
 */
package com.alsatec.core.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class OffsetView extends BoundsView {

	static final long serialVersionUID = 20030716013L;

	public OffsetView(int x, int y) {
		bounds = new Rectangle(x, y, 0, 0);
	}

	public final void paint(Graphics2D g) {
		Rectangle bounds = getBounds();
		// Translate is cumulative on g, so painting two offsets of (10,5) moves the origin by
		// (20,10).
		g.translate(bounds.x, bounds.y);
	}

	public final int typeOf() {
		return 1;
	}

}
