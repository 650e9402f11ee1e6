/*
 * Draws outlines in XOR mode directly on a component while shapes are moved or resized. setShapes
 * gives each LinkRecord a line, ellipse or rectangle, chosen by the type of its start peer's
 * target. Each paint call first draws the previous outlines again, which erases them under XOR,
 * then rebuilds every shape from its start and end points and draws it.
 */
package com.alsatec.designer.layer;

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

/**
 * draws XOR outlines of the shapes whose bounds are being changed
 * 
 */
public final class OutlinePainter {

	private static final Stroke selectionStroke = new BasicStroke(1);
	Color color;
	LinkRecord[] shapes; // the effect targets
	JComponent component;

	boolean painted = false;

	public OutlinePainter(JComponent owner, Color color) {
		super();
		this.color = color;
		this.component = owner;
	}

	public final void paint() {
		if (shapes == null) {
			return;
		}

		Graphics2D graphics = (Graphics2D) component.getGraphics();

		graphics.setColor(color.darker());
		graphics.setStroke(selectionStroke);
		graphics.setXORMode(Color.white);

		// The old outlines are drawn again before the loop below updates these same Shape objects,
		// so they still hold the geometry from the last call.
		if (painted) {
			// destory the old shapes
			for (int i = 0; i < shapes.length; i++) {

				graphics.draw(shapes[i].shape);

			}
		}

		// create new shapes
		for (int i = 0; i < shapes.length; i++) {
			LinkRecord link = shapes[i];
			if (link.shape instanceof Line2D) {
				((Line2D) link.shape).setLine(link.startPoint.x, link.startPoint.y, link.endPoint.x,
						link.endPoint.y);
			} else {
				// Start 10,40 and end 30,20 give x 10, y 20, width 20 and height 20, so dragging
				// up or left still gives a positive size.
				int width = Math.abs(link.startPoint.x - link.endPoint.x);
				int height = Math.abs(link.startPoint.y - link.endPoint.y);
				int x = Math.min(link.startPoint.x, link.endPoint.x);
				int y = Math.min(link.startPoint.y, link.endPoint.y);

				((RectangularShape) link.shape).setFrame(x, y, width, height);
			}

			graphics.draw(link.shape);

		}

		graphics.dispose();
		painted = true;
	}

	public final void setShapes(LinkRecord[] shapes) {
		this.shapes = shapes;
		// painted is reset so the next paint does not try to erase shapes that were never drawn.
		this.painted = false;

		for (int i = 0; i < shapes.length; i++) {
			LinkRecord link = shapes[i];
			Shape shape;
			ZComponent target = link.startPeer.getTarget();

			if (target instanceof ZLine) {
				shape = new Line2D.Float();
			} else if (target instanceof ZOval) {
				shape = new Ellipse2D.Float();
			} else {
				shape = new Rectangle2D.Float();
			}
			link.shape = shape;
		}

	}
}
