/*
 * Ties a table cell to a ValueBinder. The cell shows either the renderer's component or a wrapped
 * editor, with the button beside it, and the editor's value is whatever came in last from the
 * cell, the dialog or the wrapped editor. Both the dialog path and the wrapped-editor path end by
 * firing this editor's own stop or cancel event.
 */
package com.alsatec.designer.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import com.alsatec.swing.ValueBinder;

/**
 * Cell editor that adds a "..." button which opens a ValueBinder dialog. It can wrap another editor so the
 * value can also be edited in the cell.
 */
public class ValueListener extends AbstractCellEditor
    implements
      TableCellEditor {
  TableCellEditor delegateEditor;

  ValueBinder dialog;

  Object value;

  JPanel panel;

  JButton button;

  JComponent parent;

  public ValueListener(JComponent parent, ValueBinder dialog) {
    this(parent, null, dialog);
  }

  public ValueListener(JComponent parent,
      TableCellEditor delegateEditor, ValueBinder dialog) {
    super();
    this.parent = parent;
    this.delegateEditor = delegateEditor;
    this.dialog = dialog;

    panel = new JPanel(new BorderLayout());
    button = new JButton("...");
    button.setMargin(new Insets(0, 0, 0, 0));
    panel.add(button, java.awt.BorderLayout.EAST);
    panel.setBackground(Color.white);

    // applyValue shows the dialog with the current value. Only a true result replaces the value
    // with the dialog's; otherwise editing is cancelled and the cell keeps its old value.
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (ValueListener.this.dialog.applyValue(ValueListener.this.parent,
            ValueListener.this.value)) {
          ValueListener.this.value = ValueListener.this.dialog.getValue();
          stopCellEditing();
        } else {
          cancelCellEditing();
        }
      }
    });

    panel.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // A second press on the panel in quick succession acts like pressing the button.
        if (e.getClickCount() == 2)
          button.doClick();
      }
    });

    if (this.delegateEditor != null)
      this.delegateEditor.addCellEditorListener(new CellEditorListener() {
        // The wrapped editor's value is copied before stopping, so getCellEditorValue returns what
        // was entered in the cell.
        public void editingStopped(ChangeEvent e) {
          ValueListener.this.value = ValueListener.this.delegateEditor.getCellEditorValue();
          fireEditingStopped();
        }

        public void editingCanceled(ChangeEvent e) {
          fireEditingCanceled();
        }
      });
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    Component comp = null;

    // Without a wrapped editor the renderer's component is shown, so the value can only change
    // through the dialog.
    if (delegateEditor == null)
      comp = table.getCellRenderer(row, column)
          .getTableCellRendererComponent(table, value, isSelected, false, row,
              column);
    else
      comp = delegateEditor.getTableCellEditorComponent(table, value,
          isSelected, row, column);

    // BorderLayout keeps only the latest center component, so the panel lays out the component for
    // the cell now being edited.
    panel.add(comp, java.awt.BorderLayout.CENTER);
    this.value = value;

    return panel;
  }

  /**
   * @see javax.swing.CellEditor#isCellEditable(EventObject)
   */
  public boolean isCellEditable(EventObject anEvent) {
    if (delegateEditor != null)
      return delegateEditor.isCellEditable(anEvent);

    return super.isCellEditable(anEvent);
  }

  /**
   * @see javax.swing.CellEditor#getCellEditorValue()
   */
  public Object getCellEditorValue() {
    return value;
  }
}
