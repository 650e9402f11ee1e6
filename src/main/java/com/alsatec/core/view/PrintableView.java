/*
 * A compound view that is also a Printable page: printing paints each child straight onto the
 * given graphics.
 */
package com.alsatec.core.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class PrintableView extends ZCompoundView implements Printable {
	static final long serialVersionUID = 20030716008L;

	PageLayout page;
	public int pageIndex;

	public void paint(Graphics2D g2D) {
		int len = children.size();

		for (int i = 0; i < len; i++) {

			((ZView) children.get(i)).paint(g2D);
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// Children draw in the printer's coordinates, with no background, translation or border,
		// unlike ZCompoundView.paint.
		paint((Graphics2D) g);

		return PAGE_EXISTS;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public final PageLayout getPage() {
		return page;
	}

	public final void setPage(PageLayout page) {
		this.page = page;
	}

}
