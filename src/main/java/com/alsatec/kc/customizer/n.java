package com.alsatec.kc.customizer;

/**
 * Customizes column, bar, stacked, time bar and high-low bar charts.
 */
public final class n extends AxisCustomizer {
}
