/*
 * Column header section that reports type 7 and lists the properties it exposes. Both constructors
 * set the show case to EVERY_COLUMN_SHOW, 100, so by default the header shows for every column
 * unless it is set to FIRST_COLUMN_SHOW, 101.
 */
package com.alsatec.component;

import com.alsatec.core.accessor.ZPropertyDescriptor;

/**
 * <pre>
 *      列头区, 在报表的每一列的顶部区域, 一般用来放置响应列数据区的头显示区域
 * </pre>
 * 
 */
public class ZColumnHeaderSection extends ZSection {

  /** 每列都显示 */
  public static final int EVERY_COLUMN_SHOW = 100;

  /** 第一列才显示 */
  public static final int FIRST_COLUMN_SHOW = 101;

  public ZColumnHeaderSection(int width) {
    super(width);
    this.setShowCase(EVERY_COLUMN_SHOW);
  }

  public ZColumnHeaderSection() {
    this.setShowCase(EVERY_COLUMN_SHOW);
  }

  /**
   * {@inheritDoc}
   */
  public int getType() {
    return 7;
  }


  /**
   * {@inheritDoc}
   */
  public ZPropertyDescriptor[] getRegistrableProperties() {
    return new ZPropertyDescriptor[] { _CHILDREN, _NAME, _BACK_COLOR, _X, _Y, _HEIGHT, _SHOW_CASE, _FILL_WHOLE_PAGE, _SINGLE_CHILD, _AFTERPRINT, _BEFOREPRINT, _CONSTRAINTS };
  }

}
