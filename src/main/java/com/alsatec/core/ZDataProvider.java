/*
 * Declares string-keyed get and set of values, as passed to _Section.print.
 */
package com.alsatec.core;

public interface ZDataProvider {
    public Object getValue(String key);

    public void setValue(String key, Object value);
}
