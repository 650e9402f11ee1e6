package com.alsatec.kc.customizer;

/**
 * Customizes stacked area charts.
 */
public final class au extends AxisCustomizer {
}
