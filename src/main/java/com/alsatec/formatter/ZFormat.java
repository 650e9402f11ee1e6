package com.alsatec.formatter;

import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.io.Serializable;

/**
 * A display format for cells, labels and chart axes, kept as a pattern so that it can be stored
 * in the report and handed to spreadsheet writers.
 */
public abstract class ZFormat implements ZPropertyAccessor, Cloneable, Serializable {

    private static final ZPropertyDescriptor[] PROPERTIES = { new ZPropertyDescriptor("Pattern", String.class) };

    private String pattern;

    protected ZFormat(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /** The value as text; null gives "". */
    public abstract String format(Object value);

    /** The pattern in the form a spreadsheet number or date format takes. */
    public String toExcel() {
        return pattern;
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return PROPERTIES;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
                && (pattern == null ? ((ZFormat) o).pattern == null : pattern.equals(((ZFormat) o).pattern));
    }

    public int hashCode() {
        return getClass().hashCode() + (pattern == null ? 0 : pattern.hashCode());
    }

    public String toString() {
        return pattern;
    }
}
