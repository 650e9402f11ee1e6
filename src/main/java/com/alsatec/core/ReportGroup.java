/*
 * Grouping key and sort order for a report group, plus grouping-mode constants.
 */
package com.alsatec.core;

public interface ReportGroup {

    public static final int MODE_NONE = 0;
    public static final int MODE_GROUP = 1;

    public String getGroupBy();

    int getOrder();
}
