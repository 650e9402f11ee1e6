/*
 * Two-column table whose value column is edited by an editor set from outside and whose edits are
 * bracketed by action events. setTarget gives the model two rows for a non-null target and none
 * for null; setValueAt sends STARTED_EDIT, applies the value to the model, then sends COMMIT_EDIT,
 * or CANCELED_EDIT if applying throws.
 */
package com.alsatec.designer.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

public class EventTable extends JTable {

  TableCellEditor valueEditor;

  private Vector actionListeners = new Vector();

  EventTableModel model;

  public EventTable() {
    model = new EventTableModel();
    this.setModel(model);
    this.setRowHeight(20);
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  public void setValueEditor(TableCellEditor editor) {
    valueEditor = editor;
  }

  /**
   * Column 1 uses the editor given to setValueEditor; other columns use JTable's normal lookup.
   */
  public TableCellEditor getCellEditor(int row, int column) {
    if (column == 1) {
      return valueEditor;
    } else {
      return super.getCellEditor(row, column);
    }
  }

  public void removeActionListener(ActionListener l) {
    actionListeners.remove(l);
  }

  public void addActionListener(ActionListener l) {
    actionListeners.add(l);
  }

  public void fireActionEvent(String cmd) {
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, cmd);
    for (int i = 0; i < actionListeners.size(); i++) {
      ((ActionListener) actionListeners.get(i)).actionPerformed(event);
    }
  }

  public void setTarget(Object target) {
    model.target = target;
    model.setRowCount(target == null ? 0 : 2);
    this.repaint();
  }

  /**
   * Column 0 edits return before any event is sent, so listeners never see a start without a
   * matching commit or cancel.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    if (columnIndex == 0)
      return;
    try {
      fireActionEvent(DesignerView.STARTED_EDIT);
      model.applyValue(aValue, rowIndex, columnIndex);
    } catch (Exception e) {
      fireActionEvent(DesignerView.CANCELED_EDIT);
      return;
    }
    fireActionEvent(DesignerView.COMMIT_EDIT);

  }

}
