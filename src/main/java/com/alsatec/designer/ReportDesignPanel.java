/*
 * The top-level designer panel, which holds a ReportPanel workspace and can also show a
 * DesignerViewImpl beside it in a split pane. Most calls are passed on to the workspace. The panel
 * itself keeps a dirty flag, the ReportDesignerHelper loader that owns the undo history, and
 * ActionListeners that receive OPEN or CLOSE each time setDocument runs. The constructor creates
 * the workspace and the loader before calling setDocument(null), so the panel starts hidden with
 * an empty undo history. Side-view change listeners can attach only after setSideVisible(true) has
 * created designerView.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.frame.CompletionSource;
import com.alsatec.designer.frame.DesignerFrame;
import com.alsatec.designer.view.DesignerView;
import com.alsatec.designer.view.DesignerViewImpl;
import com.alsatec.designer.view.SelectedState;
import com.alsatec.designer.view.DocumentWorkspace;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;

public class ReportDesignPanel extends JPanel {

    /**
     * Action command strings; fireDocumentEvent sends only OPEN and CLOSE from this class.
     */
    final static public String CLOSE = "close";

    final static public String OPEN = "open";

    final static public String SAVE = "save";

    final static public String PRINT = "print";

    final static public String EXPORT = "export";

    private ReportDesignerHelper loader;

    /**
     * Null until setSideVisible(true) runs for the first time, and kept when the side view is
     * hidden again.
     */
    DesignerViewImpl designerView;

    private ReportPanel workspace;

    /**
     * The split pane while the side view is shown, otherwise null; isSideVisible tests only this
     * field.
     */
    private JComponent sideComponent;

    /**
     * Cleared by every setDocument call and otherwise changed only through setDirty.
     */
    private boolean dirty = false;

    /**
     * Listeners for OPEN and CLOSE, called in the order they were added.
     */
    Vector actionListeners = new Vector();

    /**
     * @param name
     * @return
     */
    public Action getAction(String name) {
        return workspace.getAction(name);
    }

    public ZTablePeer getTablePeer() {

        return workspace.getTablePeer();
    }

    /**
     * The loader must exist before setDocument(null), because setDocument clears its undo history.
     */
    public ReportDesignPanel() {
        super();
        workspace = new ReportPanel(this);

        setLayout(new GridLayout());

        add(workspace);

        loader = createLoader();
        setDocument(null);

    }

    /**
     * Silently does nothing when the side view has never been created.
     */
    public void addDesignerChangeListener(ChangeListener action) {
        if (designerView != null)
            designerView.addChangeListener(action);
    }

    public void removeDesignerChangeListener(ChangeListener action) {
        if (designerView != null)
            designerView.removeChangeListener(action);
    }

    public void setWorkspaceEnabled(boolean enable) {
        workspace.setHeadersVisible(enable);
    }

    public boolean isWorkspaceEnabled() {
        return workspace.hasRowHeader();
    }

    public boolean isSideVisible() {
        return sideComponent != null;
    }

    /**
     * Showing replaces the direct workspace child with a split pane: the workspace on the left, a
     * new designer view on the right, and the divider at 700 px. Hiding removes everything and
     * adds the workspace back directly. A call that asks for the current state leaves the layout
     * unchanged.
     */
    void setSideVisible(boolean v) {
        if (v && sideComponent == null) {
            designerView = new DesignerViewImpl();
            designerView.setDesignPanel(this);
            bindDesignerView((DesignerView) designerView);
            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
            split.setDividerLocation(700);
            // The workspace leaves this panel before the split pane takes it, because a Swing
            // component has only one parent.
            remove(workspace);
            split.setLeftComponent(workspace);
            split.setRightComponent(designerView);

            add(split);
            sideComponent = split;
        } else if (!v && sideComponent != null) {
            removeAll();
            add(workspace);
            sideComponent = null;
        }
        @SuppressWarnings("unused")
        ViewBinder binder = new ViewBinder(designerView, designerView);
    }

    /**
     * The frame's close handling goes to the workspace inspector.
     */
    public void bindToFrame(DesignerFrame frame) {
        frame.setCloseHandler(getCloseHandler());
    }

    /**
     * @param view
     */
    public void bindDesignerView(DesignerView view) {
        // The designer view saves through the workspace and is also given it as its report panel.
        view.bindWorkspace(getSaveTarget());
        view.setReportPanel(workspace);
    }

    private CompletionSource getCloseHandler() {
        return workspace.getInspector();
    }

    private DocumentWorkspace getSaveTarget() {
        return workspace;
    }

    /**
     * Turns the key code and modifiers into a KeyStroke and binds it on the workspace under the
     * given input-map condition.
     */
    public void registerKeyAction(int keyCode, int modifier, Action action,
            int condition) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifier);
        workspace.bindKey(condition, keyStroke, action);
    }

    public void registerKeyAction(int keyCode, int modifier, Action action) {
        // The default condition lets the shortcut work while focus is anywhere inside the
        // workspace.
        registerKeyAction(keyCode, modifier, action,
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * A factory hook, called once from the constructor, before setDocument.
     */
    protected ReportDesignerHelper createLoader() {
        return new ReportDesignerHelper(this);
    }

    /**
     * @param control
     */
    public void selectComponent(ZComponent control) {
        workspace.selectComponent(control);
    }

    /**
     * @param bean
     * @return
     */
    public boolean isComponentSelected(ZComponent bean) {
        return this.workspace.hasComponent(bean);
    }

    /**
     * @param bean
     */
    public void deselectComponent(ZComponent bean) {
        workspace.deselectComponent(bean);
    }

    /**
     * @param document
     */
    public void setDocument(ZReportDocument document) {

        workspace.loadDocument(document);
        setVisible(document != null);
        dirty = false;
        loader.clearUndoHistory();

        // Fired after loading, so listeners already see the new document through getDocument.
        fireDocumentEvent(document != null ? OPEN : CLOSE);
    }

    /**
     * Builds a new, empty document with an A4 page.
     */
    protected ZReportDocument createDefaultDocument() {
        ZReportDocument document = new ZReportDocument(
                com.alsatec.core.ZReportDocument.A4);
        return document;
    }

    /**
     * @param stream
     */
    public void loadDocument(InputStream stream) {
        ZReportDocument doc = this.loader.readDocument(stream);
        if (doc != null)
            ;
    }

    /**
     * @return
     */
    public ReportDesignerHelper getLoader() {
        return loader;
    }

    /**
     * @param loader
     */
    public void setLoader(ReportDesignerHelper loader) {
        this.loader = loader;
    }

    /**
     * @return
     */
    public int getSectionCount() {
        return workspace.getSectionCount();
    }

    /**
     * @param index
     * @return
     */
    public ZComponent getComponentAt(int index) {
        // Returns the model component behind the peer at index, not the peer itself.
        return workspace.peerAtIndex(index).getTarget();
    }

    public void addWorkspaceChangeListener(ChangeListener listener) {
        workspace.addSelectionListener(listener);
    }

    public void removeWorkspaceChangeListener(ChangeListener listener) {
        workspace.removeSelectionListener(listener);
    }

    public ZReportDocument getDocument() {
        return workspace.getDocument();
    }

    /**
     * @return Returns the workspace.
     */
    public ReportPanel getWorkspace() {
        return workspace;
    }

    /**
     * @param popup
     */
    public void setPopupMenu(JPopupMenu popup) {
        this.workspace.setPopupMenu(popup);
    }

    /**
     * @return Returns the dirty.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * @param dirty
     *            The dirty to set.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * The same as closing: no document, hidden panel, CLOSE fired.
     */
    public void reset() {

        setDocument(null);
    }

    /**
     * Builds one event with id 0 and key as its command and delivers it to each listener in turn;
     * an exception thrown by a listener stops delivery to the rest.
     */
    private void fireDocumentEvent(String key) {
        ActionEvent event = new ActionEvent(this, 0,
                key);
        for (Iterator iterator = actionListeners.iterator(); iterator.hasNext();) {
            ActionListener listener = (ActionListener) iterator.next();

            listener.actionPerformed(event);
        }
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }

    /**
     * Requires the side view to have been created at least once.
     */
    public SelectedState getSelectedDesignerState() {
        return this.designerView.getSelectedState();
    }

}
