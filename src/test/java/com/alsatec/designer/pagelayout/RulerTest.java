package com.alsatec.designer.pagelayout;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The page layout's rulers.
 */
public class RulerTest {

	/** The ruler painted into a 400x20 image, with only the part from x on repainted. */
	static BufferedImage paint(Ruler ruler, int x) {
		BufferedImage image = new BufferedImage(400, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setClip(x, 0, 400 - x, 20);
		ruler.paintComponent(g);
		g.dispose();
		return image;
	}

	@Test
	public void aScrolledPartIsNumberedAsInTheWholeRuler() {
		Ruler ruler = new Ruler(Ruler.HORIZONTAL, true, null);
		ruler.setSize(400, 20);
		BufferedImage whole = paint(ruler, 0), part = paint(ruler, 45);
		for (int x = 45; x < 400; x++)
			for (int y = 0; y < 20; y++)
				assertEquals("pixel " + x + "," + y, whole.getRGB(x, y), part.getRGB(x, y));
	}
}
