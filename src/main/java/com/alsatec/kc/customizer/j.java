package com.alsatec.kc.customizer;

/**
 * Customizes column and line charts.
 */
public final class j extends AxisCustomizer {
}
