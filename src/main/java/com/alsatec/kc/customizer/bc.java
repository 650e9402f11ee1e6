package com.alsatec.kc.customizer;

/**
 * Customizes column and line charts with two value axes.
 */
public final class bc extends AxisCustomizer {
}
