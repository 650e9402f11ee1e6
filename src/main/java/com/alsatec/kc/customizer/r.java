package com.alsatec.kc.customizer;

/**
 * Customizes radar charts.
 */
public final class r extends AxisCustomizer {
}
