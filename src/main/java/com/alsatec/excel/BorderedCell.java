/*
 * Pairs a ZBorder with the pixel rectangle of the cell it belongs to, so the table panel can
 * gather borders while painting cells and draw them afterwards.
 */
package com.alsatec.excel;

import com.alsatec.core.view.ZBorder;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class BorderedCell extends Rectangle {
	private ZBorder border;

	BorderedCell(TableEditPanel outer, ZBorder border, int x, int y, int width, int height) {
		this.border = border;
		this.setBounds(x, y, width, height);
	}

	BorderedCell(TableEditPanel outer, ZBorder border, Rectangle rectangle) {
		this.border = border;
		this.setBounds(rectangle);
	}

	final void paintBorder(Graphics2D g2) {
		this.border.paint(g2, this);
	}
}
