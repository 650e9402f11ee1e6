package com.alsatec.kc.chart;

/**
 * A numeric axis: its range is scaled from the data, or fixed by minValue and maxValue.
 */
public final class ChartAxis extends Axis {
	public ChartAxis() {
	}
}
