/*
 * Maps data values to pixel positions along one chart axis and builds the tick labels for that
 * axis. An instance stores the data range, a relative value and the pixel bounds, and passes them
 * to the static toPixel. computeTicks picks a rounded tick spacing, then steps from the first
 * multiple of that spacing at or above the minimum up to the maximum. Each tick becomes a pixel
 * position paired with a formatted label.
 */
package com.alsatec.core.chart;

import com.alsatec.formatter.ZFormat;

import java.text.NumberFormat;
import java.util.Vector;

public final class AxisScale {
    /**
     * Lets log10 be computed from the natural logarithm.
     */
    private static final double inverseLn10 = 1.0D / Math.log(10D);

    /**
     * Created on first use and reused afterwards; each call to formatNumber resets its fraction
     * digits.
     */
    private static NumberFormat numberFormat = null;

    double dataMin;
    double dataMax;
    double pixelLength;
    double pixelOffset;
    double value;

    public AxisScale(double minValue, double maxValue, double relativeValue,
            double pixelFinish, double pixelStart) {
        dataMin = minValue;
        dataMax = maxValue;
        value = relativeValue;
        pixelLength = pixelFinish;
        pixelOffset = pixelStart;
    }

    public final int pixelOf(double data) {
        return toPixel(data, dataMin, dataMax, value, pixelLength, pixelOffset);
    }

    public final int pixelOfValue() {
        return toPixel(value, dataMin, dataMax, value, pixelLength, pixelOffset);
    }

    private static double log10(double x) {
        return Math.log(x) * inverseLn10;
    }

    public static LabelValue[] computeTicks(int pixelFinish, int pixelStart,
            double dataMin, double dataMax, double relativeValue,
            int labelCount, ZFormat format) {
        // The relative value pulls the minimum down so it stays in range; min 5 with relative
        // value 0 gives a range starting at 0.
        dataMin = Math.min(dataMin, relativeValue);

        // Example: range 0..37 with 5 labels gives 7.4, which rounds up to 10. That means 0
        // decimal digits and ticks at 0, 10, 20 and 30.
        final double tickSpacing = niceNumber((dataMax - dataMin) / labelCount);
        final int digits = decimalPlaces(tickSpacing);
        // The smallest multiple of the spacing that is not below the minimum; min -13 with spacing
        // 10 gives ceil(-1.3) = -1, so the first tick is -10.
        final double tick0 = tickSpacing * Math.ceil(dataMin / tickSpacing);

        Vector vec = new Vector();

        // The tick value is accumulated by repeated addition, so it can drift slightly from exact
        // multiples; the end test allows a tiny fraction of the spacing for that drift.
        for (double tickValue = tick0; tickValue <= dataMax + tickSpacing * 1e-9; tickValue += tickSpacing) {
            int y = toPixel(tickValue, dataMin, dataMax, relativeValue,
                    pixelFinish, pixelStart);
            String s = format != null ? format.format( new Double( tickValue )
                     ) :  formatNumber(tickValue, digits) ;
            vec.add(new LabelValue(y, s));
        }

        return (LabelValue[]) vec.toArray(new LabelValue[0]);
    }

    /**
     * Linear map. The pixel span is pixelFinish minus twice pixelStart, so pixelStart acts as a
     * margin at both ends. Adding 0.5 before the cast rounds non-negative results. Example: value
     * 5 in 0..10, finish 220, start 10 gives a span of 200, so 5 * 20 + 0.5 + 10 = 110.5, cast to
     * 110.
     */
    public static int toPixel(double value, double dataMin, double dataMax,
            double relativeValue, double pixelFinish, double pixelStart) {
        dataMin = Math.min(dataMin, relativeValue);
        return (int) (((value - dataMin) * ((pixelFinish - pixelStart * 2D) / (dataMax - dataMin)))
                + 0.5D + pixelStart);
    }

    /**
     * Rounds the leading digit up to 2, 5 or 10 and keeps the power of ten; 0.034 has exponent -2
     * and leading part 3.4, which becomes 5, giving 0.05.
     */
    private static double niceNumber(double value) {
        double result;
        int exponent = (int) Math.floor(log10(value));
        double frac = value * Math.pow(10D, -exponent);
        if (frac > 5D) {
            result = 10D;
        } else if (frac > 2D) {
            result = 5D;
        } else if (frac > 1.0D) {
            result = 2D;
        } else {
            result = frac;
        }
        return result * Math.pow(10D, exponent);
    }

    /**
     * Multiplies by 10 until the value is whole and counts the steps, stopping after at most 16
     * steps; 0.5 gives 1.
     */
    private static int decimalPlaces(double spacing) {
        int digits = 0;
        while (digits <= 15 && spacing != Math.floor(spacing)) {
            spacing *= 10D;
            digits++;
        }
        return digits;
    }

    /**
     * Uses the default locale, turns grouping off and fixes the number of fraction digits, so
     * every tick shows the same precision.
     */
    private static String formatNumber(final double rawNumber,
            final int digits) {
        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(false);
        }
        numberFormat.setMinimumFractionDigits(digits);
        numberFormat.setMaximumFractionDigits(digits);
        return numberFormat.format(rawNumber);
    }

}
