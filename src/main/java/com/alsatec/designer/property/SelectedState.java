/*
 * JTable over a PropertyTableModel that acts as the property editor. It listens to the workspace:
 * on each change it reloads the model, tells its own change listeners, and points eventTable at
 * the first wrapper or at nothing. Edits from cells, font controls and border controls are
 * bracketed by STARTED_EDIT and then COMMIT_EDIT, or CANCELED_EDIT when the model throws. Editors
 * and renderers are looked up first by property name, then by property type.
 */
package com.alsatec.designer.property;

import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SelectedState extends JTable implements DesignerView, ChangeListener {

  private Map renderers;

  private Map editors;

  private boolean dirty = true;

  private DocumentWorkspace accessorSource;

  private Vector actionListeners;

  private Vector changeListeners;

  /**
   * Set by the owning panel; stateChanged dereferences it, so it must be set before the first
   * workspace change.
   */
  EventTable eventTable;

  public SelectedState() {
    // The table builds its own model, and every cast of getModel() to PropertyTableModel relies on
    // that model staying in place.
    super(new PropertyTableModel());
    renderers = new HashMap();
    editors = new HashMap();
    actionListeners = new Vector();
    changeListeners = new Vector();
    this.setRowHeight(20);
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  public void addPropertyListener(PropertyListListener l) {
    PropertyTableModel m = (PropertyTableModel) this.getModel();
    m.addListener(l);
  }

  public void addChangeListener(ChangeListener l) {
    changeListeners.add(l);
  }

  public void removeChangeListener(ChangeListener l) {
    changeListeners.remove(l);
  }

  public void fireStateChanged() {
    ChangeEvent event = new ChangeEvent(this);
    for (int i = 0; i < changeListeners.size(); i++) {
      ((ChangeListener) changeListeners.get(i)).stateChanged(event);
    }
  }

  public void registerEditor(Object key, TableCellEditor editor) {
    editors.put(key, editor);
  }

  public void registerRenderer(Object key, TableCellRenderer renderer) {
    renderers.put(key, renderer);
  }

  /**
   * Moves the listener registration from the old workspace to the new one, so only one workspace
   * drives reloads, and hands the same workspace to the model.
   */
  public void setAccessorSource(DocumentWorkspace m) {
    if (accessorSource != null) {
      accessorSource.removeChangeListener(this);
    }
    accessorSource = m;

    m.addChangeListener(this);
    PropertyTableModel ptm = (PropertyTableModel) this.getModel();
    ptm.setAccessorSource(m);
  }

  public void paint(Graphics g) {
    if (dirty) {
      dirty = true;
    }
    super.paint(g);
  }

  /**
   * Reloads at once rather than through needsRefresh, so descriptors and row count are current
   * before the repaint. With wrappers A and B, the event table targets A.
   */
  public void stateChanged(ChangeEvent e) {
    reload();
    dirty = true;
    if (accessorSource.getWrappers().length > 0)
      eventTable.setTarget(accessorSource.getWrappers()[0]);
    else
      eventTable.setTarget(null);
    this.repaint();
  }

  public void addActionListener(ActionListener actionListener) {
    actionListeners.add(actionListener);
  }

  public void removeActionListener(ActionListener actionListener) {
    actionListeners.remove(actionListener);
  }

  public void fireActionEvent(String cmd) {
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, cmd);
    for (int i = 0; i < actionListeners.size(); i++) {
      ((ActionListener) actionListeners.get(i)).actionPerformed(event);
    }
  }

  /**
   * Lookup order: an editor registered under the property name, then one under the property's
   * Class, then JTable's default.
   */
  public TableCellEditor getCellEditor(int row, int column) {
    PropertyTableModel m = (PropertyTableModel) this.getModel();
    ZPropertyDescriptor desc = m.getDescriptor(row);

    TableCellEditor e = (TableCellEditor) editors.get(desc.getPropertyName());
    if (e != null)
      return e;

    e = (TableCellEditor) editors.get(m.getRowType(row));
    if (e != null) {
      return e;
    }

    return super.getCellEditor(row, column);
  }

  /**
   * Only column 1 uses the registered renderers, in the same order as getCellEditor; column 0
   * falls to JTable's lookup, which ends in getDefaultRenderer.
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    PropertyTableModel m = (PropertyTableModel) this.getModel();
    ZPropertyDescriptor desc = m.getDescriptor(row);
    if (column == 1) {
      TableCellRenderer r = (TableCellRenderer) renderers.get(desc.getPropertyName());
      if (r != null)
        return r;

      r = (TableCellRenderer) renderers.get(m.getRowType(row));
      if (r != null)
        return r;

    }
    return super.getCellRenderer(row, column);
  }

  /**
   * Every column class gets a new ValueRenderer on each call.
   */
  public TableCellRenderer getDefaultRenderer(Class type) {
    return new ValueRenderer();
  }

  /**
   * The view column index is converted to the model index before applying, so reordered columns
   * still reach the right model column.
   */
  public void setValueAt(Object v, int row, int column) {
    try {
      fireActionEvent(DesignerView.STARTED_EDIT);
      ((PropertyTableModel) this.getModel()).applyValue(v, row, convertColumnIndexToModel(column));
    } catch (Exception e) {
      fireActionEvent(DesignerView.CANCELED_EDIT);
      return;
    }
    fireActionEvent(DesignerView.COMMIT_EDIT);

  }

  public void applyFontAttribute(Object value, String propertyName) {
    try {
      fireActionEvent(DesignerView.STARTED_EDIT);
      ((PropertyTableModel) this.getModel()).applyFontAttribute(value, propertyName);
    } catch (Exception e) {
      fireActionEvent(DesignerView.CANCELED_EDIT);
      return;
    }
    fireActionEvent(DesignerView.COMMIT_EDIT);
  }

  public void setBorderSides(int borderSides) {
    try {
      fireActionEvent(DesignerView.STARTED_EDIT);
      ((PropertyTableModel) this.getModel()).setBorderSides(borderSides);
    } catch (Exception e) {
      fireActionEvent(DesignerView.CANCELED_EDIT);
      return;
    }
    fireActionEvent(DesignerView.COMMIT_EDIT);
  }

  /**
   * Reloads descriptors now and tells change listeners, including those added through
   * DesignerViewImpl.
   */
  public void reload() {
    PropertyTableModel ptm = (PropertyTableModel) this.getModel();
    ptm.reload();
    fireStateChanged();
  }

  /**
   * Reads only the first wrapper.
   */
  public Object readValue(String propertyName, Class type) {
    return ((PropertyTableModel) this.getModel()).readValue(propertyName, type);
  }

  public boolean hasProperty(String propertyName) {
    return ((PropertyTableModel) this.getModel()).hasProperty(propertyName);
  }
}
