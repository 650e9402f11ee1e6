package com.alsatec.kc.customizer;

/**
 * Customizes column and stacked area charts with two value axes.
 */
public final class an extends AxisCustomizer {
}
