/*
 * Draws a string as a Swing icon, either stacked one character per line or rotated 90 degrees to
 * the left or right. chooseLayout picks the mode from the text and a requested mode.
 * computeMetrics then measures width and height with the component's current font, and paintIcon
 * draws from those stored measurements, so the mode must be set before the metrics are computed.
 * The icon listens to its component: a font change re-measures it and invalidates the component
 * only when the size changed.
 */
package com.alsatec.core;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * Icon that paints a text vertically or rotated.
 */
public class ZTextIcon implements Icon, PropertyChangeListener {

	final static int CHAR_NORMAL = 0;
	final static int CHAR_RAISED = 1;
	final static int CHAR_LOWERED = 2;

	public final static int MODE_AUTO = 0;
	public final static int MODE_VERTICAL = 1;
	public final static int MODE_ROTATE_LEFT = 2;
	public final static int MODE_ROTATE_RIGHT = 4;

	/**
	 * In vertical mode, characters found in these strings are drawn shifted up or down; the
	 * strings come from ZMessages.
	 */
	final static String raisedChars = ZMessages.getString("ZTextIcon.0") + ZMessages.getString("ZTextIcon.1"); //$NON-NLS-1$ //$NON-NLS-2$
	final static String loweredChars = ZMessages.getString("ZTextIcon.2"); //$NON-NLS-1$

	final static int FLAG_VERTICAL = 1 << 0;

	final static int FLAG_ALL = 7;
	final static int FLAG_ROTATE_RIGHT = 1 << 2;
	/**
	 * Bits 1, 2 and 4 are the three non-auto modes, so FLAG_ALL is 7, FLAG_NO_VERTICAL is 7 & ~1 =
	 * 6 and FLAG_NO_LEFT is 7 & ~2 = 5.
	 */
	final static int FLAG_NO_VERTICAL = FLAG_ALL & (~FLAG_VERTICAL);
	final static int FLAG_ROTATE_LEFT = 1 << 1;

	final static double ROTATION_ANGLE = Math.toRadians(90.0);

	final static int FLAG_NO_LEFT = FLAG_ALL & (~FLAG_ROTATE_LEFT);

	String text;
	String[] charStrings;
	int[] charWidths;
	int[] charKinds;

	int width;
	int height;
	int lineHeight;
	int descent;

	int layoutMode;

	Component component;

	public ZTextIcon(Component component, String text) {
		this(component, text, MODE_AUTO);
	}

	public ZTextIcon(Component component, String text, int layoutMode) {
		this.component = component;
		this.text = text;

		this.layoutMode = chooseLayout(text, layoutMode);

		computeMetrics();

		this.component.addPropertyChangeListener(this);
	}

	public void setText(String text) {
		this.text = text;
		// The current mode is passed as the request, so a chosen mode tends to stick. Text that
		// picked ROTATE_RIGHT and then changes to CJK becomes VERTICAL, and later Latin text stays
		// VERTICAL because 1 & 7 is non-zero.
		layoutMode = chooseLayout(text, layoutMode);

		updateLayout();
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ("font".equals(event.getPropertyName())) { //$NON-NLS-1$
			updateLayout();
		}
	}

	void updateLayout() {
		int oldWidth = getIconWidth();
		int oldHeight = getIconHeight();
		computeMetrics();
		// The component is invalidated only when the width or height changed, so same-size text
		// causes no relayout.
		if (oldWidth == getIconWidth() && oldHeight == getIconHeight())
			return;

		component.invalidate();
	}

	void computeMetrics() {
		FontMetrics metrics = component.getFontMetrics(component.getFont());
		lineHeight = metrics.getAscent() + metrics.getDescent();
		descent = metrics.getDescent();

		// Determine the dimensions of the icon
		if (layoutMode == MODE_VERTICAL) { // vertical layout

			int length = text.length();
			char[] chars = new char[length];
			text.getChars(0, length, chars, 0);

			// Determine the dimensions of the icon
			width = 0;
			charStrings = new String[length];
			charWidths = new int[length];
			charKinds = new int[length];

			for (int i = 0; i < length; i++) {
				char c = chars[i];
				charWidths[i] = metrics.charWidth(c);
				if (charWidths[i] > width)
					width = charWidths[i];

				charStrings[i] = new String(chars, i, 1);

				if (raisedChars.indexOf(c) >= 0)
					charKinds[i] = CHAR_RAISED;
				else if (loweredChars.indexOf(c) >= 0)
					charKinds[i] = CHAR_LOWERED;
				else
					charKinds[i] = CHAR_NORMAL;

			}

			// For example, 3 characters with lineHeight 15 and descent 3 give a height of 48, and
			// the width is that of the widest glyph; empty text gives width 0 and a height equal
			// to the descent.
			height = lineHeight * length + descent;
		} else {
			width = lineHeight;
			// Adds five pixels of padding at each end of the rotated string, matching the x of 5
			// used in paintIcon.
			height = 10 + metrics.stringWidth(text);
		}

	}

	/**
	 * Performing the painting of this icon
	 * 
	 * @see Icon#paintIcon(Component, Graphics, int, int)
	 */
	public void paintIcon(Component icomp, Graphics g, int x, int y) {
		g.setColor(icomp.getForeground());
		g.setFont(icomp.getFont());

		if (layoutMode == MODE_VERTICAL) {

			int x2 = x;
			int y2 = y;
			// The first baseline sits one line below the top.
			y2 += lineHeight;

			for (int i = 0; i < charStrings.length; i++) {
				switch (charKinds[i]) {
				case CHAR_NORMAL: {
					int x3 = x2 + (width - charWidths[i]) / 2;
					g.drawString(charStrings[i], x3, y2);
					break;
				}

				case CHAR_RAISED: {
					// With lineHeight 15, a raised character moves up 5 and right 2, and a lowered
					// one moves up 10 and right 5; neither kind is centred the way normal
					// characters are.
					int dy = lineHeight / 3;
					int x3 = x2 + dy / 2;
					g.drawString(charStrings[i], x3, y2 - dy);
					break;
				}

				case CHAR_LOWERED: {
					int dy = lineHeight - lineHeight / 3;
					int x3 = x2 + dy / 2;
					g.drawString(charStrings[i], x3, y2 - dy);
					break;
				}
				}
				y2 += lineHeight;
			}
		} else if (layoutMode == MODE_ROTATE_LEFT) {
			// Rotating by -90 degrees about the bottom-right corner makes the text read upwards;
			// the inverse rotation and translation afterwards give the Graphics back to the caller
			// unchanged.
			g.translate(x + width, y + height);
			((Graphics2D) g).rotate(-ROTATION_ANGLE);
			g.drawString(text, 5, -descent);
			((Graphics2D) g).rotate(ROTATION_ANGLE);
			g.translate(-(x + width), -(y + height));
		} else if (layoutMode == MODE_ROTATE_RIGHT) {
			g.translate(x, y);
			((Graphics2D) g).rotate(ROTATION_ANGLE);
			g.drawString(text, 5, -descent);
			((Graphics2D) g).rotate(-ROTATION_ANGLE);
			g.translate(-x, -y);
		}
	}

	/**
	 * Return the width of the icon
	 * 
	 * @see Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return width;
	}

	/**
	 * Return the height of the icon
	 * 
	 * @see Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return height;
	}

	/**
	 * Choose a proper layout mode
	 */
	public static int chooseLayout(String text, int requestedMode) {

		boolean cjk = false;
		boolean rtl = false;

		int length = text.length();
		char[] chars = new char[length];
		text.getChars(0, length, chars, 0);

		for (int i = 0; i < length; i++) {
			char c = chars[i];

			// CJK
			if ((c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DFF) || (c >= 0xF900 && c <= 0xFAFF)
					|| // CJK
					(c >= 0x3040 && c <= 0x309F) || // Hiragana
					(c >= 0x30A0 && c <= 0x30FF)) { // Katakana
				cjk = true;
			}

			if ((c >= 0x0590 && c <= 0x05FF) || // Hebrew
					(c >= 0x0600 && c <= 0x06FF) || // Arabic
					(c >= 0x0700 && c <= 0x074F)) { // Syriac
				rtl = true;
			}
		}

		// A single CJK or kana character is enough to force vertical mode, whatever was requested.
		if (cjk) // must be vertical
			return MODE_VERTICAL;

		// MODE_AUTO is 0, so it always falls through to the default below. For right-to-left text
		// the mask 6 rejects VERTICAL, so Hebrew text with MODE_VERTICAL gets ROTATE_LEFT while
		// "abc" with MODE_VERTICAL stays vertical.
		if ((requestedMode & (rtl ? FLAG_NO_VERTICAL : FLAG_ALL)) > 0)
			return requestedMode;

		return rtl ? MODE_ROTATE_LEFT : MODE_ROTATE_RIGHT;
	}
}
