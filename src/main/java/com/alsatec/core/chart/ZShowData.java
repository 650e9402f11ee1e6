package com.alsatec.core.chart;

import com.alsatec.core.xml.ZAutoAccessor;

/**
 * One chart series: field names the data column and zLabel the text shown for it. ZChart's column
 * mode sets both to the column title.
 */
public class ZShowData extends ZAutoAccessor {
    String field;
    String zLabel;

    /**
     * @return Returns the field.
     */
    public String getField() {
        return field;
    }

    /**
     * @param pField
     *            The field to set.
     */
    public void setField(final String pField) {
        field = pField;
    }

    /**
     * @return Returns the zLabel.
     */
    public String getZLabel() {
        return zLabel;
    }

    /**
     * @param pZLabel
     *            The zLabel to set.
     */
    public void setZLabel(final String pZLabel) {
        zLabel = pZLabel;
    }

    public ZShowData(final String pField, final String pZLabel) {
        field = pField;
        zLabel = pZLabel;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("[ZShowData:");

        buffer.append(" field: ");
        buffer.append(field);
        buffer.append(" zLabel: ");
        buffer.append(zLabel);
        buffer.append("]");

        return buffer.toString();
    }

    public ZShowData() {
        super();
    }
}
