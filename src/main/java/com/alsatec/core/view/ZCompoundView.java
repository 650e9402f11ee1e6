/*
 * A container view that paints its background, then its children offset to its own origin, then
 * its border on top. Children are kept in the order they were added. addView folds runs of offset
 * views into one. The gap methods add up the offset views after a text view to measure its
 * distance to the document's right or bottom edge.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

public class ZCompoundView extends BoundsView {

	static final long serialVersionUID = 2003071601220L;

	Color backColor;
	ZBorder border;

	Vector children = new Vector();

	public boolean isTransparent() {
		return false;
	}

	public final Color getBackColor() {
		return backColor;
	}

	public final List getChildren() {
		return children;
	}

	public void paint(Graphics2D g) {
		Rectangle r = (Rectangle) getBounds().clone();

		// Background and children are painted on a copy of the graphics, so the translation below
		// never reaches the caller's graphics.
		Graphics2D view = (Graphics2D) g.create();
		Color backColor;
		if ((backColor = getBackColor()) != null) {
			Rectangle node = r;
			if (border != null) {
				node = insetBounds(r, border.getInsets());
			}

			view.setColor(getBackColor());
			view.fillRect(node.x, node.y, node.width, node.height);
		}

		// Children paint relative to this view's top-left corner.
		view.translate(r.x, r.y);

		for (int i = 0; i < children.size(); i++) {
			ZView child;

			child = (ZView) children.get(i);

			child.paint(view);
		}

		view.translate(-r.x, -r.y);

		view.dispose();

		// The border is painted on the caller's graphics over the full bounds, after the children,
		// so it lies on top of them.
		if (getBorder() != null) {
			getBorder().paint(g, getBounds());
		}
	}

	public final ZBorder getBorder() {
		return border;
	}

	public final void addView(ZView view) {
		ZView lastView;

		// consecutive offset views are merged into one
		if (children.size() > 0 && (lastView = (ZView) children.lastElement()) != null
				&& lastView.typeOf() == 1 && view.typeOf() == 1) {
			Rectangle node = ((OffsetView) lastView).getBounds();
			Rectangle bound = ((OffsetView) view).getBounds();

			node.x += bound.x;
			node.y += bound.y;

			if (node.x == 0 && node.y == 0) {
				children.remove(lastView);
			}

		} else {

			children.add(view);
		}
	}

	/**
	 * Returns 0 when the view is not a child. Example: view y 10, height 20, document height 100
	 * and one later offset view with y 30 give 30 + 100 - 10 - 20 = 100.
	 */
	public final int getBottomGap(TextView view, int docHeight) {
		int begin;
		if ((begin = children.indexOf(view)) == -1) {
			return 0;
		}

		int offset = 0;

		for (int i = begin + 1; i < children.size(); i++) {
			Object child;

			if ((child = children.get(i)) instanceof OffsetView) {

				offset += ((OffsetView) child).getBounds().y;

			}
		}

		return offset + docHeight - view.getBounds().y - view.getBounds().height;
	}

	/**
	 * Works like getBottomGap, using x offsets, the document width and the view's right edge.
	 */
	public final int getRightGap(TextView view, int docWidth) {
		int begin;
		if ((begin = children.indexOf(view)) == -1) {
			return 0;
		}

		int offset = 0;

		for (int i = begin + 1; i < children.size(); i++) {
			Object child;

			if ((child = children.get(i)) instanceof OffsetView) {
				offset += ((OffsetView) child).getBounds().x;
			}
		}

		return offset + docWidth - view.getBounds().x - view.getBounds().width;
	}
}
