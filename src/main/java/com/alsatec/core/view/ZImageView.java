/*
 * Shows a raster image inside its bounds, with an optional background, border and size mode, and
 * reports which link region lies under a point. The image is kept as an int pixel array. paint
 * builds a drawable image from it once and caches it until setImage replaces the pixels. bytes and
 * imageType are only stored and returned here.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

public class ZImageView extends BoundsView {
	static final long serialVersionUID = 20030716004L;

	int sizeMode;
	Color backColor;
	ZBorder border;
	/**
	 * Packed pixels row by row, width entries per row; null until setImage.
	 */
	int pixels[];
	byte bytes[];
	int width, height;

	Image cachedImage = null;
	boolean back = false;

	Vector linkMap;

	int imageType;

	public ZImageView() {
	}

	public ZImageView(boolean back) {
		this.back = back;
	}

	/**
	 * Returns the first region in the link map that contains the point, or null when none does or
	 * there is no map.
	 */
	public ShapeRegion getToolTip(int x, int y) {
		if (linkMap != null) {
			Iterator i = linkMap.iterator();
			ShapeRegion l;
			while (i.hasNext()) {
				l = (ShapeRegion) i.next();
				if (l.contains(x, y)) {
					return l;
				}
			}
		}

		return null;
	}

	public boolean isBack() {
		return back;
	}

	public void setImage(BufferedImage image) {
		width = image.getWidth();
		height = image.getHeight();

		pixels = new int[width * height];

		// Copies every pixel as packed ARGB into the array, one row of width entries after
		// another.
		image.getRGB(0, 0, width, height, pixels, 0, width);

		cachedImage = null;
	}

	public BufferedImage getImage() {
		if (pixels == null)
			return null;

		// TYPE_INT_RGB has no alpha channel, so transparency is lost; a new image is built on each
		// call.
		BufferedImage image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);

		image.setRGB(0, 0, width, height, pixels, 0, width);

		return image;
	}

	public void paint(Graphics2D g) {

		// Content is laid out inside the border insets, using a copy of the bounds.
		Rectangle r = (border != null) ? insetBounds(
				(Rectangle) getBounds().clone(), border.getInsets())
				: getBounds();

		Graphics2D view = (Graphics2D) g.create();

		Shape prevClip = view.getClip();

		view.clip(r);

		Color backColor;
		if ((backColor = getBackColor()) != null) {
			view.setColor(getBackColor());
			view.fillRect(r.x, r.y, r.width, r.height);
		}

		// The image is built once and reused until setImage clears cachedImage.
		if (cachedImage == null) {

			cachedImage = getImage();
		}

		if (cachedImage != null) {
			switch (getSizeMode()) {
				// Mode 1 centers the image at its natural size: a 40-wide image in a 100-wide area
				// at x 0 is drawn at x 30. A wider image gets a negative offset and is clipped.
				case 1 : {
					final int iconWidth;
					final int iconHeight;
					final int destX;
					final int destY;

					destX = r.x
							+ (r.width - (iconWidth = cachedImage.getWidth(null))) / 2;
					destY = r.y
							+ (r.height - (iconHeight = cachedImage.getHeight(null))) / 2;

					view.drawImage(cachedImage, destX, destY, null);
				}
					break;
				// Mode 2 scales the image to fill the inset area; any other mode draws it at
				// natural size from the top-left corner.
				case 2 : {
					view.drawImage(cachedImage, r.x, r.y, r.width,
							r.height, null);
				}
					break;
				default : {
					view.drawImage(cachedImage, r.x, r.y, null);
				}
			}
		}

		// The clip is restored before the border, so the border can paint over the full bounds
		// outside the insets.
		view.setClip(prevClip);

		if (getBorder() != null) {
			getBorder().paint(view, getBounds());
		}

		view.dispose();
	}

	public int getSizeMode() {
		return sizeMode;
	}

	public void setSizeMode(int sizeMode) {
		this.sizeMode = sizeMode;
	}

	public Color getBackColor() {
		return backColor;
	}

	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	public ZBorder getBorder() {
		return border;
	}

	public void setBorder(ZBorder border) {
		this.border = border;
	}

	public Vector getLinkMap() {
		return linkMap;
	}

	public void setLinkMap(Vector linkMap) {
		this.linkMap = linkMap;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
}
