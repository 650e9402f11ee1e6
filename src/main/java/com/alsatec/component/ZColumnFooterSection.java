/*
 * Report section of type COLUMN_FOOTER whose show case is LAST_COLUMN_SHOW unless changed. It
 * exposes SHOW_CASE so the footer can be set to print on every column or only the last.
 */
package com.alsatec.component;

import com.alsatec.core.accessor.ZPropertyDescriptor;

public class ZColumnFooterSection extends ZSection {

    /**
     * These show-case values reuse 100 and 101, which ZColumnHeaderSection maps to different
     * meanings.
     */
    public static final int EVERY_COLUMN_SHOW = 100;
    public static final int LAST_COLUMN_SHOW = 101; // default

    /**
     * Both constructors set the same default show case, so it does not depend on which one is
     * used.
     */
    public ZColumnFooterSection(int height) {
        super(height);

        setShowCase(LAST_COLUMN_SHOW);
    }

    public ZColumnFooterSection() {
        setShowCase(LAST_COLUMN_SHOW);
    }

    public int getType() {
        return COLUMN_FOOTER;
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] { ZComponentConstants.HEIGHT, ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR,
                ZComponentConstants.BORDER, ZComponentConstants.VISIBLE, ZComponentConstants.PRINT_CONDITION, ZComponentConstants.SHOW_CASE, ZComponentConstants.KEEP_TOGETHER,
                ZComponentConstants.NEW_PAGE, ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT, ZComponentConstants.TOOL_TIP };
    }
}
