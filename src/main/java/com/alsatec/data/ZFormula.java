/*
 * Supplies a value by evaluating the stored formula string with a calculator that has to be
 * injected through setCalculator. Until a calculator is set, getValue returns null, and the
 * calculator is transient, so it is not kept by serialization.
 */
package com.alsatec.data;

import bsh.DataItem;

import com.alsatec.core.printer.ExpressionCalculator;
import com.alsatec.core.xml.ZAutoAccessor;

/**
 * 通过计算公式得到数据.
 */
public class ZFormula extends ZAutoAccessor implements DataItem {

	String formula;

	public ZFormula(String exp) {
		this.formula = exp;
	}

	public ZFormula() {
	}

	/************************* 缓存字段 **********************************************/
	transient ExpressionCalculator calculator;

	public Object getValue() {
		if (calculator != null) {
			return calculator.evaluate(formula);
		}

		return null;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public void setCalculator(ExpressionCalculator calculator) {
		this.calculator = calculator;
	}
}
