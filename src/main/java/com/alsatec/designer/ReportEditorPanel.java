/*
 * Swing panel that edits or views one report document and can be split to show a property panel on
 * the right. Most calls delegate to the ReportPanel; this panel keeps the unsaved-changes flag,
 * the undo history and a list of action listeners. Loading a document, or null to close, resets
 * the flag and the undo history, hides the panel when there is no document, and sends listeners an
 * "open" or "close" event.
 */
package com.alsatec.designer;

import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.toolbar.ActionToolBar;
import com.alsatec.designer.properties.PropertyPanel;
import com.alsatec.designer.properties.PropertyTable;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;

/**
 * Class <code>ReportEditorPanel</code> is a panel to edit/view reports
 * 
 */
public final class ReportEditorPanel extends JPanel {

    private UndoSupport undoSupport;

    PropertyPanel propertyPanel;
    private ReportPanel reportPanel;

    private JComponent sideComponent;

    /**
     * Only setChanged sets this flag, and loadDocument resets it to false.
     */
    private boolean changed = false;

    /**
     * ActionListeners told by fireEvent when a report is opened or closed.
     */
    Vector listeners = new Vector();

    /**
     * constructor
     */
    public ReportEditorPanel() {

        super();

        this.reportPanel = new ReportPanel(this);
        this.setLayout(new GridLayout());
        this.add(this.reportPanel);

        // The undo support must exist before the loadDocument call below, because loadDocument
        // clears its history.
        this.undoSupport = this.createUndoSupport();
        this.loadDocument((ZReportDocument) null); // initially no document
                                                   // loaded

    }

    public final Action getAction(String name) {
        return this.reportPanel.getAction(name);
    }

    /**
     * Listeners are added only once the property panel exists, that is after it was first shown; a
     * listener passed before that is dropped.
     */
    public final void addChangeListener(ChangeListener l) {
        if (this.propertyPanel != null) {
            this.propertyPanel.addChangeListener(l);
        }
    }

    /**
     * Show or hide section header
     * 
     * @param visible
     */
    public final void setHeaderShown(boolean visible) {
        this.reportPanel.setHeaderShown(visible);
    }

    /**
     * show/hide section property panel
     * 
     * @param visible
     */
    final void setPropertyPanelShown(boolean visible) {

        // Showing from the hidden state creates a new PropertyPanel each time; hiding leaves the
        // old panel in the field.
        if (visible && this.sideComponent == null) {
            this.propertyPanel = new PropertyPanel();
            this.propertyPanel.setTarget(this);

            JSplitPane split;
            (split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true))
                    .setDividerLocation(700);
            // The report panel moves into the left side of the split, and the split, with its
            // divider at 700 pixels, becomes this panel's only child.
            this.remove(this.reportPanel);
            split.setLeftComponent(this.reportPanel);
            split.setRightComponent(this.propertyPanel);

            this.add(split);
            this.sideComponent = split;

        } else if (!visible && (this.sideComponent != null)) {
            // Removes the split and puts the report panel back as the only child.
            this.removeAll();
            this.add(this.reportPanel);

            this.sideComponent = null;
        }
        new PropertyEditors(this.propertyPanel, this.propertyPanel);
    }

    public final void bindToolbar(ActionToolBar toolbar) {

        // The toolbar's toolbox is bound to the report panel's selection menu, which serves as the
        // CompletionNotifier.
        toolbar.bindToolbox(this.getNotifier());
    }

    private CompletionNotifier getNotifier() {
        return this.reportPanel.getSelectionMenu();
    }

    public final ReportPanel getReportPanel() {
        return this.reportPanel;
    }

    /**
     * add a binding from a keystroke to an action
     * 
     * @param keyCode
     * @param modifiers
     * @param action
     */

    private void bindKey(int keyCode, int modifiers, Action action, int condition) {
        KeyStroke ks;

        // register keystrokes
        ks = KeyStroke.getKeyStroke(keyCode, modifiers);
        this.reportPanel.bindKeyboardAction(condition, ks, action);
    }

    public final void bindAccelerator(int keyCode, int modifiers, Action action) {
        // The accelerator fires while focus is anywhere inside the report panel, not only when the
        // report panel itself has focus.
        this.bindKey(keyCode, modifiers, action, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    private UndoSupport createUndoSupport() {

        return new UndoSupport(this);
    }

    public final void loadDocument(ZReportDocument doc) {
        this.reportPanel.loadDocument(doc);

        // The editor is hidden while no document is loaded.
        this.setVisible(doc != null);

        this.changed = false;
        // Clearing the history stops undo from stepping back into the previous document.
        this.undoSupport.clearHistory();
        // The event is fired after the state is reset, so listeners see the new document and a
        // clean flag.
        this.fireEvent((doc != null) ? "open" : "close");

    }

    public final UndoSupport getUndoSupport() {
        return this.undoSupport;
    }

    public final int getPeerCount() {
        return this.reportPanel.getPeerCount();

    }

    public final void addPeerListener(ChangeListener l) {
        this.reportPanel.addPeerListener(l);
    }

    public final ZReportDocument getDocument() {
        return this.reportPanel.getDocument();
    }

    /**
     * Returns the same panel as getReportPanel.
     */
    public final ReportPanel getPanel() {
        return this.reportPanel;
    }

    public final void setPopupMenu(JPopupMenu popup) {
        this.reportPanel.setPopupMenu(popup);
    }

    public final boolean isChanged() {
        return this.changed;
    }

    public final void setChanged(boolean bln) {
        this.changed = bln;
    }

    /**
     * Closing this way also fires a "close" event.
     */
    public final void clear() {
        this.loadDocument((ZReportDocument) null);
    }

    /**
     * notifies the listeners that a report was opened or closed
     */
    private void fireEvent(String type) {
        ActionEvent event;
        event = new ActionEvent(this, 0, type);
        // Listeners run on the calling thread in the order they were added; they must not add or
        // remove listeners inside actionPerformed, because the Vector's iterator would then throw
        // ConcurrentModificationException.
        for (Iterator itr = this.listeners.iterator(); itr.hasNext();) {
            ActionListener l = (ActionListener) itr.next();

            l.actionPerformed(event);
        }
    }

    /**
     * report closed, opened.
     * 
     * @param l
     */
    public final void addActionListener(ActionListener l) {
        // Duplicates are kept, so a listener added twice is notified twice; removeActionListener
        // removes one occurrence.
        this.listeners.add(l);
    }

    public final void removeActionListener(ActionListener l) {
        this.listeners.remove(l);
    }

    /**
     * @return the propertyTable
     */
    public final PropertyTable getPropertyTable() {
        // Needs the property panel to have been shown at least once; before that propertyPanel is
        // null and this throws NullPointerException.
        return this.propertyPanel.getPropertyTable();
    }

}
