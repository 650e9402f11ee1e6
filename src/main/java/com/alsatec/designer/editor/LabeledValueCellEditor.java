/*
 * Shows a row of radio buttons, one per value, as both renderer and editor of a table cell;
 * clicking a button records its value and ends editing.
 */
package com.alsatec.designer.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractCellEditor;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class LabeledValueCellEditor extends AbstractCellEditor
    implements ActionListener, TableCellEditor, TableCellRenderer {
  private final static String VALUE_KEY = "value";

  JPanel panel;

  ButtonGroup group;

  Object selectedValue;

  /**
   * values and title are parallel arrays, so title needs at least as many entries as values. Each
   * button carries its value as a client property.
   */
  public LabeledValueCellEditor(Object[] values, Object[] title) {
    panel = new JPanel();
    group = new ButtonGroup();

    panel.setLayout(new GridLayout(1, values.length));

    for (int i = 0; i < values.length; i++) {
      JRadioButton rb = new JRadioButton(title[i].toString());
      rb.putClientProperty(VALUE_KEY, values[i]);

      rb.addActionListener(this);
      group.add(rb);
      panel.add(rb);
      rb.setBackground(Color.white);
    }
  }

  /**
   * Selects the first button whose value equals the argument; with no match, the group keeps
   * whatever was selected before.
   */
  public void selectValue(Object value) {
    Enumeration en = group.getElements();

    while (en.hasMoreElements()) {
      JRadioButton rb = (JRadioButton) en.nextElement();

      if (rb.getClientProperty(VALUE_KEY).equals(value)) {
        rb.setSelected(true);

        break;
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    selectedValue = ((JRadioButton) e.getSource()).getClientProperty(VALUE_KEY);
    stopCellEditing();
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    selectValue(value);

    return panel;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    // Seeded with the cell's value, so that editing stopped without a click returns the value
    // unchanged.
    selectedValue = value;
    selectValue(value);

    return panel;
  }

  public Object getCellEditorValue() {
    return selectedValue;
  }
}
