package com.alsatec.kc.customizer;

/**
 * Customizes column and stacked area charts.
 */
public final class ac extends AxisCustomizer {
}
