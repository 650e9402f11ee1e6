/*
 * Integer or double spinner built on a SpinnerNumberModel, with an editor added at construction
 * and helpers to read the value as an int or a double.
 */
package com.alsatec.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * NumberSpinner is the integer spinner with a default model including minValue
 * =0; maxValue = Integer.MAX_VALUE; step = 1
 */
public final class NumberSpinner extends JSpinner {
	private static Integer maxValue = new Integer(Integer.MAX_VALUE);
	private static Integer minValue = new Integer(0);
	private static Integer stepValue = new Integer(1);

	private NumberSpinner() {
		this(minValue, maxValue);
	}

    public NumberSpinner(double defaultValue) {
		this(new Double(defaultValue), new Double(0), new Double(Double.MAX_VALUE), new Double(1f));
	}

    /**
     * The spinner starts at the lowest value and steps by 1.
     */
    public NumberSpinner(Integer lowest, Integer max) {
		this(lowest, lowest, max, stepValue);
	}

    public NumberSpinner(Number value, Integer lowValue,
			Integer highValue, Integer step) {
		super(new SpinnerNumberModel(value, lowValue, highValue, step));

		this.getModel();
		this.add(new NumberEditor(this));
	}

    private NumberSpinner(Double value, Double lowValue,
			Double highValue, Double step) {
		super(new SpinnerNumberModel(value, lowValue, highValue, step));
		this.getModel();
		this.add(new NumberEditor(this));
	}

	/**
	 * get int value
	 */
    public final int getIntValue() {
		// Valid only when the model holds Integer values; with the double constructor's value this
		// cast fails.
		return ((Integer) this.getValue()).intValue();
	}

	/**
	 * get double value
	 */
    public final double getDoubleValue() {
        // Works for either value type by parsing the value's text, so an Integer 5 yields 5.0.
        return Double.parseDouble(new StringBuffer().append(this.getValue()).append("").toString());
	}

	/**
	 * set int value
	 */
    public final void setIntValue(int c) {
		this.setValue(new Integer(c));
	}

}
