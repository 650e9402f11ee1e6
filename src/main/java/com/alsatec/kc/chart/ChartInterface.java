package com.alsatec.kc.chart;

/**
 * An axis as the renderers see it: its data range and direction.
 */
public interface ChartInterface {
	double getMin();

	double getMax();

	boolean isInverted();
}
