package com.alsatec.core.chart;

import com.alsatec.formatter.ZFormat;

import java.awt.Color;
import java.awt.Font;

/**
 * An axis whose ticks are computed from a numeric range.
 */
public class LabelAxis extends AbstractAxis {


    Tick[] ticks;
    Color lineColor2;
    Font font2;
    double maxValue;
    double minValue;
    ZFormat formatter;

    /**
     * Constructs the axis.
     *
     * @param theLabel the axis label.
     */
    public LabelAxis(double min, double max, String theLabel, final ZFont font, final ZFont valueFont, final ZFormat formatter) {

        super(theLabel, font, valueFont);

        minValue = min;
        maxValue = max;

        this.setOffset(0);

        this.formatter = formatter;
    }


    /**
     * ticks stays null until rebuild runs, so these accessors need a prior rebuild.
     */
    public int getTickCount() {
        return ticks.length;
    }

    public String getLabel(int index) {

        return ticks[index].getLabel();

    }

    public int getTickValue(int index) {

        return ticks[index].getValue();
    }


    /**
     * Recomputes ticks for the given size from the fixed min and max; the extent takes the length
     * and the offset the margin.
     */
    public void rebuild(int length, int margin) {
        ticks = LogScale.createTicks(length, margin, minValue, maxValue, 10, formatter);
        this.setExtent(length);
        this.setOffset(margin);
    }
}
