package com.alsatec.kc.customizer;

/**
 * Customizes bubble charts.
 */
public final class x extends AxisCustomizer {
}
