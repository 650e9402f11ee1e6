package com.alsatec.kc.chart;

import java.util.Vector;

/**
 * Category axis: the labels come from the explicitly set label list or from
 * the items of the first series.
 */
public final class LabelAxis extends Axis implements ChartInterface {
    protected Vector labels;

    public final void setLabels(String[] labels_) {
        storeLabels(labels_);
    }

    /**
     * The index is the category index. An explicit label wins when the list is
     * long enough. Otherwise the first series' item label is used, then its formatted value. An
     * index past the items yields a single space.
     */
    protected final String getLabel(double value, int index) {

        if (labels != null && labels.size() > index) {

            return (String) labels.elementAt(index);
        } else {
            try {
                if (((DataItem2) this.series[0].items.elementAt(index)).label != null)
                    return ((DataItem2) this.series[0].items.elementAt(index)).label;

                return super
                        .getLabel(((DataItem2) this.series[0].items.elementAt(index)).value, 0);
            } catch (ArrayIndexOutOfBoundsException e) {

                return " ";
            }
        }

    }

    /**
     * Sets the axis range from the largest item count of all series.
     */
    private synchronized boolean updateRange() {
        // Returns false when there are no plots, leaving the range as it was. A set maxValue
        // replaces the largest item count.
        int itemCount = 0;
        int plotCount = 0;
        if ((plotCount = countPlots()) == 0) {
            return false;
        }
        for (int i = 0; i < plotCount; i++) {
            if (itemCount < this.series[i].items.size()) {
                itemCount = this.series[i].items.size();

            }
        }
        min = 0;
        if (minValue != null) min = minValue.doubleValue();

        if (maxValue != null) itemCount = maxValue.intValue();

        // With 5 items, normal gives min 0, max 4 and step 4. Reversed gives min -1, max 5 and
        // step 6, one extra slot.
        if (reversed) {
            min -= 1;
            max = itemCount;
            count = itemCount;
            step = count + 1;
        } else {
            max = itemCount - 1;
            count = itemCount - 1;
            step = count;
        }

        // A single category (min equals max) is widened to one unit so the span is never zero.
        if (min == max) {
            max++;
            count = 1;
            step = 1;
            unit = step;
            doubleStep = 2;
        } else {
            unit = step;
            doubleStep = step * 2;
        }

        return true;
    }

    private synchronized void storeLabels(String[] labels_) {

        this.labels = new Vector();
        for (int i = 0; i < labels_.length; i++) {
            labels.addElement(labels_[i]);
        }
    }

    public final void refreshLayout() {
        updateRange();
    }

    public final void setAnimated(boolean animated) {
    }

    protected final int getPixel(int position, int kind) {
        // Kinds 2, 3 and 4 use the superclass. Others are spaced evenly along x for orientation 0
        // or 2, otherwise along y.
        if (kind == 4 || kind == 3 || kind == 2) {
            return super.getPixel(position, kind);
        } else {
            if (this.orientation == 0 || this.orientation == 2) {
                float inc = interpolate(endPoint.x, startPoint.x, step);
                // Reversed shifts by one slot to match the min of -1 set in updateRange.
                if (reversed) {
                    return startPoint.x + (int) (inc * (position + 1));
                } else {
                    return startPoint.x + (int) (inc * position);
                }
            } else {

                float inc = interpolate(endPoint.y, startPoint.y, step);
                if (reversed) {
                    return startPoint.y + (int) (inc * (position + 1));
                } else {
                    return startPoint.y + (int) (inc * position);
                }

            }
        }
    }
}
