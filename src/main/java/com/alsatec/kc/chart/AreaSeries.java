package com.alsatec.kc.chart;

import java.awt.Color;
import java.io.Serializable;

/**
 * A coloured band of a dial, running from its start value to the end of the dial's range.
 */
public final class AreaSeries implements Serializable {
	double value;

	ChartPainter2 painter = new ChartPainter2(true, null, false);

	public AreaSeries() {
		painter.fillColor = new Color(204, 204, 255);
		painter.borderColor = painter.fillColor;
	}

	public double getStartValue() {
		return value;
	}

	public void setStartValue(double value) {
		this.value = value;
	}

	/**
	 * The painter of the band, which holds its colours.
	 */
	public ChartPainter2 getStyle() {
		return painter;
	}
}
