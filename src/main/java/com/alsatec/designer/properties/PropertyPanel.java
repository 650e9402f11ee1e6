/*
 * Builds the designer's property side panel: a tree view in the top half of a split pane, and
 * below it tabs for the property table, the event table and the variable tree menu. setTarget
 * connects the panel to a ReportEditorPanel. The variable menu then listens to the target's
 * actions, the property table's edit actions go to the target's panel, and the target's
 * ReportPanel becomes the source for the property table, the tree view and this panel. The panel
 * also gives the variable menu its drop hints, and it forwards editor and renderer registrations
 * to the property table.
 */
package com.alsatec.designer.properties;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.DesignTree2;
import com.alsatec.designer.IconTreeNode;
import com.alsatec.designer.PropertyEditors;
import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.data.DropHintProvider;
import com.alsatec.designer.data.VariableTreeMenu;
import com.alsatec.designer.data.VariableTreeItem;
import com.alsatec.designer.editor.ValueListener;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public final class PropertyPanel extends JPanel implements CellEditorRegistry, ChangeListener, DropHintProvider {

    /**
     * Null until the first setTarget call; kept so that the next call can detach the listeners it
     * attached.
     */
    ReportEditorPanel target = null;
    PropertyTable propertyTable = new PropertyTable();
    ValueTable eventTable = new ValueTable();
    VariableTreeMenu variableTable = new VariableTreeMenu();
    DesignTree2 treeView = new DesignTree2();
    /**
     * Report panel this panel is registered on as a peer listener; bindSource moves the
     * registration when it is replaced.
     */
    private ReportPanel source;

    public PropertyPanel() {
        this.setLayout(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(ZMessages.getString("ZEditorViewer.0"), ZUtil.getIcon("/com/alsatec/icons/properties.gif"),
                new JScrollPane(this.propertyTable));
        tabs.addTab(ZMessages.getString("ZEditorViewer.2"), ZUtil.getIcon("/com/alsatec/icons/event.gif"),
                new JScrollPane(this.eventTable));
        tabs.addTab(ZMessages.getString("ZEditorViewer.4"), ZUtil.getIcon("/com/alsatec/icons/variable.gif"),
                this.variableTable);
        // The split is vertical with the tree on top, so the tree starts with the 200 pixels given
        // by the divider below.
        JSplitPane splitPane;
        (splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, new JScrollPane(this.treeView),
                tabs)).setOneTouchExpandable(true);
        splitPane.setDividerLocation(200);
        this.add(splitPane);
        // On each peer change the property table puts the first selected peer into this event
        // table, so the link must exist before any source is bound.
        this.propertyTable.detailTable = this.eventTable;
        ValueChooser chooser = new ValueChooser();
        // Value-column edits in the event table go through ValueListener, which uses the
        // ValueChooser to open a formula dialog.
        this.eventTable.setCustomEditor(new ValueListener(this, chooser));
        this.variableTable.setDropHintProvider(this);
        new PropertyEditors(this, this);
    }

    /**
     * Returns a label only for nodes whose user object is a VariableTreeItem with a non-null key. Node
     * type 2 and every other node yield null. A value that is not an IconTreeNode throws
     * ClassCastException.
     */
    public final String getDropHint(Object value) {
        IconTreeNode node;
        Object userObject;
        String description = null;
        if ((userObject = (node = (IconTreeNode)value).getUserObject()) instanceof VariableTreeItem
                && ((VariableTreeItem)userObject).getKey() != null) {
            switch (node.getNodeLevel()) {
                case 2:
                    description = null;
                    break;
                // Only levels 7 and 18 have their own message keys; every other level except 2
                // falls to ZEditorViewer.8.
                case 7:
                    description = ZMessages.getString("ZEditorViewer.6");
                    break;
                case 18:
                    description = ZMessages.getString("ZEditorViewer.7");
                    break;
                default:
                    description = ZMessages.getString("ZEditorViewer.8");
            }
        }
        return description;
    }

    private void bindActionListener(ActionListener listener) {
        this.propertyTable.addActionListener(listener);
    }

    /**
     * The property table and the tree view get the new panel first. Then this panel's peer
     * registration moves from the old source to the new one, so it is never registered on both.
     */
    private void bindSource(ReportPanel panel) {
        this.propertyTable.setSource(panel);
        this.treeView.setReportPanel(panel);
        // Source is null on the first bind, so there is nothing to detach.
        if (this.source != null) {
            this.source.removePeerListener(this);
        }
        this.source = panel;
        panel.addPeerListener(this);
    }

    public final void registerEditor(Object type, TableCellEditor editor) {
        this.propertyTable.registerEditor(type, editor);
    }

    public final void registerRenderer(Object type, TableCellRenderer renderer) {
        this.propertyTable.registerRenderer(type, renderer);
    }

    public final void addChangeListener(ChangeListener listener) {
        this.propertyTable.addChangeListener(listener);
    }

    public final PropertyTable getPropertyTable() {
        return this.propertyTable;
    }

    public final void stateChanged(ChangeEvent event) {
    }

    /**
     * editorPanel must not be null, because it is dereferenced at once. On a repeat call the old
     * target's listeners are removed first, so events do not reach both targets.
     */
    public final void setTarget(ReportEditorPanel editorPanel) {
        if (this.target != null) {
            // Both casts throw ClassCastException unless the variable menu and the target's panel
            // implement ActionListener.
            this.target.removeActionListener((ActionListener) this.variableTable);
            this.propertyTable.removeActionListener((ActionListener) this.target.getPanel());
        }
        this.target = editorPanel;
        this.target.addActionListener((ActionListener) this.variableTable);
        this.bindSource(editorPanel.getReportPanel());
        // From here on, started, commit and canceled edit events from the property table reach the
        // target's panel.
        this.bindActionListener((ActionListener) editorPanel.getPanel());

    }
}
