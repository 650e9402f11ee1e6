package com.alsatec.kc.chart;

/**
 * Open comes from dif, high from l, low from x and close from y, and h becomes the base position.
 */
public final class RangeItem extends DataItem2 {

    double value2;

    public RangeItem(double h, double l, double x, double y, double dif, ChartOptions options) {
        super(h, dif, x, y, options);
        this.value2 = l;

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
