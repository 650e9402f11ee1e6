package com.alsatec.core.chart;

/**
 * A checked exception that carries only a message, with no cause.
 */
public class ChartException extends Exception {

    /**
     * Constructor for ChartException.
     * 
     * @param message
     */
    public ChartException(String message) {
        super(message);
    }

}
