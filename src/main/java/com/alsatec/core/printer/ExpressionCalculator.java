/*
 * Evaluates an expression string to an object; ExpressionContext implements it and ReportPreparer
 * gives it to formulas.
 */
package com.alsatec.core.printer;

public interface ExpressionCalculator
{
    Object evaluate(String exp);
}
