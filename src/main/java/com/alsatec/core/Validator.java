/*
 * Checks a value and rejects it by throwing ReportException.
 */
package com.alsatec.core;

public interface Validator {
    public void validate(Object value) throws ReportException;
}
