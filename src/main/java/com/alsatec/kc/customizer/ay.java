package com.alsatec.kc.customizer;

/**
 * Customizes part charts.
 */
public final class ay extends AxisCustomizer {
}
