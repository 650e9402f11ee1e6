package com.alsatec.core.chart;

/**
 * One vertex of a line or area series: its x, the y of its base line and its height above that
 * base (screen y grows downward, so the top is baseY - height).
 */
public class ChartPoint {
    int x;
    int baseY;
    int height;

    public ChartPoint(int x, int baseY, int height) {
        this.x = x;
        this.baseY = baseY;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getBaseY() {
        return baseY;
    }

    public int getHeight() {
        return height;
    }

    public int getTop() {
        return baseY - height;
    }
}
