/*
 * A list renderer that draws each entry as a left-aligned button inside a white panel 300 by 25
 * px. One panel and one button are reused for every cell. The button moves right 20 px for each
 * display level that the list's GroupSectionListModel reports. Group sections show an ascending or
 * descending icon taken from the model's GroupSectionPair. The list's model must be a
 * GroupSectionListModel.
 */
package com.alsatec.designer;

import com.alsatec.component.ZGroupSection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

class SectionCellRenderer implements ListCellRenderer {

  Color normalBackground, normalForeground;

  EmptyBorder border = new EmptyBorder(1, 1, 1, 1);

  JPanel panel = new JPanel(null);

  JButton button = new JButton();

  SectionCellRenderer() {
    panel.add(button);
    panel.setBackground(Color.white);
    button.setBounds(20, 0, 100, 25);
    // The button's default colours are saved so that unselected rows can restore them, since the
    // same button also draws the selected rows.
    normalBackground = button.getBackground();
    normalForeground = button.getForeground();
    button.setHorizontalAlignment(JButton.LEFT);
    panel.setPreferredSize(new Dimension(300, 25));

  }

  // This is the only method defined by ListCellRenderer. We just
  // reconfigure the button each time we're called.
  public Component getListCellRendererComponent(JList list, Object value, int idx, boolean isSelected,
      boolean hasFocus) {

    // A null value is shown as an empty label.
    button.setText(value == null ? "" : value.toString());

    if (isSelected) {

      button.setForeground(list.getSelectionForeground());
      button.setBackground(list.getSelectionBackground());
    } else {
      button.setForeground(normalForeground);
      button.setBackground(normalBackground);
    }

    // indent by depth and show the sort icon for group sections
    GroupSectionListModel model = (GroupSectionListModel) list.getModel();
    // A display index of 2 places the button at x = 40, always 300 px wide.
    button.setBounds(20 * model.getDisplayIndex(value), 0, 300, 25);
    if (value instanceof ZGroupSection) {
      GroupSectionPair pair = model.getEntry(((ZGroupSection) value).getGroupBy());
      // enabled picks the ascending icon, otherwise the descending one. Every other branch clears
      // the icon, so the reused button never keeps the icon of an earlier row.
      if (pair != null)
        button.setIcon(pair.enabled ? SortableSectionList.ascIcon : SortableSectionList.descIcon);
      else
        button.setIcon(null);
    } else {

      button.setIcon(null);
    }

    return panel;

  }

}
