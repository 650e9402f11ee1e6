/*
 * Column footer section that reports type 8 and lists the properties it exposes. Both constructors
 * set the show case to 101, LAST_COLUMN_SHOW, so by default it shows only for the last column;
 * EVERY_COLUMN_SHOW, 100, is the alternative.
 */
package com.alsatec.component;

import com.alsatec.core.accessor.ZPropertyDescriptor;

/**
 * 
 *     列尾区
 *        
 */
public class ZColumnFooterSection extends ZSection {

  /** 每列都显示 */
  public static final int EVERY_COLUMN_SHOW = 100;

  /** 最后一列才显示 */
  public static final int LAST_COLUMN_SHOW = 101;

  public ZColumnFooterSection(int width) {
    super(width);
    this.setShowCase(101);
  }

  public ZColumnFooterSection() {
    this.setShowCase(101);
  }

  /**
   * {@inheritDoc}
   */
  public int getType() {
    return 8;
  }

  /**
   * {@inheritDoc}
   */
  public ZPropertyDescriptor[] getRegistrableProperties() {
    return new ZPropertyDescriptor[] { _CHILDREN, _NAME, _BACK_COLOR, _X, _Y, _HEIGHT, _SHOW_CASE, _FILL_WHOLE_PAGE, _SINGLE_CHILD, _AFTERPRINT, _BEFOREPRINT, _CONSTRAINTS };
  }
}
