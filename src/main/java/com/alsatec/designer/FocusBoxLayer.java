/*
 * Draws small square handles at the focus points of each peer that the owner panel returns. The
 * handles are filled green for the first peer and cyan for the others, and each one gets a black
 * outline. Each peer writes its points into one static Point array shared by all instances and
 * reports how many points it filled.
 */
package com.alsatec.designer;

import com.alsatec.designer.layer.LayerPainter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

/**
 * 焦点盒子图层
 */
public final class FocusBoxLayer implements LayerPainter {

	/**
	 * Shared scratch buffer. Each peer overwrites it, and only the first count entries returned by
	 * getFocusedBoxes are read.
	 */
	static Point[] boxCorners = new Point[10];
	static Color selectedColor = new Color(0, 248, 0);
	static Color otherColor = new Color(0, 248, 248);
	static {
		for (int i = 0; i < boxCorners.length; i++) {

			boxCorners[i] = new Point();
		}
	}

	ReportPanel owner;
	int boxSize;
	Stroke stroke;
	Color color;

	private FocusBoxLayer(ReportPanel owner, int boxSize, Color color, Stroke stroke) {
		this.owner = owner;
		this.boxSize = boxSize;

		this.color = color;

		this.stroke = stroke;
	}

	public FocusBoxLayer(ReportPanel owner, int boxSize, Color color) {
		this(owner, boxSize, color, new BasicStroke(1));
	}

	/**
	 * Fills a square of side 2 * size centred on p.
	 */
	private static void fillBox(Graphics2D g, Point p, int size) {
		int s = size * 2;
		g.fillRect(p.x - size, p.y - size, s, s);
	}

	private static void drawBox(Graphics2D g, Point p, int size) {
		int s = size * 2;
		g.drawRect(p.x - size, p.y - size, s, s);
	}

	public final void paint(Graphics2D g) {

		ZComponentPeer[] selectedPeers = (ZComponentPeer[]) owner.getPeers();

		g.setStroke(stroke);

		g.setColor(color);

		// Halving loses the odd pixel, so a box size of 7 gives a radius of 3 and a 6-pixel
		// square.
		int r = boxSize / 2;

		for (int i = 0; i < selectedPeers.length; i++) {

			ZComponentPeer peer = selectedPeers[i];

			int count = peer.getFocusedBoxes(boxCorners);

			for (int j = 0; j < count; j++) {

				if (g.getColor() != peer.getFocusColor()) {
					g.setColor(peer.getFocusColor());
				}

				// The color chosen here replaces any focus color set just above, so the fill color
				// depends only on whether the peer comes first in the list.
				if (i == 0) {

					g.setColor(selectedColor);
				} else {

					g.setColor(otherColor);
				}

				fillBox(g, boxCorners[j], r);

				g.setColor(Color.BLACK);

				drawBox(g, boxCorners[j], r);

			}

		}

	}
}
