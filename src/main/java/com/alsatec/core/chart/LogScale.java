/*
 * Maps values in a min..max range linearly onto a pixel length with equal margins at both ends,
 * and builds evenly spaced axis ticks within that range. Tick steps are rounded to 1, 2 or 5 times
 * a power of ten. Tick labels use the given format or a shared NumberFormat, with as many decimals
 * as the step needs.
 */
package com.alsatec.core.chart;

import com.alsatec.formatter.ZFormat;

import java.text.NumberFormat;
import java.util.Vector;

/**
 * 预置两个实值及目标范围（以像素表示），计算该范围内的点到实值的映射。
 * <p>
 * 
 * 
 */
public class LogScale {
    /**
     * 1/ln 10; multiplying a natural log by it gives a base-10 log.
     */
    private static final double LOG10_E = 1 / Math.log(10);

    /**
     * Created on first use and shared by all calls. Its decimal digits are reset on every call.
     */
    private static NumberFormat numberFormat = null;

    double min;

    double max;

    int pixelLength;

    int pixelMargin;

    public LogScale(double min, double max, int pixelLength, int pixelMargin) {

        this.min = min;
        this.max = max;
        this.pixelLength = pixelLength;
        this.pixelMargin = pixelMargin;

    }

    /**
     * 计算 MIN-MAX 上的值 的相应的点（0-PixelLength）。
     */
    public int valueToPixel(double value) {

        return toPixel(value, min, max, pixelLength, pixelMargin);
    }

    /** Returns the logarithm of x with a base of 10. */
    public static double log10(double x) {
        return Math.log(x) * LOG10_E;
    }

    /** Returns the exponent of x where the base is 10. */
    public static double pow10(double x) {
        // Dividing by LOG10_E multiplies by ln 10, so this is e raised to x·ln 10, which is 10 to
        // the power x.
        return Math.exp(x / LOG10_E);
    }

    /** Returns the logarithm of x with a base of 10. */
    public static float log10F(double x) {
        return (float) log10(x);
    }

    /** Returns the exponent of x where the base is 10. */
    public static float pow10F(double x) {
        return (float) pow10(x);
    }

    /**
     * 计算(min,max)上的pixelLength个标尺。 返回数值及对应点 注：标尺之数值始终在min,max间。
     */

    public static Tick[] createTicks(int pixelLength, int pixelMargin,
            double min, double max, int approxCount, ZFormat format) {

        // For example, min 0, max 100 and approxCount 5 give a rough step of 20. That is already a
        // nice step, and it has no decimals.
        double minNiceUnit = (max - min) / approxCount;

        // 标尺间隔的可表示性调整
        double niceUnit = niceStep(minNiceUnit);

        // 标尺间隔的可表示性调整。如一些小数转化为二元进制会有小误差。 如 0.000000001 ，可能被表示为
        // 0.000000001.+-13. 不去除这种误差将会对全等计算带来麻烦。
        int precision = countDecimals(niceUnit);

        // 标尺从不小于min的第一个整倍数开始, 如v为17,标尺间隔为10，则开始为20， 如V为-17，则为-10。
        double c = Math.ceil(min / niceUnit);

        double v = (niceUnit * c);

        Vector<Tick> vector = new Vector<Tick>();

        int i = 0;

        for (; v <= max; v += niceUnit) {

            int pixel = toPixel(v, min, max, pixelLength, pixelMargin);

            String s = null;
            if (format != null) {
                s = format.format(new Double(v));
            }
            else {
                s = formatValue(v, precision);
            }

            vector.add(new Tick(pixel, s));
        }

        return vector.toArray(new Tick[0]);
    }

    /** 将值转化为点 */
    public static int toPixel(double v, double min, double max,
            int pixelLength, int pixelMargin) {
        // max must differ from min, or the scale factor divides by zero. With length 200, margin 0
        // and range 0..100, value 20 becomes 20 × 2 + 0.5, which truncates to 40. The 0.5 rounds
        // positive results to the nearest pixel.
        return (int) ((v - min) * ((pixelLength - 2 * pixelMargin) / (max - min))
                + 0.5 + pixelMargin);
    }

    /** 将值转化为点 */
    public static int[] toPixels(double[] values, double min, double max,
            int pixelLength, int pixelMargin) {
        int[] pixels = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            pixels[i] = toPixel(values[i], min, max, pixelLength, pixelMargin);
        }

        return pixels;
    }

    /*
     * 将最小间隔调整为 1、2、5、10 乘以 10 的整数次幂。
     */
    private static double niceStep(double minStep) {

        // w is the power of ten and v the leading part in [1, 10). For example, 0.3 gives w = -1
        // and v = 3, which rounds up to 5, returning 0.5. A v of exactly 1 is kept.
        int w = (int) Math.floor(log10(minStep));
        double v = minStep * Math.pow(10, -w);

        double s = v;

        if (v > 5)
            s = 10;
        else if (v > 2)
            s = 5;
        else if (v > 1)
            s = 2;

        return s * Math.pow(10, w);
    }

    /** 用于标尺长度间隔的可表示性调整 */
    private static int countDecimals(double step) {
        // Counts the decimal digits by multiplying by ten until the value is whole. For example,
        // 0.5 gives 1 and 20 gives 0. After 16 multiplications the loop stops and returns 16.
        double v = step;
        int decimalCount = 0;
        for (; decimalCount <= 15; decimalCount++) {
            if (v == Math.floor(v))
                break;

            v = v * 10;
        }

        return decimalCount;
    }

    private static String formatValue(double value, int iPrecision) {

        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance();
            // Grouping is off, so 1000 prints without separators.
            numberFormat.setGroupingUsed(false);
        }

        numberFormat.setMinimumFractionDigits(iPrecision);
        numberFormat.setMaximumFractionDigits(iPrecision);
        return numberFormat.format(value);
    }

}
