/*
 * Draws and edits a Boolean table cell with one checkbox labelled true or false, and the same box
 * serves as both renderer and editor.
 */
package com.alsatec.designer.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class BooleanCellEditor extends AbstractCellEditor
    implements TableCellEditor, TableCellRenderer {
  private final static String TRUE_TEXT = "true";

  private final static String FALSE_TEXT = "false";

  JCheckBox checkBox;

  public BooleanCellEditor() {
    super();
    checkBox = new JCheckBox();
    // One click commits the new state at once, with no separate step to end editing.
    checkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopCellEditing();
      }
    });

    checkBox.setBackground(Color.white);
    checkBox.setFocusable(false);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    try {
      // A null or non-Boolean value is drawn as unchecked, so the box never keeps the state the
      // previously drawn cell gave it.
      setChecked(Boolean.TRUE.equals(value));
    } catch (Exception e) {
    }

    return checkBox;
  }

  private void setChecked(boolean checked) {
    checkBox.setSelected(checked);

    if (checked) {
      checkBox.setText(TRUE_TEXT);
    } else {
      checkBox.setText(FALSE_TEXT);
    }
  }

  /**
   * The shared box may still show the last rendered cell, so it is reset from the edited value
   * before being handed out.
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    try {
      setChecked(Boolean.TRUE.equals(value));
    } catch (Exception e) {
    }

    return checkBox;
  }

  /**
   * Reads the box's state at the moment editing stops, which the click has already toggled.
   */
  public Object getCellEditorValue() {
    return new Boolean(checkBox.isSelected());
  }
}
