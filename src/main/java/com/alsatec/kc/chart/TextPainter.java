/*
 * Draws text at any angle on an Image without relying on Graphics2D. drawRotated renders the
 * string in black on a scratch image the size of its unrotated box and grabs those pixels. It then
 * walks every pixel of the rotated bounding box and maps each back through the inverse rotation.
 * Source pixels equal to black are written in the text color and the rest stay transparent. The
 * measuring helpers build a font box and pass it to rotateBounds, which drawRotated also uses for
 * the destination box.
 */
package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.Serializable;

public final class TextPainter implements Serializable {
	private Component component;

	private Color color;

	private Font font;

	/**
	 * A scratch image, rebuilt on every draw and not serialized.
	 */
	private transient Image image;

	public TextPainter(Component component) {
		this.component = component;
		color = null;
		font = null;
	}

	// Renders the text off-screen, rotates it pixel by pixel around the
	// given center and draws the result onto the target image.
	private void drawRotated(String s, int x, int y, int centerX, int centerY, int angle,
			Image target) {
		if (s == null || target == null)
			return;
		// Degrees become radians with the sign flipped, so angle 90 gives -π/2.
		double radians = -(Math.PI * (double) angle) / 180D;
		Graphics g = target.getGraphics();
		// A null font or color is taken from the target's graphics and kept in the field for later
		// draws, with black as the last fallback.
		if (font == null)
			font = g.getFont();
		if (color == null)
			color = g.getColor();
		if (color == null)
			color = Color.black;
		// The unrotated box starts at the anchor x and at the baseline minus the maximum ascent.
		Rectangle rect = measureFont(s, x, y, 0, font);
		int textX = rect.x;
		int textY = rect.y;
		int textWidth = rect.width;
		int textHeight = rect.height;
		int destX;
		int destY;
		int destWidth;
		int destHeight;
		if (angle == 0) {
			destX = textX;
			destY = textY;
			destWidth = textWidth;
			destHeight = textHeight;
		} else {
			Rectangle rotated = rotateBounds(rect, centerX, centerY, radians);
			destX = rotated.x;
			destY = rotated.y;
			destWidth = rotated.width;
			destHeight = rotated.height;
		}
		// Drawing at (x - textX, y - textY) puts the baseline on the ascent row of the scratch
		// image.
		this.image = component.createImage(textWidth, textHeight);
		Graphics scratch = this.image.getGraphics();
		// Only pixels exactly equal to black's RGB count as text. Every other pixel stays 0, which
		// the default ARGB model shows as fully transparent.
		int rgb = color.getRGB();
		int blackRgb = Color.black.getRGB();
		scratch.setColor(Color.black);
		scratch.setFont(font);
		scratch.drawString(s, x - textX, y - textY);
		int source[] = new int[textWidth * textHeight];
		PixelGrabber pixelgrabber = new PixelGrabber(this.image, 0, 0, textWidth, textHeight, source,
				0, textWidth);
		try {
			pixelgrabber.grabPixels();
		} catch (InterruptedException ignored) {
		}
		int rotatedPixels[] = new int[destWidth * destHeight];
		int index = 0;
		for (int row = destY; row < destHeight + destY; row++) {
			for (int col = destX; col < destWidth + destX; col++) {
				// This is the inverse rotation, with 0.5 added before truncating to round. With
				// center (100, 100) and angle 90, destination (100, 105) reads source (95, 100).
				int srcX = (int) (0.5D
						+ (double) (col - centerX) * Math.cos(-radians)
						- (double) (row - centerY) * Math.sin(-radians)
						+ (double) centerX);
				int srcY = (int) (0.5D
						+ (double) (col - centerX) * Math.sin(-radians)
						+ (double) (row - centerY) * Math.cos(-radians)
						+ (double) centerY);
				// Shifts from image coordinates to the scratch image's origin; samples outside the
				// scratch image are skipped.
				srcX -= textX;
				srcY -= textY;
				if (srcX >= 0 && srcY >= 0 && srcX < textWidth && srcY < textHeight
						&& source[srcY * textWidth + srcX] == blackRgb)
					rotatedPixels[index] = rgb;
				// index advances for every destination pixel, so rotatedPixels stays row-major
				// with width destWidth.
				index++;
			}

		}
		this.image = component.createImage(new MemoryImageSource(destWidth, destHeight,
				ColorModel.getRGBdefault(), rotatedPixels, 0, destWidth));
		g.drawImage(this.image, destX, destY, null);
		scratch.dispose();
		// Frees the graphics obtained from the target; the drawn image stays on the target.
		g.dispose();
	}

	/**
	 * The rotation center is the anchor point itself.
	 */
	public final void drawText(String s, int x, int y, int angle, Image image) {
		drawRotated(s, x, y, x, y, angle, image);
	}

	/**
	 * The box starts at y - ascent with height ascent + descent. With ascent 12, descent 3 and y
	 * 100, it covers rows 88 to 102.
	 */
	private Rectangle measureWithFont(String s, int x, int y, int centerX,
			int centerY, int angle, Font font) {
		FontMetrics fm = component.getFontMetrics(font);
		int descent = fm.getMaxDescent();
		int ascent = fm.getMaxAscent();
		Rectangle rect = new Rectangle();
		rect.x = x;
		rect.y = y - ascent;
		rect.width = fm.stringWidth(s);
		rect.height = ascent + descent;
		if (angle != 0) {
			double radians = -(Math.PI * (double) angle) / 180D;
			rect = rotateBounds(rect, centerX, centerY, radians);
		}
		return rect;
	}

	/**
	 * Unlike measureWithFont, this treats y as the box's bottom: ascent 12, descent 3 and y 100
	 * give rows 85 to 99.
	 */
	private Rectangle measureWithMetrics(String s, int x, int y, int centerX,
			int centerY, int angle, FontMetrics fm) {
		int descent = fm.getMaxDescent();
		int ascent = fm.getMaxAscent();
		Rectangle rect = new Rectangle();
		rect.x = x;
		rect.y = y - (ascent + descent);
		rect.width = fm.stringWidth(s);
		rect.height = ascent + descent;
		if (angle != 0) {
			double radians = -(Math.PI * (double) angle) / 180D;
			rect = rotateBounds(rect, centerX, centerY, radians);
		}
		return rect;
	}

	private Rectangle measureFont(String s, int x, int y, int angle, Font font) {
		return measureWithFont(s, x, y, x, y, angle, font);
	}

	protected final Rectangle measureMetrics(String s, int x, int y, int angle,
			FontMetrics fm) {
		return measureWithMetrics(s, x, y, x, y, angle, fm);
	}

	/**
	 * Rotates the four corners around (x, y) and returns their bounding box in the same Rectangle,
	 * which is modified. Corners are inclusive pixels, hence the -1 and +1. A 10x1 box at the
	 * origin turned by π/2 becomes 1x10.
	 */
	private static Rectangle rotateBounds(Rectangle rect, int x, int y,
			double angle) {
		// The first corner seeds the minimum and maximum; the other three corners only widen them.
		double minX = ((double) rect.x - (double) x) * Math.cos(angle)
				- ((double) rect.y - (double) y) * Math.sin(angle);
		double maxX = minX;
		double minY = ((double) rect.x - (double) x) * Math.sin(angle)
				+ ((double) rect.y - (double) y) * Math.cos(angle);
		double maxY = minY;
		double x2 = ((double) (rect.x + rect.width - 1) - (double) x)
				* Math.cos(angle) - ((double) rect.y - (double) y)
				* Math.sin(angle);
		double y2 = ((double) (rect.x + rect.width - 1) - (double) x)
				* Math.sin(angle) + ((double) rect.y - (double) y)
				* Math.cos(angle);
		if (x2 < minX)
			minX = x2;
		if (x2 > maxX)
			maxX = x2;
		if (y2 < minY)
			minY = y2;
		if (y2 > maxY)
			maxY = y2;
		x2 = ((double) rect.x - (double) x) * Math.cos(angle)
				- ((double) (rect.y + rect.height - 1) - (double) y)
				* Math.sin(angle);
		y2 = ((double) rect.x - (double) x) * Math.sin(angle)
				+ ((double) (rect.y + rect.height - 1) - (double) y)
				* Math.cos(angle);
		if (x2 < minX)
			minX = x2;
		if (x2 > maxX)
			maxX = x2;
		if (y2 < minY)
			minY = y2;
		if (y2 > maxY)
			maxY = y2;
		x2 = ((double) (rect.x + rect.width - 1) - (double) x)
				* Math.cos(angle)
				- ((double) (rect.y + rect.height - 1) - (double) y)
				* Math.sin(angle);
		y2 = ((double) (rect.x + rect.width - 1) - (double) x)
				* Math.sin(angle)
				+ ((double) (rect.y + rect.height - 1) - (double) y)
				* Math.cos(angle);
		if (x2 < minX)
			minX = x2;
		if (x2 > maxX)
			maxX = x2;
		if (y2 < minY)
			minY = y2;
		if (y2 > maxY)
			maxY = y2;
		// Corner offsets are moved back by the center. At angle zero the box comes back unchanged,
		// since the width is (w - 1) + 1.
		rect.x = (int) minX + x;
		rect.y = (int) minY + y;
		rect.width = (int) ((maxX - minX) + 1.0D);
		rect.height = (int) ((maxY - minY) + 1.0D);
		return rect;
	}

	/**
	 * A null color or font is replaced from the target's graphics on the next draw.
	 */
	final void setColor(Color color) {
		this.color = color;
	}

	final void setFont(Font font) {
		this.font = font;
	}
}
