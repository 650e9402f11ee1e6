package com.alsatec.designer.interaction;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZSubReport;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZTablePeer;
import com.alsatec.designer.MoveTracker;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.edit.ReparentEdit;

import java.awt.Point;

import javax.swing.undo.CompoundEdit;

/**
 * Runs one move of a set of peers: it shifts their outline or the peers themselves, takes back any
 * step that leaves the margins, and on commit reparents dropped peers and records the undo edits.
 */
public class MoveWorker {
	private MarginChecker margins;
	private MoveItem[] items;
	private SelectionOutline outline;
	boolean dragging;
	ReportPanel designer;
	boolean enabled = true;
	ZComponentPeer[] peers;

	MoveWorker(ReportPanel designer, boolean dragging, int mode, MoveItem[] items, SelectionOutline outline,
			ZComponentPeer[] peers) {
		this.designer = designer;
		this.dragging = dragging;
		this.outline = outline;
		this.peers = peers;

		// With no items given, one item is built per peer, in the same order.
		if (items == null) {
			items = createItems(peers);
		}

		this.items = items;

		// Paired with endMove in commit, so each worker that is built should also be committed.
		designer.getPinManager2().beginMove(peers);

		// Must run before any move, because it sets each item's start, end, anchors and mover,
		// which moveBy relies on.
		LinePointResolver.computeLinePoints(designer, items, mode);

		ZReport report = (ZReport) designer.getRootPeer().getTarget();
		margins = new MarginChecker(dragging, report.getLeftMargin(), report.getTopMargin());

		// Reset at the start of each move; commit reads it back through buildMoveEdit.
		MoveTracker.getInstance().reset();
	}

	MoveWorker(ReportPanel designer, boolean dragging, int mode, SelectionOutline outline, ZComponentPeer[] peers) {
		this(designer, dragging, mode, null, outline, peers);
	}

	/**
	 * Peers are compared by identity; a peer that is not being moved gives -1.
	 */
	public int getOffsetX(ZComponentPeer peer) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].peer == peer) {
				return items[i].getOffsetX();
			}
		}

		return -1;
	}

	public int getOffsetY(ZComponentPeer peer) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].peer == peer) {
				return items[i].getOffsetY();
			}
		}

		return -1;
	}

	public static MoveItem[] createItems(ZComponentPeer[] peers) {
		MoveItem[] items = new MoveItem[peers.length];
		for (int i = 0; i < items.length; i++) {
			ZComponentPeer peer = peers[i];
			items[i] = new MoveItem(peer);
		}

		return items;
	}

	public static MoveItem createItem(ZComponentPeer peer) {
		return new MoveItem(peer);
	}

	/**
	 * All items move, then the whole step is reversed if any item leaves the margins, so a group
	 * moves together or not at all.
	 */
	public void move(int dx, int dy) {

		for (int i = 0; i < items.length; i++) {
			items[i].mover.moveBy(items[i], dx, dy);
		}

		if (!margins.isWithin(items)) {
			for (int i = 0; i < items.length; i++) {
				items[i].mover.moveBy(items[i], -dx, -dy); // 回退
			}
		} else {
			// For a key move the peers are updated at once; while dragging only the outline moves,
			// and the peers are applied in commit.
			if (!dragging) {
				refreshItems();
			}
		}

		if (dragging && outline != null) {
			outline.draw();
		}
	}

	public void refreshItems() {
		for (int i = 0; i < items.length; i++) {
			items[i].apply();
		}
	}

	/**
	 * A cross tab or sub report placed directly in a section of type 5 or 1 cannot be moved; this
	 * throws with a localized message.
	 */
	public static void checkMovable(ZComponent component) throws Exception {

		ZComponent parent = component.getParent();
		if ((component instanceof ZCrossTab || component instanceof ZSubReport) && parent instanceof ZSection) {
			int type = ((ZSection) parent).getType();
			if (type == 5 || type == 1) {
				throw new Exception(ZMessages.getString("ZMoveWorker.0")); //$NON-NLS-1$
			}
		}
	}

	public void commit(CompoundEdit edit) {

		// Drop targets are only looked up when the worker is enabled; otherwise items keep
		// whatever newParent they already had.
		if (dragging) {
			if (isEnabled()) {
				computeDropTargets(designer, items);
			}
			// 执行移动操作
			for (int i = 0; i < items.length; i++) {
				MoveItem item = items[i];

				ZComponentPeer peer = item.peer;
				ZComponentPeer target = item.newParent;
				ZComponentPeer old = peer.getParent();
				if (target != old && target != null) {

					// The index is read before remove, so ReparentEdit can put the peer back in
					// its old position.
					int index = peer.getParent().indexOf(peer);

					peer.getParent().remove(peer);

					target.add(peer);

					if (edit != null) {
						edit.addEdit(new ReparentEdit(peer, old, index));
					}

					item.apply();

					// A peer dropped into a table is aligned to its cells after its new position
					// is applied.
					if (target.getTarget() instanceof ZTable) {
						TableCellAligner.align(peer);
					}

				} else {
					item.apply();
				}

			}

			designer.getRootPeer().validate();
		}

		if (edit != null) {
			MoveTracker.getInstance().buildMoveEdit(edit);
		}

		designer.getPinManager2().endMove(peers);

	}

	/**
	 * newParent is set only when a different container accepts the component and is not a table
	 * peer; parentX and parentY become that container's offset from the root.
	 */
	public static void computeDropTargets(ReportPanel designer, MoveItem[] items) {
		Point point = new Point();
		for (int i = 0; i < items.length; i++) {
			MoveItem item = items[i];
			ZComponentPeer parent = item.peer.getParent();

			// Top-left corner of the item, whichever way its start and end lie.
			int x = Math.min(item.start.x, item.end.x);
			int y = Math.min(item.start.y, item.end.y);
			ZComponentPeer target = findDropTarget(designer, item.peer.getTarget(), x, y);
			if (target != null && // 找到了targetPeer
					target != parent && // 和当前容器不相等
					target.isAcceptableChild(item.peer.getTarget()) && // 可以放到容器下面
					!(target instanceof ZTablePeer) // 不是表格的话，就继续
			) {
				// 设置相对于目标容器的坐标

				point.x = point.y = 0;
				designer.toRootPoint(target, point);

				item.parentX = point.x;
				item.parentY = point.y;
				item.newParent = target;
			}
		}

	}

	/**
	 * Walks up from the peer under the point and skips the component itself and anything inside
	 * it, so nothing is dropped into itself; null if no container accepts it.
	 */
	public static ZComponentPeer findDropTarget(ReportPanel designer, ZComponent component, int x, int y) {
		ZComponentPeer target = designer.peerAt(x, y);
		while (target != null) {
			if (target.getTarget() != component && // 不能为自己
					!isAncestor(component, target.getTarget()) && target.isAcceptableChild(component)) {
				return target;
			}

			target = target.getParent();
		}

		return null;
	}

	/**
	 * True when target is a strict ancestor of item; item equal to target gives false.
	 */
	static boolean isAncestor(ZComponent target, ZComponent item) {
		while (item != null) {
			if (target == item.getParent()) {
				// target 包括 item
				return true;
			}
			item = item.getParent();
		}

		return false;
	}

	public MoveItem[] getItems() {
		return items;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
