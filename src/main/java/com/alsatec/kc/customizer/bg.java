package com.alsatec.kc.customizer;

/**
 * Customizes line charts with two value axes.
 */
public final class bg extends AxisCustomizer {
}
