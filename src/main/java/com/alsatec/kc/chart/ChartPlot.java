package com.alsatec.kc.chart;

import java.awt.Graphics;
import java.io.Serializable;
import java.text.Format;
import java.text.NumberFormat;

/**
 * The base of the renderers that draw series into the plot area.
 */
public abstract class ChartPlot implements Serializable {
	ChartSeries[] series = new ChartSeries[1];

	ChartInterface xAxis, yAxis;

	ChartConfig config;

	ChartOptions options;

	/**
	 * Record the drawn shapes in options.tracer while options.traceEnabled is set.
	 */
	boolean collectShapes = true;

	/**
	 * Rotation of the item labels in degrees.
	 */
	int labelOffset;

	boolean showLabels;

	Format valueFormat;

	public abstract void paint(Graphics g);

	public boolean isLabelsOn() {
		return showLabels;
	}

	public void setLabelsOn(boolean on) {
		showLabels = on;
	}

	public void setLabelAngle(int angle) {
		labelOffset = angle;
	}

	public void setFormat(Format format) {
		valueFormat = format;
	}

	protected String formatValue(double value) {
		if (valueFormat != null)
			return valueFormat.format(new Double(value));
		NumberFormat f = NumberFormat.getInstance(options == null ? java.util.Locale.getDefault()
				: options.locale);
		f.setMaximumFractionDigits(2);
		return f.format(value);
	}
}
