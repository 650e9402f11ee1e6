package com.alsatec.kc.chart;

/**
 * Open is stored as the value, high in value2, low as the origin and close as the target; x
 * becomes the base position.
 */
public final class RangeItem extends DataItem2 {

    double value2;

    public RangeItem(double x, double high, double low, double close, double open, ChartOptions options) {
        super(x, open, low, close, options);
        this.value2 = high;

    }

    public final double getOpen() {
        return getValue();
    }

    public final double getHigh() {
        return value2;
    }

    public final double getLow() {
        return getOrigin();
    }

    public final double getClose() {
        return getTarget();
    }
}
