/*
 * Shows a report in a two-tab Swing pane: the first tab is a design canvas stacked on a layered
 * pane, and the second is a live preview. Loading a document wraps it in a ZReport and builds a
 * tree of peers that mirrors the report's component tree. Hit testing, lookup and coordinate
 * conversion all walk that tree from rootPeer, and peerManager tracks the registered and selected
 * peers. Edits are gathered into a CompoundEdit between the "started.edit" and "commit.edit"
 * commands and then handed to the designer context. Selecting the preview tab writes the report
 * back into its document and enables the registered actions.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.core.ReportUtils;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZSimpleColumnsManager;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.ZComponentGroup;
import com.alsatec.designer.inspector.CompletionSource;
import com.alsatec.designer.workspace.DocumentWorkspace;
import com.alsatec.designer.section.ReportSectionListener;
import com.alsatec.designer.section.SectionHeaders;
import com.alsatec.designer.interaction.CanvasHandler;
import com.alsatec.designer.interaction.ClickHandler;
import com.alsatec.designer.interaction.DesignHandler;
import com.alsatec.designer.interaction.DesignPane;
import com.alsatec.designer.interaction.DragHandler;
import com.alsatec.designer.interaction.EditModes;
import com.alsatec.designer.interaction.EditTool;
import com.alsatec.designer.interaction.KeyMoveTool;
import com.alsatec.designer.interaction.MouseHandler;
import com.alsatec.designer.interaction.OverlayPanel;
import com.alsatec.designer.interaction.PinManager;
import com.alsatec.designer.interaction.ResizeHandler;
import com.alsatec.designer.interaction.RulerHandler;
import com.alsatec.designer.interaction.SelectionHandler;
import com.alsatec.designer.interaction.SelectionOutline;
import com.alsatec.designer.interaction.TableHolder;
import com.alsatec.swing.MessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.event.ChangeListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 *  Report Panel
 * 
 */
public class ReportPanel extends JTabbedPane implements Observer, DocumentWorkspace,
	     ActionListener {

   /**
    * Canvas cursor in insert mode when the object chosen for insertion is not a ZComponent.
    */
   static Cursor crossCursor = ZUtil.createCursor((ImageIcon) ZUtil
            .getIcon("/com/alsatec/icons/thincross.gif"));

   /**
    * Canvas cursor in insert mode when the chosen object is a ZComponent.
    */
   public static Cursor playCursor = ZUtil.createCursor((ImageIcon) ZUtil
            .getIcon("/com/alsatec/icons/clickplay.gif"), 5, 5);

   RulerHandler reportRuler;

   DragHandler dragHandler;

   DesignPane designPane;

   SelectionHandler selectionHandler;

   ZReport report;

   JLayeredPane layeredPane;

   PeerManager peerManager = new PeerManager();

   ZReportPeer rootPeer;

   OverlayPanel designCanvas;

   /**
    * Non-null from startEdit until a command other than "started.edit" or "commit.edit" arrives;
    * addEdit depends on it being set.
    */
   CompoundEdit currentEdit = null;

   ReportDesignPanel host;

   Vector selectionListeners = new Vector();

   /**
    * Created lazily by getStatusHandler; update and fireLayoutChanged send nothing while it is
    * still null.
    */
   ReportSectionHost status;

   boolean caseEnabled;

   ZReportPreviewer preview;

   JScrollPane scrollPane;

   ActionNotifier inspector;

   JPopupMenu popupMenu;

   /**
    * Stays null until the first putAction call.
    */
   Map actions;

   /**
    * A single SelectionOutline is shared by the mouse, drag and pin handlers, and getRuler returns
    * it.
    */
   SelectionOutline gridModel;

   TableHolder tableHolder;

   /**
    * Cleared whenever the selection is set to null.
    */
   ZComponent hoverComponent;

   public ReportPanel(ReportDesignPanel host) {

      this.host = host;

      preview = new ZReportPreviewer(this, true);

      designPane = new DesignPane(this);

      gridModel = new SelectionOutline(designPane, Color.black);

      MouseHandler clickHandler = new MouseHandler(this, gridModel);

      dragHandler = new DragHandler(this, gridModel);

      this.tableHolder = new TableHolder(this);

      selectionHandler = new SelectionHandler(this);

      // ReportLayer takes its preferred size from the loaded report, so the stacked layers span
      // the whole page.
      layeredPane = new ReportLayer(this);

      reportRuler = new RulerHandler(layeredPane);

      // OverlayLayout places the painter panel and the design pane over the same area.
      layeredPane.setLayout(new OverlayLayout(layeredPane));

      {
         // This panel sits at layer 4, below designPane at layer 11; in a JLayeredPane, higher
         // layers are drawn over lower ones.
         OverlayPanel dp3 = new OverlayPanel();

         dp3.addPainter(reportRuler);

         dp3.addPainter(new FocusBoxPainter(this, 4,
               Color.blue));

         dp3.addPainter(tableHolder);

         dp3.addPainter(new ItemDecor(this));

         dp3.addPainter(selectionHandler);

         layeredPane.add(dp3, new Integer(4));
      }

      layeredPane.add(designPane, new Integer(11));

      ClickHandler clickHandler2 = new ClickHandler(this);

      PinManager pinManager = new PinManager(this, gridModel);

      ResizeHandler rh = new ResizeHandler(this);

      // tableHolder and selectionHandler are each registered twice, once as painters above and
      // again here as input handlers of the design pane.
      designPane.addHandler(rh);

      designPane.addHandler(clickHandler2);

      designPane.addHandler(tableHolder);

      designPane.addHandler(new DesignHandler(this));

      designPane.addHandler(clickHandler);

      designPane.addHandler(pinManager);

      designPane.addHandler(selectionHandler);

      designPane.addHandler(new EditTool(this));

      designPane.addHandler(dragHandler);

      designPane.addHandler(new KeyMoveTool(this));

      designPane.addHandler(new CanvasHandler(this));

      // A left-aligned FlowLayout keeps the layered pane at its preferred size instead of
      // stretching it, so the scroll pane can scroll across the full report.
      JPanel panel = new JPanel();

      panel.setLayout(new FlowLayout(FlowLayout.LEFT));

      panel.setBorder(BorderFactory.createLoweredBevelBorder());

      panel.add(layeredPane);

      scrollPane = new JScrollPane(panel);

      // Index 1 is the preview tab, the second tab added below. The preview is refreshed before
      // super.setSelectedIndex runs, so if building it throws, the tab does not change and an
      // error box is shown instead.
      setModel(new DefaultSingleSelectionModel() {

         @Override
         public void setSelectedIndex(int index) {
            try {
               if (index == 1) { // if selected preview tab

                  updatePreview();

               } else {

                  stopPreview();
               }

               super.setSelectedIndex(index);

               // Actions are enabled only while the preview tab is selected.
               setActionsEnabled(index == 1);

            } catch (Exception ex) {
               MessageBox.showError(ReportPanel.this, ZUtil.toString(ex, 800));
            }
         }
      });

      // When the preview reports an error, selecting tab 0 sends the call through the model above,
      // which stops the preview.
      preview.setErrorAction(new ActionListener() {
         public void actionPerformed(ActionEvent be) {
            setSelectedIndex(0);
         }
      });
      // The design tab must be added first and the preview second, to match the index check in the
      // selection model.
      this.addTab(ZMessages.getString("ZReportPanel.0"), ZUtil
               .getIcon("/com/alsatec/icons/designer.gif"), scrollPane, null);
      this.addTab(ZMessages.getString("ZReportPanel.2"), ZUtil
               .getIcon("/com/alsatec/icons/preview.gif"), preview, null);
   }

   public void refreshLayout() {

      peerManager.refresh();
   }

   protected void stopPreview() {
      preview.stop();

   }

   public CompletionSource getInspector() {
      // Created on first request and reused afterwards.
      if (inspector == null) {
         inspector = new ActionNotifier(this);
      }
      return inspector;
   }

   // -------------------------- selection
   // -----------------------------------

   public void clearSelection() {

      // inspector is non-null only after getInspector has been called; its pending work is
      // finished before the selection is dropped.
      if (inspector != null) inspector.finish();

      setSelection((Object) null);

   }

   // ----------------- headers

   public void setHeadersVisible(boolean show) {

      // The row header alone indicates whether headers are showing; if it already matches the
      // request, nothing happens.
      if (show == hasRowHeader()) return;

      if (show) {
         // The SectionHeaders instance is not kept here; it is given the status handler, which is
         // created first if it does not exist yet.
         new SectionHeaders(this.getStatusHandler());
      } else {
         scrollPane.setRowHeader(null);
         scrollPane.setColumnHeader(null);
      }

   }

   public boolean hasRowHeader() {
      return scrollPane.getRowHeader() != null;
   }

   public void updatePreview() throws Exception {
      // With no report loaded, the preview keeps whatever document it already has.
      if (report != null) {
         preview.setDocument(getDocument());
      }
   }

   public void update(Observable arg0, Object arg1) {

      // Every notification from an observed object is passed on as a "height.change", but only
      // once the section host exists.
      if (status != null) status.fireChange("height.change");
   }

   /**
    * Empty body, so zoom changes have no effect.
    */
   public void setZoom(int zoom) {
   }

   Object selectedObject;

   public void setSelection(Object obj) {

      // A non-null object puts the canvas into insert mode, and the cursor shows whether a
      // component is being placed. Null restores the default mode and cursor. The object is stored
      // in both cases.
      if (obj != null) {

         if (obj instanceof ZComponent) {
            designPane.setCursor(playCursor);
         } else {
            designPane.setCursor(crossCursor);
         }

         designPane.setInsertMode(true);

      } else {
         designPane.setInsertMode(false);
         designPane.setCursor(EditModes.defaultCursor);
         hoverComponent = null;
      }

      this.selectedObject = obj;
   }

   public void actionPerformed(ActionEvent ae) {

      dispatchEditEvent(ae.getActionCommand());

   }

   private void dispatchEditEvent(String sourceId) {
      // Only two commands have actions. Any other command drops the current compound edit without
      // recording it. The canvas is repainted in every case.
      if ("started.edit".equals(sourceId)) {
         startEdit();
      } else if ("commit.edit".equals(sourceId)) {
         commitEdit();
      } else {
         currentEdit = null;
      }

      repaint();
   }

   // ----------------------------- edit handling
   // --------------------------------------

   public void bindKey(int inputCondition, KeyStroke keystroke, Action action) {

      designPane.registerKeyboardAction(action, keystroke, inputCondition);
   }

   public void addEdit(UndoableEdit ev) {
      // startEdit must run first, because currentEdit is null outside an edit.
      currentEdit.addEdit(ev);
   }

   public boolean isEditing() {
      return currentEdit != null;
   }

   public void startEdit() {
      currentEdit = new CompoundEdit();
   }

   public void commitEdit() {
      // Passes the compound edit through undoEdit into the designer context. currentEdit is not
      // cleared, so isEditing stays true until another command arrives.
      if (currentEdit != null) undoEdit(currentEdit);
   }

   // --------------------------- Context Management

   public void undoEdit(UndoableEdit edit) {
      // Forwards the edit to the context's recordEdit; commitEdit uses this path.
      getDesignerContext().recordEdit(edit);

   }

   public void recordEdit(UndoableEdit edit) {
      // Forwards the edit to the context's removeEdit.
      getDesignerContext().removeEdit(edit);
   }

   // --------------------------- Design Context Management

   public ReportDesignerHelper getDesignerContext() {
      // The context is fetched from the host's loader on every call.
      return host.getLoader();
   }

   // ------------------------------- Components Management

   public int getComponentCount() {
      return peerManager.getCount();
   }

   public void addComponent(ZComponent component) {

      // No peer is built here; only a component whose peer already exists under rootPeer gets
      // registered.
      ZComponentPeer peer = findPeer(component);

      if (peer != null) {
         peerManager.add(peer);
      }

   }

   public boolean hasComponent(ZComponent targetId) {
      // If no peer exists, findPeer returns null and contains is asked about null.
      ZComponentPeer peer = findPeer(targetId);
      return peerManager.contains(peer);
   }

   public static ZComponentPeer hitTest(ZComponentPeer peer, int xHit, int yHit) {

      // xHit and yHit are in the coordinate space where peer's own getX and getY apply. Children
      // are tested last to first, so the later sibling wins where they overlap, and the deepest
      // hit peer is returned. Example: for a peer at (10,10), the point (30,40) is tested against
      // its children as (20,30).
      if (!peer.hit(xHit, yHit)) return null;

      ZComponentPeer p;
      int dx = peer.getX(), dy = peer.getY();
      for (int i = peer.getChildCount() - 1; i >= 0; i--) {
         p = peer.getChild(i);
         if (p.hit(xHit - dx, yHit - dy)) { return hitTest(p, xHit - dx, yHit - dy); }
      }

      return peer;

   }

   public ZComponentPeer peerAt(int x, int y) {

      // Needs a loaded document, because rootPeer is null before that.
      return hitTest(getRootPeer(), x, y);
   }

   public void selectComponent(ZComponent target) {
      selectPeer(findPeer(target));
   }

   public void selectPeer(ZComponentPeer pp) {

      if (pp != null) {
         peerManager.select(pp);
      }
   }

   public ZComponentPeer findPeer(ZComponent targetId) {
      return findPeerFor(this.rootPeer, targetId);
   }

   private static ZComponentPeer findPeerFor(ZComponentPeer peer,
         ZComponent targetId) {

      // Matches by reference with a depth-first walk and returns the first match.
      if (peer.getTarget() == targetId) { return peer; }

      for (int i = 0; i < peer.getChildCount(); i++) {
         ZComponentPeer rst = findPeerFor(peer.getChild(i), targetId);

         if (rst != null) { return rst; }
      }

      return null;
   }

   public Point toLocalPoint(ZComponentPeer master, Point pt) {
      // pt is changed in place and also returned. The offsets of master and every ancestor,
      // including the root, are subtracted. Example: master at (5,5) whose parent is a root at
      // (10,20) turns (30,40) into (25,35) and then (15,15).
      pt.x -= master.getX();
      pt.y -= master.getY();
      if (master.getParent() == null) return pt;
      return toLocalPoint(master.getParent(), pt);
   }

   public Point toRootPoint(ZComponentPeer master, Point pt) {
      // The inverse of toLocalPoint: it adds the offsets of master and every ancestor to pt in
      // place.
      pt.x += master.getX();
      pt.y += master.getY();
      if (master.getParent() == null) return pt;
      return toRootPoint(master.getParent(), pt);
   }

   public ZComponentPeer peerAtIndex(int pos) {

      return peerManager.get(pos);
   }

   public boolean hasPeer(ZComponentPeer peer) {
      return peerManager.contains(peer);
   }

   public void loadDocument(ZReportDocument doc) {

      // Registrations are cleared even when the new document is null.
      reset();

      if (doc == null) {

         this.report = null;
         this.rootPeer = null;

         reportRuler.setReport((ZReport) null);
         this.fireLayoutChanged();
         return;
      }

      // report must be assigned before buildPeer, because buildPeer resolves table column managers
      // through getDocument, which reads this.report.
      report = new ZReport(doc);

      ReportUtils.fillReport(report, doc);

      this.rootPeer = (ZReportPeer) buildPeer(report);

      reportRuler.setReport(report);

      for (Iterator varNames = doc.getVariableManager().getNames(
            512); varNames.hasNext();) {

         // Each variable holding a ZComponentGroup gets one ContainerLayout, shared by the table
         // peers named as its children. Names with no peer are skipped.
         Object group = doc.getVariable((String) varNames.next());

         if (group instanceof ZComponentGroup) {
            ZComponentGroup compGroup = (ZComponentGroup) group;
            ContainerLayout layout = new ContainerLayout();

            String[] compNames = compGroup.children();

            for (int i = 0; i < compNames.length; i++) {

               // If a named member's peer is not a ZTablePeer, this cast throws
               // ClassCastException.
               ZTablePeer tablePeer = (ZTablePeer) findPeerByName(compNames[i],
                     rootPeer);

               if (tablePeer != null) {
                  layout.addPeer(tablePeer);
                  tablePeer.setLayout(layout);
               }

            }
         }
      }

      // Only the root peer is registered with peerManager here.
      addRootPeer(rootPeer);

      fireLayoutChanged();

      // Validation and the pin update run after registration and after the layout-change notice.
      rootPeer.validate();
      rootPeer.getPinManager().update();
   }

   public void fireLayoutChanged() {
      if (status != null) {
         status.fireChange("layout.change");
      }
   }

   public ZReportDocument getDocument() {

      // Before returning, writes the current report state back into the document the report was
      // built from. Returns null when no report is loaded.
      if (this.report != null) {
         ZReportDocument doc = report.getDocument();

         if (doc != null) {
            ReportUtils.fillDocument(doc, report);
         }

         return doc;
      }

      return null;
   }

   public ZReportDocument toDocument(ZReport report) {
      // Builds a new A4 document from any ZReport, independent of this panel's state: it copies
      // the children, the margins, the page height, and the report width as the page width.
      ZReportDocument doc = new ZReportDocument(ZReportDocument.A4);
      for (int i = 0; i < report.getChildCount(); i++) {
         doc.add(report.getChild(i));
      }

      doc.setTopMargin(report.getTopMargin());
      doc.setBottomMargin(report.getBottomMargin());
      doc.setLeftMargin(report.getLeftMargin());
      doc.setRightMargin(report.getRightMargin());

      doc.setPageHeight(report.getPageHeight());
      doc.setPageWidth(report.getWidth());
      return doc;
   }

   public Object[] getSelectedPeers() {
      return peerManager.getSelected();
   }

   public void addSelectionListener(ChangeListener listener) {
      peerManager.addChangeListener(listener);
   }

   public void removeSelectionListener(ChangeListener listener) {
      peerManager.removeChangeListener(listener);
   }

   public ZComponentPeer buildPeer(ZComponent component) {

      // A table that names a columns-manager variable gets that manager from the current document;
      // the variable must hold a ZSimpleColumnsManager or the cast throws. Columns are then
      // initialised for every table.
      if (component instanceof ZTable) {
         ZTable table = (ZTable) component;

         // 初始化 列信息
         String colMgrVarName = table.getColumnsManagerVariable();

         if (colMgrVarName != null) {

            ZSimpleColumnsManager cmgr = (ZSimpleColumnsManager) getDocument()
                  .getVariable(colMgrVarName);

            table.setColumnsManager(cmgr);

         }

         ColumnsHelper.initColumns(table);
      }

      ZComponentPeer peer = PeerFactory.createPeer(this, component);

      // The recursion adds child peers in order, so each peer's child indices match its
      // component's child indices.
      for (int i = 0; i < component.getChildCount(); i++) {
         peer.add(buildPeer(component.getChild(i)));
      }

      return peer;
   }

   private static ZComponentPeer findPeerByName(String name, ZComponentPeer peer) {
      // Matches on the target component's name; a null name never matches.
      if (name == null) return null;
      if (name.equals(peer.getTarget().getName())) { return peer; }
      for (int i = 0; i < peer.getChildCount(); i++) {
         ZComponentPeer kid = findPeerByName(name, peer.getChild(i));
         if (kid != null) return kid;
      }

      return null;
   }

   public Component getCanvas() {

      return designPane;
   }

   public void repaintArea(Rectangle area) {
      // Repainting is delegated to peerManager, starting from rootPeer.
      peerManager.repaintArea(rootPeer, area);

   }

   public void reset() {
      // Clears only the peerManager registrations; report and rootPeer are left unchanged.
      peerManager.clear();
   }

   public ZReportPeer getRootPeer() {
      return rootPeer;
   }

   public void addRootPeer(ZComponentPeer peer) {
      this.peerManager.add(peer);
   }

   public boolean canUndo() {

      return getDesignerContext().canUndo();
   }

   public ReportSectionListener getStatusHandler() {

      if (status == null) {
         status = new ReportSectionHost(this);
      }

      return status;
   }

   public ZReport getReport() {
      return report;
   }

   public ComponentSectionMapper getPinManager2() {
      return getRootPeer().getPinManager();
   }

   public boolean isLocked() {
      return false;
   }

   public void setCaseEnabled(boolean e) {
      caseEnabled = e;
   }

   public JScrollPane getScrollPane() {

      return scrollPane;
   }

   public boolean isPrintable() {

      return false;
   }

   public DesignPane getDesignPane() {

      return designPane;
   }

   public void setPopupMenu(JPopupMenu popupMenu) {
      this.popupMenu = popupMenu;
   }

   public JPopupMenu getPopupMenu() {

      return popupMenu;
   }

   public Action getAction(String name) {
      // Returns null for an unknown name.
      return (Action) this.actions.get(name);
   }

   public void putAction(String name, Action action) {
      // A new action starts disabled, and setActionsEnabled enables it only while the preview tab
      // is selected.
      if (actions == null) actions = new HashMap();
      actions.put(name, action);
      action.setEnabled(false);
   }

   final void setActionsEnabled(boolean enabled) {

      // Does nothing until some action has been registered.
      if (actions == null) return;

      for (Iterator ap = actions.values().iterator(); ap.hasNext();) {

         ((Action) ap.next()).setEnabled(enabled);
      }

   }

   public SelectionOutline getRuler() {
      return gridModel;
   }

   public ZTablePeer getTablePeer() {
      return this.tableHolder.getTablePeer();
   }

   public Object getSelectedObject() {

      return this.selectedObject;
   }

   static class ReportLayer extends JLayeredPane {

      private final ReportPanel panel;

      ReportLayer(ReportPanel panel) {
         this.panel = panel;
      }

      public Dimension getPreferredSize() {

         // The layer measures one pixel wider and taller than the report, so a 595 by 842 report
         // yields 596 by 843. With no report the size is 0 by 0.
         if (panel.report != null) {

            return new Dimension(panel.report.getWidth() + 1, panel.report
               .getHeight() + 1);

         } else {

            return new Dimension(0, 0);
         }
      }

   }
}
