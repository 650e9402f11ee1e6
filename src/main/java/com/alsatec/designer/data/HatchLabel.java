/*
 * Paints a hatched rectangular frame inside the label's bounds. It builds a small tile of diagonal
 * black lines, wraps it in a TexturePaint, and strokes a thick rectangle with it.
 */
package com.alsatec.designer.data;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

class HatchLabel extends JLabel {

	public void paintComponent(Graphics g) {
		int step = 4;
		int nSquares = 5;
		// The tile is 4 * 5 = 20 pixels square, and the TexturePaint repeats it across the frame.
		int imageWidth = step * nSquares;
		int imageHeight = imageWidth;
		BufferedImage bufferedImage = new BufferedImage(imageWidth,
				imageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D gg = bufferedImage.createGraphics();
		gg.setPaint(Color.black);
		// val runs 4, 8, … 40 over ten lines, and the image clips each line, so lines with val
		// above 20 cover the tile's lower-right half.
		for (int i = 0, val = step; i < nSquares * 2; i++, val += step) {
			gg.drawLine(0, val, val, 0);
		}

		Rectangle rect = new Rectangle(0, 0, imageWidth, imageHeight);
		TexturePaint tp = new TexturePaint(bufferedImage, rect);

		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(tp);
		g2.setStroke(new BasicStroke(6.0f));
		// g and g2 are the same object, so the texture paint and the 6-pixel stroke set through g2
		// apply here; the frame sits 10 pixels inside each edge.
		g.drawRect(10, 10, getWidth() - 20, getHeight() - 20);
	}
}
