/*
 * Text field split into boxCount equal boxes, one character per box. toChars places the text in a
 * char array according to horizontal alignment, leaving zero for empty boxes. paintComponent
 * paints each box with a clone carrying one character, and print adds one ColoredView per box to
 * the parent.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ZBoxedInText extends ZText {
  private int boxCount = 10;

  public ZBoxedInText(int x, int y, int w, int h) {
    super(x, y, w, h);
  }

  public ZBoxedInText() {

  }

  public ZPropertyDescriptor[] getRegistrableProperties() {
    return new ZPropertyDescriptor[] { _NAME, _BACK_COLOR, _FORE_COLOR, _BORDER, _VARIABLE,

    _FONT,

        _HORIZONTAL_ALIGNMENT, _VERTICAL_ALIGNMENT, _FORMAT, new ZPropertyDescriptor("BoxCount", int.class),

        _X, _Y, _WIDTH, _HEIGHT, _CONSTRAINTS, _AFTERPRINT, _BEFOREPRINT };
  }

  public int getBoxCount() {
    return boxCount;
  }

  /**
   * Non-positive counts are ignored, which keeps the divisions by boxCount from dividing by zero.
   */
  public void setBoxCount(int boxCount) {
    if (boxCount > 0)
      this.boxCount = boxCount;
  }

  public void paintComponent(Graphics2D g) {
    ZBoxedInText textCopy = null;

    try {
      // Painting goes through a clone so this component's width, position, format and variable
      // stay unchanged.
      textCopy = (ZBoxedInText) this.clone();

    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
      return;
    }

    // Integer division: a width of 105 with 10 boxes gives 10-pixel boxes and leaves 5 pixels
    // unused on the right.
    int boxWidth = getWidth() / boxCount;

    int x = getX();

    textCopy.setWidth(boxWidth);
    textCopy.setFormat(null);
    textCopy.setHorizontalAlignment(1);

    char[] chars = toChars(getText());

    // 每个格子用副本画一个字符
    for (int i = 0; i < boxCount; i++) {
      textCopy.setX(x);

      // A zero entry marks an empty box and paints with no variable.
      textCopy.setVariable(chars[i] == 0 ? null : String.valueOf(chars[i]));

      textCopy.superPaint(g);

      x += boxWidth;
    }
  }

  protected void superPaint(Graphics2D g) {

    // 需要总显示边框时, 绘制期间临时设置边框
    if (getBorder() == null && isBorderAlways()) {
      setBorder(ZComponent.alwaysBorder);
    }

    super.paintComponent(g);
    paintBorder(g);

    // Removes only the temporary border set above, so the stored border stays null.
    if (getBorder() == ZComponent.alwaysBorder) {
      setBorder(null);
    }

  }

  public ZView print(ZCompoundView v, ZDataProvider dataSource) {
    doBeforePrint(dataSource);
    Rectangle r = this.getBounds();

    int boxWidth = getWidth() / boxCount;

    int x = r.x;

    char[] chars = toChars(getText(dataSource));

    for (int i = 0; i < boxCount; i++) {
      ColoredView textV = new ColoredView();

      textV.setBounds(new Rectangle(x, r.y, boxWidth, r.height));

      Color color = getBackColor();

      if (color != null) {
        textV.setBackColor(color);
      }

      char c = chars[i];
      if (c != 0) {
        textV.setForeColor(getForeColor());
        textV.setHorizontalAlignment(1);
        Font f = getFont();

        if (f != null)
          textV.setFont(f);

        textV.setVerticalAlignment(getVerticalAlignment());

        textV.setText(String.valueOf(c));
      }

      textV.setBorder(getBorder());

      v.add(textV);

      x += boxWidth;
    }
    doAfterPrint(dataSource);
    return null;
  }

  /**
   * Alignment 0 fills from the left and cuts off the excess. Alignment 1 centers: with 10 boxes,
   * "ABCD" gives a diff of 3 and fills boxes 3 to 6, while 12 characters give a diff of -1 and
   * keep the characters at indices 1 to 10. Alignment 2 right-aligns and keeps the last boxCount
   * characters when the text is too long. Any other alignment value leaves all boxes empty.
   */
  char[] toChars(String text) {
    char[] chars = new char[boxCount];

    if (text == null || text.equals("")) {
      return chars;
    }

    int hAlign = getHorizontalAlignment();

    if (hAlign == 0) {
      System.arraycopy(text.toCharArray(), 0, chars, 0, Math.min(boxCount, text.length()));

    }
    else if (hAlign == 1) {
      int diff = (boxCount - text.length()) / 2;
      if (diff > 0) {
        System.arraycopy(text.toCharArray(), 0, chars, diff, text.length());
      }
      else if (diff <= 0) {
        System.arraycopy(text.toCharArray(), -diff, chars, 0, Math.min(boxCount, text.length() + diff));
      }

    }
    else if (hAlign == 2) {
      int diff = boxCount - text.length();

      if (diff > 0) {
        System.arraycopy(text.toCharArray(), 0, chars, diff, text.length());
      }
      else if (diff <= 0) {
        System.arraycopy(text.toCharArray(), -diff, chars, 0, boxCount);
      }

    }

    return chars;
  }
}
