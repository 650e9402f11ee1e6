package com.alsatec.kc.customizer;

/**
 * Customizes dial charts.
 */
public final class aa extends DialCustomizer {
}
