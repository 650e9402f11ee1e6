/*
 * Fixed-size button whose text defaults to ">>" when the no-argument constructor is used.
 */
package com.alsatec.kc.component;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * 箭头按钮
 */
public final class ArrowButton extends JButton {

  /**
   * 构造函数
   */
  public ArrowButton() {
    this(">>");
  }

  /**
   * 构造函数
   * 
   * @param text
   *          箭头的内容字符串
   */
  public ArrowButton(String text) {
    super(text);

    setPreferredSize(new Dimension(70, 25));
    setFont(new Font("Dialog", Font.PLAIN, 12));

    // Equal minimum, preferred and maximum sizes ask layout managers to keep the button at 70 by
    // 25 pixels.
    setMaximumSize(getPreferredSize());
    setMinimumSize(getPreferredSize());

    setIconTextGap(0);
    // Zero margin and zero icon gap leave the whole button area for the text.
    setMargin(new Insets(0, 0, 0, 0));
  }
}
