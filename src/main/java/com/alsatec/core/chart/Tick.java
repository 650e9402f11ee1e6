/*
 * An axis tick as LogScale.createTicks builds it: a pixel position along the axis (not the data
 * value) and the formatted text shown there.
 */
package com.alsatec.core.chart;

/**
 * Tick 表示坐标轴上的刻度。
 *  
 *
 */
public class Tick {
    
    int value;
    
    String label;

    public Tick(int value, String label) {
        super();
        this.value = value;
        this.label = label;
    }

    
    public String getLabel() {
        return label;
    }

    
    public int getValue() {
        return value;
    }

}
