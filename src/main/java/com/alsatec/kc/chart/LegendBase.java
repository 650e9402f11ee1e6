package com.alsatec.kc.chart;

/**
 * Marks a legend that lists the items of one series rather than the series.
 */
public interface LegendBase {
}
