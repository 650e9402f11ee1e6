package com.alsatec.kc.chart;

import java.io.Serializable;

/**
 * Pixel size of a chart, shared by its axes and painters: the dial reads its diameter, and fill
 * images larger than the chart are scaled down to it.
 */
public final class ChartSize implements Serializable {
	int diameter;

	int scaledWidth, scaledHeight;

	final void setSize(int width, int height) {
		scaledWidth = width;
		scaledHeight = height;
		diameter = Math.max(1, Math.min(width, height));
	}

	final int maxWidth() {
		return scaledWidth;
	}

	final int maxHeight() {
		return scaledHeight;
	}
}
