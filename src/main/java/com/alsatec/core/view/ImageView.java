/*
 * Holds an image as a packed int RGB array together with its width and height, and paints it into
 * its bounds. setImage copies the pixels in. paint rebuilds a BufferedImage once and caches it,
 * then draws it clipped to the bounds reduced by the border's insets, placed by fitMode, over an
 * optional background. Finally it draws the border around the full bounds.
 */
package com.alsatec.core.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/**
 * 
 * 
 * 抽象的图片
 * 
 * 
 */
public class ImageView extends BoundedView {
	static final long serialVersionUID = 20030716004L;

	/* 模式居中 */
	public static final int CENTER = 1;

	/* 模式延展填满指定区域 */
	public static final int STRETCH = 2;

	/* 按照原始尺寸在指定区域的起点开始显示 */
	public static final int NORMAL = 0;

	/* 显示模式 */
	int fitMode;

	/* 背景色 */
	Color backColor;

	/* 图片的边框 */
	ZBorder border;

	/* 保存图象象素信息 */
	int pixels[];
	int width;
	int height;

	/**
	 * Built lazily from pixels in paint. setImage clears it, so the next paint rebuilds it.
	 */
	Image cachedImage = null;

	public void setImage(BufferedImage img) {
		width = img.getWidth();
		height = img.getHeight();

		// getRGB fills the array row by row with a scansize of width, so pixel (x,y) sits at
		// y*width+x. For example, with width 4, pixel (1,2) is at index 9.
		pixels = new int[width * height];
		img.getRGB(0, 0, width, height, pixels, 0, width);
		cachedImage = null;
	}

	public BufferedImage toBufferedImage() {
		if (pixels == null)
			return null;

		// TYPE_INT_RGB keeps no alpha, so transparent pixels from the source come out opaque.
		BufferedImage img = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, width, height, pixels, 0, width);
		return img;
	}

	public void paint(Graphics2D g2d) {

		Rectangle bounds = null;

		// With a border, the image area is the bounds reduced by the border's insets. Without a
		// border, the plain bounds are used.
		bounds = border != null ? applyInsets((Rectangle) getBounds()
				.clone(), border.getInsets()) : getBounds();

		// Drawing goes to a copy of the Graphics, so clip and color changes do not reach the
		// caller. The copy is disposed at the end.
		Graphics2D clip = (Graphics2D) g2d.create();
		Shape oldClip = clip.getClip();
		clip.clip(bounds);

		if (getBackColor() != null) {
			clip.setColor(getBackColor());
			clip.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}

		if (cachedImage == null) {
			cachedImage = toBufferedImage();
		}

		if (cachedImage != null) {
			switch (getFitMode()) {
			case CENTER:

				// For example, bounds x=10, width 100 and an image 40 wide give x=40. An image
				// larger than the area gets a negative offset and is cropped evenly by the clip.
				int x = bounds.x
						+ (bounds.width - cachedImage.getWidth(null)) / 2;
				int y = bounds.y
						+ (bounds.height - cachedImage.getHeight(null)) / 2;

				clip.drawImage(cachedImage, x, y, null);

				break;
			case STRETCH:
				clip.drawImage(cachedImage, bounds.x, bounds.y, bounds.width,
						bounds.height, null);
				break;
			// NORMAL and any unknown fitMode draw the image at natural size from the top-left
			// corner.
			default:
				clip.drawImage(cachedImage, bounds.x, bounds.y, null);
				break;
			}
		}

		// The clip is reset first so the border, painted on the full bounds, is not cut off by the
		// inset clip.
		clip.setClip(oldClip);

		if (getBorder() != null) {
			getBorder().paint(clip, getBounds());
		}

		clip.dispose();
	}

	/**
	 * returns fitMode
	 * 
	 * @return int
	 */
	public int getFitMode() {
		return fitMode;
	}

	/**
	 * sets fitMode
	 * 
	 * @param fitMode
	 *            fitMode to set
	 */
	public void setFitMode(int fitMode) {
		this.fitMode = fitMode;
	}

	/**
	 * returns backColor
	 * 
	 * @return Color
	 */
	public Color getBackColor() {
		return backColor;
	}

	/**
	 * sets backColor
	 * 
	 * @param backColor
	 *            backColor to set
	 */
	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	/**
	 * returns the border
	 * 
	 * @return ZBorder
	 */
	public ZBorder getBorder() {
		return border;
	}

	/**
	 * sets border
	 * 
	 * @param border
	 *            border to set
	 */
	public void setBorder(ZBorder border) {
		this.border = border;
	}

}
