package com.alsatec.kc.customizer;

/**
 * Customizes line, labelled line, time line and trend charts.
 */
public final class u extends AxisCustomizer {
}
