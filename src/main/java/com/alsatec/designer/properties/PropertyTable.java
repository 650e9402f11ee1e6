/*
 * JTable over a PropertyTableModel that lists the editable properties shared by the selected peers
 * of a ReportPanel. Cell editors and renderers are looked up first by property name, then by
 * property type, and otherwise come from the JTable defaults. Writes go through setValueAt,
 * setPropertyValue or setBorderSides. Each fires "started.edit" to action listeners and then
 * either "commit.edit" or "canceled.edit". When the source reports a peer change, the model is
 * reloaded, change listeners are told, and the detail table is given the first peer.
 */
package com.alsatec.designer.properties;

import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.designer.ReportPanel;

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

public final class PropertyTable
        extends JTable
        implements CellEditorRegistry, ChangeListener {

    /**
     * Keys are either a property name String or a property type Class; getCellRenderer tries the
     * name first.
     */
    private Map renderers;

    /**
     * Same keying as renderers: name first, then type, in getCellEditor.
     */
    private Map editors;

    private boolean dirty;

    private ReportPanel source;

    private Vector actionListeners;

    private Vector changeListeners;

    /**
     * Set by PropertyPanel; stateChanged dereferences it, so it must be assigned before the first
     * peer change.
     */
    ValueTable detailTable;

    public final void addChangeListener(ChangeListener listener) {
        this.changeListeners.add(listener);
    }

    /**
     * Listeners run in registration order on the calling thread, all sharing one event.
     */
    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);

        for (int i = 0; i < this.changeListeners.size(); ++i) {
            ChangeListener listener = (ChangeListener) this.changeListeners.get(i);
            listener.stateChanged(event);
        }

    }

    public PropertyTable() {
        // Every getModel cast in this class depends on this model being a PropertyTableModel.
        super(new PropertyTableModel());
        this.renderers = new HashMap();
        this.editors = new HashMap();
        this.dirty = true;
        this.actionListeners = new Vector();
        this.changeListeners = new Vector();

        this.setRowHeight(20);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    }

    public final void registerEditor(final Object type, final TableCellEditor editor) {
        this.editors.put(type, editor);
    }

    public final void registerRenderer(final Object type, final TableCellRenderer renderer) {
        this.renderers.put(type, renderer);
    }

    /**
     * panel must not be null. The table's peer registration moves from the old source to the new
     * one, and the model is pointed at the same panel.
     */
    public final void setSource(final ReportPanel panel) {
        if (this.source != null) {
            this.source.removePeerListener(this);
        }

        this.source = panel;
        this.source.addPeerListener(this);
        ((PropertyTableModel) this.getModel()).setSource(panel);
    }

    public final void paint(final Graphics graphics) {
        if (this.dirty) {
            this.dirty = true;
        }

        super.paint(graphics);
    }

    /**
     * The model is reloaded before the peers are read, so the rows and the detail table reflect
     * the same selection.
     */
    public final void stateChanged(final ChangeEvent event) {
        this.refreshModel();
        this.dirty = true;
        ValueTable table;
        Object peer;
        table = this.detailTable;
        // With no peers the detail table gets null, and ValueTable.setData then shows zero rows.
        if (this.source.getPeers().length > 0) {
            Object[] peers;
            peer = (peers = this.source.getPeers())[0];
        } else {
            peer = null;
        }

        table.setData(peer);
        this.repaint();
    }

    /**
     * 增加ActionListener
     * @param listener
     */
    public final void addActionListener(ActionListener listener) {
        this.actionListeners.add(listener);
    }

    public final void removeActionListener(ActionListener listener) {
        this.actionListeners.remove(listener);
    }

    private void fireAction(String command) {
        // 1001 is ActionEvent.ACTION_PERFORMED; the command string tells listeners which edit
        // phase this is.
        ActionEvent event = new ActionEvent(this, 1001, command);

        for (int i = 0; i < this.actionListeners.size(); ++i) {
            ActionListener listener = (ActionListener) this.actionListeners.get(i);
            listener.actionPerformed(event);
        }

    }

    /**
     * 取得单元格编辑器
     * @param row
     *          the row to be edited
     * @param column
     *          the column to be edited
     */
    public final TableCellEditor getCellEditor(int row, int column) {
        // The descriptor lookup throws for a row beyond the model's properties. For example, an
        // editor registered under the name "Font" wins over one registered under the Font class.
        PropertyTableModel model = (PropertyTableModel)this.getModel();
        ZPropertyDescriptor descriptor = model.getDescriptor(row);
        TableCellEditor editor;
        if((editor = (TableCellEditor) this.editors.get(descriptor.getPropertyName())) != null) {
            return editor;

        } else {
            if ((editor = (TableCellEditor) this.editors.get(model.getRowType(row))) != null) {
                return editor;
            } else {
                return super.getCellEditor(row, column);
            }
        }
    }

    public final TableCellRenderer getCellRenderer(int row, int col) {
        PropertyTableModel model = (PropertyTableModel) this.getModel();
        ZPropertyDescriptor descriptor = model.getDescriptor(row);
        TableCellRenderer renderer;
        // Only the value column (1) uses registered renderers; other columns go to super, which
        // reaches getDefaultRenderer.
        if (col == 1) {
            if ((renderer = (TableCellRenderer) this.renderers.get(descriptor.getPropertyName())) != null) {
                return renderer;
            }

            if ((renderer = (TableCellRenderer) this.renderers.get(model.getRowType(row))) != null) {
                return renderer;
            }
        }
        return super.getCellRenderer(row, col);
    }

    /**
     * Every column class gets a new FirstColumnRenderer, so type defaults set on JTable have no
     * effect here.
     */
    public final TableCellRenderer getDefaultRenderer(Class columnClass) {
        return new FirstColumnRenderer();
    }

    /**
     * "started.edit" goes out before the write. Any exception from the model, such as a failing
     * accessor, sends "canceled.edit" instead of "commit.edit". The view column is mapped to the
     * model column in case columns were moved.
     */
    public final void setValueAt(Object value, int row, int col) {
        try {
            this.fireAction("started.edit");
            ((PropertyTableModel) this.getModel()).writeValue(value, row, this
                    .convertColumnIndexToModel(col));
        } catch (final Exception e) {
            this.fireAction("canceled.edit");
            return;
        }

        this.fireAction("commit.edit");
    }

    /**
     * propName is one of the font keys handled by PropertyTableModel.setFontProperty, such as
     * "Font" or "Font.Bold".
     */
    public final void setPropertyValue(Object value, String propName) {
        try {
            this.fireAction("started.edit");
            ((PropertyTableModel) this.getModel()).setFontProperty(value, propName);
        } catch (Exception e) {
            this.fireAction("canceled.edit");
            return;
        }

        this.fireAction("commit.edit");
    }

    /**
     * sides is combined with each peer's existing plain border; 0 removes the border (see
     * withBorderSides).
     */
    public final void setBorderSides(int sides) {
        try {
            this.fireAction("started.edit");
            ((PropertyTableModel) this.getModel()).setBorderSides(sides);
        } catch (Exception e) {
            this.fireAction("canceled.edit");
            return;
        }

        this.fireAction("commit.edit");
    }

    private void refreshModel() {
        ((PropertyTableModel) this.getModel()).reload();
        this.fireChanged();
    }

    /**
     * The value comes from the first peer only, or null when there is none; it does not check that
     * the peers agree.
     */
    public final Object getValue(String prop, Class type) {
        return ((PropertyTableModel) this.getModel()).readValue(prop, type);
    }

    public final boolean hasProperty(String prop) {
        return ((PropertyTableModel) this.getModel()).hasProperty(prop);
    }
}
