/*
 * Report section of type COLUMN_HEADER whose show case defaults to EVERY_COLUMN_SHOW in both
 * constructors. Through SHOW_CASE it can be limited to the first column only.
 */
package com.alsatec.component;

import com.alsatec.core.accessor.ZPropertyDescriptor;

public class ZColumnHeaderSection extends ZSection {

	/**
	 * Here 100 means every column and 101 the first column, whereas in ZColumnFooterSection 101
	 * means the last column.
	 */
	public static final int EVERY_COLUMN_SHOW = 100; // default
	public static final int FIRST_COLUMN_SHOW = 101;

	public ZColumnHeaderSection(int height) {
		super(height);

		setShowCase(EVERY_COLUMN_SHOW);
	}

	public ZColumnHeaderSection() {
		setShowCase(EVERY_COLUMN_SHOW);
	}

	public int getType() {
		return COLUMN_HEADER;
	}

	/**
	 * Lists the same editable properties as the column footer section, SHOW_CASE included.
	 */
	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.HEIGHT, ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR,
				ZComponentConstants.BORDER, ZComponentConstants.VISIBLE, ZComponentConstants.PRINT_CONDITION, ZComponentConstants.SHOW_CASE, ZComponentConstants.KEEP_TOGETHER,
				ZComponentConstants.NEW_PAGE, ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT, ZComponentConstants.TOOL_TIP, };
	}
}
