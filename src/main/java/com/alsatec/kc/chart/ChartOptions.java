/*
 * Holds settings shared by a chart's renderers and items. These are padding, which ColumnRenderer
 * also uses as its 3D depth shift, offsets, a trace flag with a shape collector created on demand,
 * an off-screen buffer and the locale. It also records whether Graphics2D is available, which the
 * constructor detects once from the java.version property.
 */
package com.alsatec.kc.chart;

import java.awt.Image;
import java.io.Serializable;
import java.util.Locale;

public final class ChartOptions implements Serializable {
	int paddingX, paddingY;

	boolean reversed, traceEnabled;

	int offsetX, offsetY;

	TextPainter textPainter;

	transient Image buffer;

	ShapeCollector tracer;

	public boolean graphics2D;

	public Locale locale;

	public ChartOptions() {
		paddingX = 15;
		paddingY = 15;

		reversed = false;

		traceEnabled = false;

		graphics2D = false;

		locale = Locale.getDefault();

		// A "1.x" version is parsed from the digit before the first dot through the digit after
		// it, so "1.8.0" gives 1.8. A missing property or class lands in the catch and leaves
		// graphics2D false.
		try {
			String ver = System.getProperty("java.version");
			int i = ver.indexOf(".");
			double version;
			if (ver.startsWith("1."))
				version = Double.valueOf(ver.substring(i - 1, i + 2)).doubleValue();
			else
				// releases from 9 on report their major version without the "1." prefix
				version = 9.0;
			if (version >= 1.2d) {
				Class.forName("java.awt.Graphics2D");
				graphics2D = true;
			} else
				graphics2D = false;
		} catch (Exception ignored) {
			graphics2D = false;
		}
	}

	public final ShapeCollector getTracer() {
		return tracer;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final boolean isTraceEnabled() {
		return traceEnabled;
	}

	public final int getPaddingX() {
		return paddingX;
	}

	public final int getPaddingY() {
		return paddingY;
	}

	public final void setBuffer(Image image) {
		buffer = image;
	}

	/**
	 * The collector is created on the first enable and kept when tracing is turned off.
	 */
	public final void setTraceEnabled(boolean enabled) {
		if (enabled && tracer == null)
			tracer = new ShapeCollector(this);
		traceEnabled = enabled;
	}

	public final void setPaddingX(int i) {
		paddingX = i;
	}

	public final void setPaddingY(int i) {
		paddingY = i;
	}

}
