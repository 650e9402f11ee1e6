/*
 * Swing combo box UI whose popup width comes from the renderer's preferred width, not from the
 * combo box width, and whose display size is the default size rather than one measured from the
 * items. The popup is built by createPopup and laid out again each time it is shown.
 */
package com.alsatec.kc.component;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * 下拉框UI，弹出列表的宽度取自渲染器组件的首选宽度
 */
final class CustomComboBoxUI extends BasicComboBoxUI {

  /**
   * 覆. 返回的结果和显示方法getDefaultSize一样
   */
  protected final Dimension getDisplaySize() {
    // The display size is not derived from the item contents, so long items do not widen the
    // closed combo box.
    return getDefaultSize();
  }

  /**
   * 返回显示列表
   */
  public final JList getListBox() {
    // Exposes the protected listBox of the base UI to code in this package.
    return listBox;
  }

  /**
   * 创建弹出列表
   */
  protected final ComboPopup createPopup() {
    BasicComboPopup popup = new BasicComboPopup(comboBox) {
      /**
       * 按渲染器组件的宽度和最大行数的高度显示弹出列表
       */
      public final void show() {
        ListCellRenderer renderer = comboBox.getRenderer();
        // Asking the renderer for a null value at row 0 gives a width that does not depend on any
        // item. The height fits the combo box's maximum row count.
        Component c = renderer.getListCellRendererComponent(list, null, 0, false, false);
        Dimension d = c.getPreferredSize();
        d.setSize(d.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

        scroller.setMaximumSize(d);
        scroller.setPreferredSize(d);
        scroller.setMinimumSize(d);

        // The popup is placed at the bottom edge of the combo box, so it opens below it.
        Rectangle rect = computePopupBounds(0, comboBox.getBounds().height, d.width, d.height);

        list.invalidate();
        int selectedIndex = comboBox.getSelectedIndex();
        // The list selection is synced from the combo box and scrolled into view before showing.
        list.setSelectedIndex(selectedIndex);
        list.ensureIndexIsVisible(list.getSelectedIndex());
        setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

        show(comboBox, rect.x, rect.y);
      }
    };
    return popup;
  }

}
