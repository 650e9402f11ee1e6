package com.alsatec.kc.customizer;

/**
 * Customizes high-low-close charts.
 */
public final class h extends AxisCustomizer {
}
