package com.alsatec.designer.layer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Transparent panel that paints a set of layer painters.
 */

public final class OverlayPanel extends JPanel {

	Vector items = new Vector();

	public OverlayPanel() {
		// Not opaque, so the panel underneath shows through between the painted layers.
		setOpaque(false);
	}

	public final void addPainter(LayerPainter painter) {
		items.add(painter);
	}

	/**
	 * paint all the LayerPainter
	 * 
	 * @param g
	 */
	public final void paintComponent(Graphics g) {
		for (Enumeration iter = items.elements(); iter.hasMoreElements();) {
			LayerPainter o = (LayerPainter) iter.nextElement();

			// Each painter gets its own copy of the graphics, so colour, stroke or XOR mode set by
			// one never carries over to the next.
			Graphics2D g2d = (Graphics2D) g.create();
			o.paint(g2d);
			g2d.dispose();
		}
	}
}
