/*
 * Draws a ruler strip with a small tick every 10 pixels and a longer numbered tick every 40,
 * across the horizontal or vertical extent being repainted.
 */
package com.alsatec.designer.pagelayout;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.TableSectionEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * 完成一个标尺
 */
@SuppressWarnings("serial")
public class Ruler extends JComponent {

	public static final int screenResolution;

	public static final int HORIZONTAL = 0;

	public static final int VERTICAL = 1;

	static {
		screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
	}

	public int orientation;

	public boolean centimeters;

	private int tickSpacing;

	private int pixelsPerUnit;

	public Ruler(int orientation, boolean centimeters, TableSectionEditor designer) {
		this.orientation = orientation;
		this.centimeters = centimeters;
		computeScale();
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	private void computeScale() {
		if (centimeters) {
			// At 96 dots per inch this gives 37 pixels per centimeter, truncated; in inch mode it
			// is 96, with ticks every 48.
			pixelsPerUnit = (int) (screenResolution / 2.54);
			tickSpacing = pixelsPerUnit;
		} else {
			pixelsPerUnit = screenResolution;
			tickSpacing = pixelsPerUnit / 2;
		}
	}

	protected final void paintComponent(Graphics g) {
		Rectangle clip = g.getClipBounds();

		g.setColor(Color.white);
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		g.setFont(new Font(ZMessages.getString("ZRuler.0"), 0, 9));  //$NON-NLS-1$
		g.setColor(Color.black);

		int tickLength = 0;
		int i = 0;
		int start = 0;
		int end = 0;

		String text = null;

		if (orientation == HORIZONTAL) {
			// Example: horizontally, with clip x 130, width 200 and tick spacing 37, start is 120
			// and end is (330/37+1)*37 = 333, so ticks fall at 120, 130 up to 330, with numbers 3
			// to 8 at 120, 160 up to 320.
			start = clip.x / 40 * 40;
			end = (clip.x + clip.width) / tickSpacing + 1;
			end *= tickSpacing;
		} else {
			start = clip.y / 40 * 40;
			end = (clip.y + clip.height) / tickSpacing + 1;
			end *= tickSpacing;
		}

		// a tick every 10 pixels, a long numbered tick every 40
		for (i = start; i < end; i += 10) {
			// Because start is rounded down to a multiple of 40, long ticks land on absolute
			// multiples of 40 whatever the clip, so separately repainted pieces line up.
			if (((i - start) % 40) == 0) {
				tickLength = 4;
				text = Integer.toString(i / 40);
			} else {
				tickLength = 1;
				text = null;
			}

			if (tickLength != 0) {
				if (orientation == HORIZONTAL) {
					g.drawLine(i, 9, i, 10 - tickLength - 3);
					if (text != null) {
						g.drawString(text, i - 3, 18);
					}
				} else {
					g.drawLine(7, i, 10 - tickLength, i);
					if (text != null) {
						g.drawString(text, 11, i + 3);
					}
				}
			}
		}
	}
}
