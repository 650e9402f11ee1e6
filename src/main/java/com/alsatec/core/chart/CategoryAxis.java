package com.alsatec.core.chart;

/**
 * The axis of the categories: one tick in the middle of each category's slot.
 */
public class CategoryAxis extends AbstractAxis {

    String[] labels;

    Tick[] ticks = new Tick[0];

    public CategoryAxis(String[] labels, String title, ZFont titleFont, ZFont labelFont, float labelAngle) {
        super(title, titleFont, labelFont);
        this.labels = labels == null ? new String[0] : labels;
        setAngle(labelAngle);
    }

    public int getTickCount() {
        return ticks.length;
    }

    public int getTickValue(int index) {
        return ticks[index].getValue();
    }

    public String getLabel(int index) {
        return ticks[index].getLabel();
    }

    /**
     * Splits width less a margin at each end into equal slots: 3 labels on 320 px with a margin
     * of 10 give ticks at 60, 160 and 260.
     */
    public void rebuild(int width, int margin) {
        ticks = new Tick[labels.length];
        double slot = labels.length == 0 ? 0 : (width - 2.0 * margin) / labels.length;
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = new Tick((int) (margin + slot * (i + 0.5)), labels[i]);
        }
        setExtent(width);
        setOffset(margin);
    }
}
