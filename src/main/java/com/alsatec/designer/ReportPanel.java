/*
 * Hosts the report designer as two tabs: tab 0 holds the editable layered canvas in a scroll pane
 * and tab 1 a live preview. Loading a document builds a tree of peers that mirrors the report's
 * component tree. Hit testing, lookup, coordinate conversion and selection all walk that tree, and
 * the selection lives in one shared PeerSelection. Edits are gathered into a CompoundEdit between
 * the "started.edit" and "commit.edit" commands and then handed to undo support.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.core.ReportDocumentUtil;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZSimpleColumnsManager;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.ZComponentGroup;
import com.alsatec.designer.layer.ComponentCreateTool;
import com.alsatec.designer.layer.EditLayer;
import com.alsatec.designer.layer.EditMode;
import com.alsatec.designer.layer.HoverTool;
import com.alsatec.designer.layer.HotSpotTool;
import com.alsatec.designer.layer.KeyMoveHandler;
import com.alsatec.designer.layer.KeyNudgeTool;
import com.alsatec.designer.layer.LayerPanel;
import com.alsatec.designer.layer.MoveTool;
import com.alsatec.designer.layer.OutlinePainter;
import com.alsatec.designer.layer.OverlayPanel;
import com.alsatec.designer.layer.ReportPainter;
import com.alsatec.designer.layer.ResizeTool;
import com.alsatec.designer.layer.SelectionDragLayer;
import com.alsatec.designer.layer.TableTool;
import com.alsatec.designer.layer.ToggleSelectTool;
import com.alsatec.designer.pagelayout.PageView;
import com.alsatec.swing.ErrorDialogs;

import java.awt.Color;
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
 * As an Observer, it turns every notification into a "height.change" request; as an
 * ActionListener, it receives the edit commands.
 */
public class ReportPanel extends JTabbedPane implements Observer,
		ActionListener {

	ReportPainter canvasLayer;

	MoveTool moveTool;

	LayerPanel designerPane;

	SelectionDragLayer selectionDragLayer;

	/**
	 * Cursor shown over the designer while the pending selection is not a ZComponent.
	 */
	static Cursor thinCrossCursor = ZUtil
			.createCursor(ZUtil.getIcon("/com/alsatec/icons/thincross.gif"));

	/**
	 * Cursor with its hot spot at (5, 5), shown while the pending selection is a ZComponent.
	 */
	public static Cursor clickPlayCursor = ZUtil.createCursor(
			ZUtil.getIcon("/com/alsatec/icons/clickplay.gif"), 5,
			5);

	ZReport report;

	JLayeredPane layeredPane;

	/**
	 * Shared selection of peers; every select, deselect, count and listener call goes through it.
	 */
	PeerSelection peers = new PeerSelection();

	ZReportPeer reportPeer;

	/**
	 * Open compound edit, or null when none is open; startEdit creates it, and commitEdit or any
	 * other command clears it.
	 */
	CompoundEdit currentEdit = null;

	ReportEditorPanel owner;

	/**
	 * Created lazily by getSupport; until then, layout and height change requests are skipped.
	 */
	TableSectionEditor support;

	ZReportPreviewer previewer;

	JScrollPane scrollPane;

	CompletionNotifier selectionMenu;

	JPopupMenu popupMenu;

	Map actions;

	OutlinePainter overlayPane;

	TableTool selectionHandler;

	public boolean dirty;

	/**
	 * Pending selection from setSelection, returned by getValue; while it is non-null the designer
	 * pane stays locked.
	 */
	Object selected;

	Action[] actionArray;

	/**
	 * Called with a null event after every applied edit.
	 */
	public ChangeListener editListener;

	public ReportPanel(ReportEditorPanel owner) {
		new Vector();
		this.owner = owner;
		previewer = new ZReportPreviewer(this, true);
		designerPane = new LayerPanel(this);
		overlayPane = new OutlinePainter(designerPane, Color.black);
		ComponentCreateTool componentTool = new ComponentCreateTool(this,
				overlayPane);
		moveTool = new MoveTool(this, overlayPane);
		selectionHandler = new TableTool(this);
		selectionDragLayer = new SelectionDragLayer(this);

		// Preferred size is the report size plus one pixel each way, or zero while no report is
		// loaded, so the scroll pane follows the loaded report.
		layeredPane = new JLayeredPane() {
			public final Dimension getPreferredSize() {
				if (report != null) {
					return new Dimension(report.getWidth() + 1, report
							.getHeight() + 1);
				}
				return new Dimension(0, 0);
			}
		};

		canvasLayer = new ReportPainter(layeredPane, true);
		layeredPane.setLayout(new OverlayLayout(layeredPane));
		OverlayPanel overlay = new OverlayPanel();
		overlay.addPainter(canvasLayer);
		overlay.addPainter(new FocusBoxLayer(this, 4, Color.blue));
		overlay.addPainter(selectionHandler);
		overlay.addPainter(new ColumnMaskLayer(this));
		overlay.addPainter(selectionDragLayer);

		// The designer pane on layer 11 lies above the painting overlay on layer 4.
		layeredPane.add(overlay, new Integer(4));
		layeredPane.add(designerPane, new Integer(11));

		HoverTool hoverTool = new HoverTool(this);

		ResizeTool resizeTool = new ResizeTool(this, overlayPane);

		HotSpotTool hotSpotTool = new HotSpotTool(this);

		designerPane.addHandler(hotSpotTool);
		designerPane.addHandler(hoverTool);
		designerPane.addHandler(selectionHandler);
		designerPane.addHandler(new ToggleSelectTool(this));
		designerPane.addHandler(componentTool);
		designerPane.addHandler(resizeTool);
		designerPane.addHandler(selectionDragLayer);
		designerPane.addHandler(new EditLayer(this));
		designerPane.addHandler(moveTool);
		designerPane.addHandler(new KeyNudgeTool(this));
		designerPane.addHandler(new KeyMoveHandler(this));

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		panel.add(layeredPane);
		scrollPane = new JScrollPane(panel);

		// Selecting tab 1 rebuilds the preview before the switch, and any other index stops it;
		// actions are enabled only while tab 1 is shown. If the refresh throws, the error is
		// logged and shown and the tab stays as it was, because the switch comes after the
		// refresh.
		setModel(new DefaultSingleSelectionModel() {
			public final void setSelectedIndex(int index) {
				try {
					if (index == 1) {
						refreshPreview();
					} else {
						stopPreview();
					}
					super.setSelectedIndex(index);
					setActionsEnabled((index == 1));
				} catch (Exception ex) {
					ZUtil.debug("ZReportPanel", ex);
					ErrorDialogs.showError(ReportPanel.this, ZUtil
							.toString(ex));
				}

			}
		});

		// A preview error goes back to the designer tab, which through the model above also stops
		// the preview.
		previewer.setErrorAction(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				setSelectedIndex(0);
			}
		});
		addTab(ZMessages.getString("ZReportPanel.0"), ZUtil
				.getIcon("/com/alsatec/icons/designer.gif"), scrollPane, null);
		addTab(ZMessages.getString("ZReportPanel.2"), ZUtil
				.getIcon("/com/alsatec/icons/preview.gif"), previewer, null);
	}

	public final void refreshSelection() {
		peers.refresh();
	}

	/**
	 * Falls back to the application-wide actions while no array has been set.
	 */
	public final Action[] getActions() {
		if (actionArray == null) {
			return App.getInstance().getActions();
		}
		return actionArray;
	}

	protected final void stopPreview() {
		previewer.stop();
	}

	public final CompletionNotifier getSelectionMenu() {
		if (selectionMenu == null) {
			selectionMenu = new CompletionNotifier(this);
		}
		return selectionMenu;
	}

	/**
	 * Finishes the selection menu only if one was created, then clears the pending selection,
	 * which unlocks the pane and restores the default cursor.
	 */
	public final void resetSelection() {
		if (selectionMenu != null) {
			selectionMenu.finish();
		}
		setSelection(null);
	}

	/**
	 * The shown state is read from the row header. The PageView is not kept, so showing the
	 * headers depends on what its constructor does with the editor.
	 */
	public final void setHeaderShown(boolean shown) {
		if (shown == isHeaderShown()) {
			return;

		}
		if (shown) {
			new PageView(getSupport());
		} else {
			scrollPane.setRowHeader(null);
			scrollPane.setColumnHeader(null);
		}
	}

	public final boolean isHeaderShown() {
		if (scrollPane.getRowHeader() != null) {
			return true;
		}

		return false;
	}

	/**
	 * getDocument first writes the current report back into its document, so the preview shows
	 * unsaved changes; with no report, nothing happens.
	 */
	public final void refreshPreview() throws Exception {
		if (report != null) {
			previewer.setDocument(getDocument());
		}
	}

	public void update(Observable o, Object arg) {

		if (support != null) {
			support.scheduleChange("height.change");
		}

	}

	public final void setSelection(Object selection) {
		if (selection != null) {
			if (selection instanceof ZComponent) {
				designerPane.setCursor(clickPlayCursor);
			} else {
				designerPane.setCursor(thinCrossCursor);
			}
			designerPane.setLocked(true);
		} else {
			designerPane.setLocked(false);
			designerPane.setCursor(EditMode.defaultCursor);
		}
		this.selected = selection;
	}

	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		handleCommand(cmd);
	}

	private void handleCommand(String cmd) {

		// Any command other than these two drops the open compound edit without passing it on;
		// every command ends with a repaint.
		if (cmd == "started.edit") {
			startEdit();
		} else if (cmd == "commit.edit") {
			commitEdit();
		} else {
			currentEdit = null;
		}
		repaint();
	}

	public final void bindKeyboardAction(int condition, KeyStroke key,
			Action action) {
		designerPane.registerKeyboardAction(action, key, condition);
	}

	/**
	 * Needs an open edit from startEdit; while currentEdit is null this throws
	 * NullPointerException.
	 */
	public final void addCurrentEdit(UndoableEdit edit) {
		currentEdit.addEdit(edit);
	}

	public final boolean hasCurrentEdit() {
		if (currentEdit != null) {
			return true;
		} else
			return false;
	}

	public final void startEdit() {
		currentEdit = new CompoundEdit();
	}

	/**
	 * The compound edit is ended, handed on and then cleared.
	 */
	public final void commitEdit() {
		if (currentEdit != null) {
			currentEdit.end();
			applyEdit(currentEdit);
			currentEdit = null;
		}
	}

	/**
	 * The owner's undo support takes the edit. Without an owner, the local undoSupport is used if
	 * it is set, otherwise the edit is dropped; editListener fires in every case.
	 */
	public final void applyEdit(UndoableEdit edit) {
		UndoSupport support;
		if (owner != null) {
			support = getUndoSupport();
			support.addEdit(edit);
		} else if (undoSupport != null) {
			support = undoSupport;
			support.addEdit(edit);
		}

		if (editListener != null) {
			editListener.stateChanged(null);
		}
	}

	/**
	 * Takes the edit out of the owner's undo support, so it needs a non-null owner.
	 */
	public final void recordEdit(UndoableEdit edit) {
		getUndoSupport().removeEdit(edit);
	}

	public final UndoSupport getUndoSupport() {
		return this.owner.getUndoSupport();
	}

	public final int getPeerCount() {
		return peers.getCount();
	}

	public final void selectComponent(ZComponent comp) {
		ZComponentPeer peer;
		if ((peer = getPeer(comp)) != null) {
			peers.addSelection(peer);
		}
	}

	public final boolean isSelected(ZComponent comp) {
		ZComponentPeer peer = getPeer(comp);
		return peers.isSelected(peer);
	}

	/**
	 * Returns null if the point misses peer. Otherwise children are tried from last to first in
	 * peer's local space, and the first child hit is searched recursively. Example: a peer at (10,
	 * 20) and the point (15, 30) test children at (5, 10); if no child hits, the peer itself is
	 * returned.
	 */
	public static ZComponentPeer hitTest(ZComponentPeer peer, int x, int y) {
		if (!peer.hit(x, y)) {
			return null;
		}

		int dx = peer.getX();
		int dy = peer.getY();
		for (int i = peer.getChildCount() - 1; i >= 0; i--) {
			ZComponentPeer child = peer.getChild(i);
			if (child.hit(x - dx, y - dy)) {
				return hitTest(child, x - dx, y - dy);
			}

		}

		return peer;
	}

	public final ZComponentPeer peerAt(int x, int y) {
		return hitTest(getReportPeer(), x, y);
	}

	public final void deselectComponent(ZComponent comp) {
		deselectPeer(getPeer(comp));
	}

	public final void deselectPeer(ZComponentPeer peer) {
		if (peer != null) {
			peers.deselect(peer);
		}
	}

	public final ZComponentPeer getPeer(ZComponent comp) {
		return findPeer(reportPeer, comp);
	}

	/**
	 * Depth-first search by identity of the target that returns the first match or null. getPeer
	 * starts at reportPeer, so it needs a loaded document.
	 */
	private static ZComponentPeer findPeer(ZComponentPeer peer,
			ZComponent component) {
		if (peer.getTarget() == component) {
			return peer;
		}

		for (int i = 0; i < peer.getChildCount(); i++) {
			ZComponentPeer child;
			if ((child = findPeer(peer.getChild(i), component)) != null) {
				return child;
			}
		}

		return null;
	}

	/**
	 * 把相对于报表的坐标点p转换为相对于peer的坐标点
	 */
	public final Point toLocal(ZComponentPeer peer, Point p) {
		// Changes p in place and returns it, subtracting the offsets of peer and of every ancestor
		// up to the root. Example: a peer at (5, 5) inside a parent at (10, 0), whose parent is a
		// root at (0, 0), turns (30, 20) into (15, 15).
		p.x -= peer.getX();
		p.y -= peer.getY();
		if (peer.getParent() == null) {
			return p;
		} else {
			return toLocal(peer.getParent(), p);
		}
	}

	public final Point toAbsolute(ZComponentPeer peer, Point p) {
		// Inverse of toLocal, adding each offset; it also changes p in place.
		p.x += peer.getX();
		p.y += peer.getY();
		if (peer.getParent() == null) {
			return p;
		} else {
			return toAbsolute(peer.getParent(), p);
		}
	}

	public final ZComponentPeer getPeerAt(int index) {
		return peers.getPeer(index);
	}

	public final boolean containsPeer(ZComponentPeer peer) {
		return peers.isSelected(peer);
	}

	public final void loadDocument(ZReportDocument doc) {
		loadDocument(doc, false);
	}

	/**
	 * Clears the selection and the designer pane state first, so nothing stays selected from the
	 * previous document. A null document unloads the report and still signals a layout change.
	 */
	public final void loadDocument(ZReportDocument doc, boolean autofit) {
		clearPeers();
		designerPane.drop();
		if (doc == null) {
			report = null;
			reportPeer = null;
			canvasLayer.setReport((ZReport) null);
			fireLayoutChanged();
			return;
		}

		report = new ZReport(doc);
		ReportDocumentUtil.saveDocumentToReport(report, doc);

		// report must already be set here, because table peers look up their columns manager
		// through getDocument.
		reportPeer = (ZReportPeer) createPeer(report);
		reportPeer.setAutoFit(autofit);

		canvasLayer.setReport(report);

		// load layouts
		Iterator names = doc.getVariableManager().getNames(512);
		while (names.hasNext()) {
			Object var = doc.getVariable((String) names.next());
			// For each ZComponentGroup variable, the named table peers share one TableSyncGroup as
			// their layout. Names with no matching peer are skipped, and a match that is not a
			// table peer fails the cast.
			if (var instanceof ZComponentGroup) {
				String[] ids = ((ZComponentGroup) var).children();
				TableSyncGroup group = new TableSyncGroup();
				for (int i = 0; i < ids.length; i++) {
					ZTablePeer child = (ZTablePeer) findPeerByName(ids[i], reportPeer);
					if (child != null) {
						group.addPeer(child);
						child.setLayout(group);
					}
				}
			}
		}

		// The whole report peer starts selected.
		addToSelection(reportPeer);
		fireLayoutChanged();
		reportPeer.validate();
		reportPeer.getPinManager().layout();

	}

	public final void fireLayoutChanged() {

		if (this.support != null) {
			support.scheduleChange("layout.change");
		}

	}

	/**
	 * Copies the report state into its document before returning it; returns null when no report
	 * is loaded.
	 */
	public final ZReportDocument getDocument() {
		if (report != null) {
			ZReportDocument doc;
			if ((doc = report.getDocument()) != null) {
				ReportDocumentUtil.loadReportIntoDocument(doc, report);
			}
			return doc;
		} else {
			return null;
		}
	}

	public final Object[] getPeers() {
		return peers.getSelectedPeers();
	}

	public final void addPeerListener(ChangeListener listener) {
		peers.addChangeListener(listener);
	}

	public final void removePeerListener(ChangeListener listener) {
		peers.removeChangeListener(listener);
	}

	/**
	 * Recursively builds a peer for target and for each child. A table first gets the columns
	 * manager stored in the document variable it names, and its empty cells are filled, before its
	 * peer is made.
	 */
	public final ZComponentPeer createPeer(ZComponent target) {
		if (target instanceof ZTable) {
			ZTable table = (ZTable) target;
			String manager;
			if ((manager = table.getColumnsManagerVariable()) != null) {
				ZSimpleColumnsManager columnManager;

				columnManager = (ZSimpleColumnsManager) getDocument()
						.getVariable(manager);
				table.setColumnsManager(columnManager);
			}

			TableEmptyCells.addEmptyCells(table);

		}
		ZComponentPeer peer = PeerFactory.createPeer(this, target);
		for (int i = 0; i < target.getChildCount(); i++) {
			peer.add(createPeer(target.getChild(i)));
		}
		return peer;
	}

	/**
	 * Depth-first search by target name; a null name gives null, and with duplicate names the
	 * first match wins.
	 */
	private static ZComponentPeer findPeerByName(String name,
			ZComponentPeer peer) {
		if (name == null) {
			return null;
		}

		if (name.equals(peer.getTarget().getName())) {
			return peer;
		}
		for (int i = 0; i < peer.getChildCount(); i++) {
			ZComponentPeer child;
			if ((child = findPeerByName(name, peer.getChild(i))) != null) {
				return child;
			}
		}
		return null;
	}

	public final void selectRegion(Rectangle rect) {
		peers.select(reportPeer, rect);
	}

	public final void clearPeers() {
		peers.clearSelection();
	}

	public final ZReportPeer getReportPeer() {
		return reportPeer;
	}

	public final void addToSelection(ZComponentPeer peer) {
		peers.addSelection(peer);
	}

	public final boolean canUndo() {
		return getUndoSupport().hasHistory();
	}

	/**
	 * Lazily creates the editor; update and fireLayoutChanged do nothing until this has run.
	 */
	public final TableSectionEditor getSupport() {
		if (this.support == null) {
			support = new TableSectionEditor(this);
		}
		return support;
	}

	public final ZReport getReport() {
		return report;
	}

	public final ConnectorLayout getPinManager() {
		return getReportPeer().getPinManager();

	}

	public final JScrollPane getScrollPane() {
		return scrollPane;
	}

	public final LayerPanel getDesignerPane() {
		return designerPane;
	}

	public final void setPopupMenu(JPopupMenu menu) {
		this.popupMenu = menu;
	}

	public final JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * Needs at least one putAction call first, since actions stays null until then.
	 */
	public final Action getAction(String id) {
		return (Action) actions.get(id);
	}

	/**
	 * New actions start disabled; switching to the preview tab enables them and leaving it
	 * disables them.
	 */
	public final void putAction(String id, Action action) {
		if (actions == null) {
			actions = new HashMap();
		}
		actions.put(id, action);
		action.setEnabled(false);
	}

	private void setActionsEnabled(boolean enabled) {
		if (actions == null) {
			return;
		}
		Action a;
		for (Iterator iter = actions.values().iterator(); iter.hasNext();) {
			(a = (Action) iter.next()).setEnabled(enabled);
		}
	}

	private UndoSupport undoSupport;

	public final OutlinePainter getOverlay() {
		return overlayPane;
	}

	public final ZTablePeer getTablePeer() {
		return designerPane.getTablePeer();
	}

	public final Object getValue() {
		return selected;
	}
}
