package com.alsatec.kc.customizer;

/**
 * Customizes candlestick charts.
 */
public final class q extends AxisCustomizer {
}
