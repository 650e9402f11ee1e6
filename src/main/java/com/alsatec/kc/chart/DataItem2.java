/*
 * Holds one chart point: a base position, a value, an optional origin and target, an optional
 * label and its own painter. Each constructor first sets all four numbers to negative infinity, so
 * any number a constructor does not take keeps that marker, and then builds a fresh ChartPainter2
 * from the options. Renderers read the fields directly. ColumnRenderer uses base, value and
 * origin, and RangeItem maps its open, low and close onto value, origin and target.
 */
package com.alsatec.kc.chart;

import java.io.Serializable;

public class DataItem2 implements Serializable {

	/**
	 * The x position used when a renderer does not place items by index; getMinimum and setMinimum
	 * expose it.
	 */
	double base;

	double value;

	double origin, target;

	String label;

	/**
	 * Used in place of the series painter when ColumnRenderer highlights an item.
	 */
	ChartPainter2 style;

	ChartOptions options;

	public DataItem2(double itemBase, double itemValue, double itemOrigin, ChartOptions option) {
		base = (value = origin = target = Double.NEGATIVE_INFINITY);
		options = option;
		base = itemBase;
		value = itemValue;
		origin = itemOrigin;
		style = new ChartPainter2(true, options, false);
	}

	public DataItem2(double itemBase, double itemValue, double itemOrigin, double itemTarget, ChartOptions option) {
		base = (value = origin = target = Double.NEGATIVE_INFINITY);
		options = option;
		base = itemBase;
		value = itemValue;
		origin = itemOrigin;
		target = itemTarget;
		style = new ChartPainter2(true, options, false);
	}

	public DataItem2(double itemBase, double itemValue, double itemOrigin, String itemLabel, ChartOptions option) {
		base = (value = origin = target = Double.NEGATIVE_INFINITY);
		options = option;
		base = itemBase;
		value = itemValue;
		origin = itemOrigin;
		style = new ChartPainter2(true, options, false);
		label = itemLabel;
	}

	/**
	 * This form leaves origin and target at negative infinity.
	 */
	public DataItem2(double itemBase, double itemValue, int unused, ChartOptions option) {
		base = (value = origin = target = Double.NEGATIVE_INFINITY);
		options = option;
		base = itemBase;
		value = itemValue;
		style = new ChartPainter2(true, options, false);
	}

	public DataItem2(double itemBase, double itemValue, String itemLabel, ChartOptions option) {
		base = (value = origin = target = Double.NEGATIVE_INFINITY);
		options = option;
		base = itemBase;
		value = itemValue;
		style = new ChartPainter2(true, options, false);
		label = itemLabel;
	}

	public DataItem2(double itemBase, double itemValue, ChartOptions option) {
		base = (value = origin = target = Double.NEGATIVE_INFINITY);
		options = option;
		base = itemBase;
		value = itemValue;
		style = new ChartPainter2(true, options, false);
	}

	/**
	 * Only this constructor passes its border flag to the painter, and only this one passes true
	 * as the third argument.
	 */
	public DataItem2(double itemBase, double itemValue, boolean showBorder, ChartOptions option) {
		base = (value = origin = target = Double.NEGATIVE_INFINITY);
		options = option;
		base = itemBase;
		value = itemValue;

		style = new ChartPainter2(showBorder, options, true);
	}

	public final ChartPainter2 getStyle() {
		return style;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * 5.0 gives "5". By contrast 5.25 and 1.0E10 are returned as Double.toString writes them,
	 * because only a dot followed by a single final zero is removed.
	 */
	public final String getDisplayLabel() {
		if (label != null)
			return label;
		String s = Double.toString(value);
		int i = s.indexOf(".");
		if (i != -1) {
			int j = s.length();
			// drop a trailing ".0"
			if (i == j - 2 && s.charAt(j - 1) == '0')
				s = s.substring(0, i);
		}
		return s;
	}

	public final double getMinimum() {
		return base;
	}

	public final double getValue() {
		return value;
	}

	public final double getOrigin() {
		return origin;
	}

	public final double getTarget() {
		return target;
	}

	/**
	 * The item's painter gets the same options so that the two stay in step.
	 */
	public final void setOptions(ChartOptions options) {
		this.options = options;
		style.options = options;
	}

	public final void setLabel(String s) {
		label = s;
	}

	public final void setMinimum(double d) {
		base = d;
	}

	public final void setValue(double g) {
		value = g;
	}

	public final void setOrigin(double d) {
		origin = d;
	}

	public final void setTarget(double d) {
		target = d;
	}
}
