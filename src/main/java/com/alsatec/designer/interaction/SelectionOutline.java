/*
 * Draws XOR outlines of moving items straight onto a component, erasing the previous outline by
 * drawing the same shapes again, since a second XOR draw restores the pixels. setItems gives each
 * item a shape matching its component, and each draw then reshapes those from the items' start and
 * end points.
 */
package com.alsatec.designer.interaction;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLine;
import com.alsatec.component.ZOval;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.JComponent;

public class SelectionOutline {
	private static final Stroke outlineStroke = new BasicStroke(1f);

	Color color;
	MoveItem[] items; // 更新线
	JComponent component; // 哪个控件进行绘制
	boolean drawn = false;

	public SelectionOutline(JComponent component, Color color) {
		this.color = color;
		this.component = component;
	}

	public void draw() {
		if (items != null) {
			Graphics2D g2 = (Graphics2D) component.getGraphics();
			g2.setColor(color.darker());
			g2.setStroke(outlineStroke);
			g2.setXORMode(Color.WHITE);

			// Skipped on the first draw after setItems, when nothing is on screen yet to erase.
			if (drawn) {
				for (int i = 0; i < items.length; i++) {
					g2.draw(items[i].shape);
				}

			}

			for (int i = 0; i < items.length; i++) {
				MoveItem item = items[i];
				if (item.shape instanceof Line2D) {
					((Line2D) item.shape).setLine(item.start.x, item.start.y, item.end.x, item.end.y);
				} else {
					// Start and end may be any two opposite corners; example: start (40,10) and
					// end (10,30) give frame x 10, y 10, width 30, height 20.
					int w = Math.abs(item.start.x - item.end.x);
					int h = Math.abs(item.start.y - item.end.y);
					int x = Math.min(item.start.x, item.end.x);
					int y = Math.min(item.start.y, item.end.y);

					((RectangularShape) item.shape).setFrame(x, y, w, h);
				}

				g2.draw(item.shape);
			}

			g2.dispose();
			drawn = true;
		}
	}

	public MoveItem[] getItems() {
		return items;
	}

	/**
	 * Lines get a Line2D, ovals an Ellipse2D and all other components a rectangle.
	 */
	public void setItems(MoveItem[] items) {
		this.items = items;
		drawn = false;

		for (int i = 0; i < items.length; i++) {
			MoveItem item = items[i];
			ZComponent component = item.peer.getTarget();
			Shape shape = null;

			if (component instanceof ZLine) {
				shape = new Line2D.Float();
			} else if (component instanceof ZOval) {
				shape = new Ellipse2D.Float();
			} else {
				shape = new Rectangle2D.Float();
			}

			item.shape = shape;
		}
	}
}
