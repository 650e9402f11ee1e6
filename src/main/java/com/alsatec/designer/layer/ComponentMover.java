/*
 * Carries one move of a set of peers from start to commit. The constructor builds a LinkRecord per
 * peer, disconnects their pins, lays out the records and resets the move tracker; move shifts
 * every record through its mover and undoes the step if the bounds check fails; commit, when
 * dragging, reparents each peer into the container it was dropped on, records the changes into an
 * edit and reconnects the pins.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZSubReport;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZTablePeer;
import com.alsatec.designer.ComponentMoveTracker;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.edit.ReparentEdit;

import java.awt.Point;

import javax.swing.undo.CompoundEdit;

public class ComponentMover {
	private BoundsChecker margins;
	private LinkRecord[] items;
	private OutlinePainter outline;
	boolean dragging;
	ReportPanel designer;
	boolean enabled = true;
	ZComponentPeer[] peers;

	ComponentMover(ReportPanel designer, boolean dragging, int mode, LinkRecord[] items, OutlinePainter outline,
			ZComponentPeer[] peers) {
		this.designer = designer;
		this.dragging = dragging;
		this.outline = outline;
		this.peers = peers;

		// Without given items, one fresh LinkRecord is made per peer.
		if (items == null) {
			items = createItems(peers);
		}

		this.items = items;

		// Paired with connectAll in commit, so each worker that is built should also be committed.
		designer.getPinManager().disconnectAll(peers);

		// Must run before any move, because it sets each item's start, end, anchors and mover,
		// which offset relies on.
		LinkLayoutHelper.layoutLinks(designer, items, mode);

		ZReport report = (ZReport) designer.getReportPeer().getTarget();
		// Bounds are checked against the report's left and top margins.
		margins = new BoundsChecker(dragging, report.getLeftMargin(), report.getTopMargin());

		// Reset at the start of each move; commit reads it back through the tracker.
		ComponentMoveTracker.getInstance().reset();
	}

	ComponentMover(ReportPanel designer, boolean dragging, int mode, OutlinePainter outline, ZComponentPeer[] peers) {
		this(designer, dragging, mode, null, outline, peers);
	}

	public int getOffsetX(ZComponentPeer peer) {
		for (int i = 0; i < items.length; i++) {
			// Matched by identity on startPeer; -1 when the peer is not among the items.
			if (items[i].startPeer == peer) {
				return items[i].offsetX;
			}
		}

		return -1;
	}

	public int getOffsetY(ZComponentPeer peer) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].startPeer == peer) {
				return items[i].offsetY;
			}
		}

		return -1;
	}

	public static LinkRecord[] createItems(ZComponentPeer[] peers) {
		// One record per peer, in the same order.
		LinkRecord[] items = new LinkRecord[peers.length];
		for (int i = 0; i < items.length; i++) {
			ZComponentPeer peer = peers[i];
			items[i] = new LinkRecord(peer);
		}

		return items;
	}

	public static LinkRecord createItem(ZComponentPeer peer) {
		return new LinkRecord(peer);
	}

	public void move(int dx, int dy) {

		for (int i = 0; i < items.length; i++) {
			items[i].mover.offset(items[i], dx, dy);
		}

		// On rejection the same movers apply the opposite step, e.g. dx 3 then -3, so no item
		// stays partly moved.
		if (!margins.check(items)) {
			for (int i = 0; i < items.length; i++) {
				items[i].mover.offset(items[i], -dx, -dy); // 回退
			}
		} else {
			// Without dragging the endpoints are written back each step; while dragging only the
			// outline follows until commit.
			if (!dragging) {
				refreshItems();
			}
		}

		if (dragging && outline != null) {
			outline.paint();
		}
	}

	public void refreshItems() {
		for (int i = 0; i < items.length; i++) {
			items[i].restoreEndpoints();
		}
	}

	/**
	 * Rejects a cross-tab or subreport that sits directly in a page header or footer section.
	 */
	public static void checkMovable(ZComponent component) throws Exception {

		ZComponent parent = component.getParent();
		if ((component instanceof ZCrossTab || component instanceof ZSubReport) && parent instanceof ZSection) {
			int type = ((ZSection) parent).getType();
			if (type == ZSection.PAGE_FOOTER || type == ZSection.PAGE_HEADER) {
				throw new Exception(ZMessages.getString("ZMoveWorker.0")); //$NON-NLS-1$
			}
		}
	}

	public void commit(CompoundEdit edit) {

		// Drop targets are only looked up when the worker is enabled; otherwise items keep
		// whatever endPeer they already had.
		if (dragging) {
			if (isEnabled()) {
				computeDropTargets(designer, items);
			}
			// 执行移动操作
			for (int i = 0; i < items.length; i++) {
				LinkRecord item = items[i];

				ZComponentPeer peer = item.startPeer;
				ZComponentPeer target = item.endPeer;
				ZComponentPeer old = peer.getParent();
				// Peers without a drop target, or dropped on their own parent, stay put and only
				// have their endpoints restored.
				if (target != old && target != null) {

					// The index is taken before removal so ReparentEdit can put the peer back in
					// the same slot.
					int index = peer.getParent().indexOf(peer);

					peer.getParent().remove(peer);

					target.add(peer);

					if (edit != null) {
						edit.addEdit(new ReparentEdit(peer, old, index));
					}

					item.restoreEndpoints();

					// A peer moved under a table component is handed on to
					// ComponentInserter.moveIntoTable.
					if (target.getTarget() instanceof ZTable) {
						ComponentInserter.moveIntoTable(peer);
					}

				} else {
					item.restoreEndpoints();
				}

			}

			designer.getReportPeer().validate();
		}

		if (edit != null) {
			ComponentMoveTracker.getInstance().commit(edit);
		}

		// Pins are reconnected in every case, dragging or not.
		designer.getPinManager().connectAll(peers);

	}

	/**
	 * endPeer is set only when a different container accepts the component and is not a table
	 * peer; offsetX and offsetY become that container's offset from the root.
	 */
	public static void computeDropTargets(ReportPanel designer, LinkRecord[] items) {
		Point point = new Point();
		for (int i = 0; i < items.length; i++) {
			LinkRecord item = items[i];
			ZComponentPeer parent = item.startPeer.getParent();

			// The drop probe is the top-left of the item's points; example: start (50,80) and end
			// (20,90) probe at (20,80).
			int x = Math.min(item.startPoint.x, item.endPoint.x);
			int y = Math.min(item.startPoint.y, item.endPoint.y);
			ZComponentPeer target = findDropTarget(designer, item.startPeer.getTarget(), x, y);
			if (target != null && // 找到了targetPeer
					target != parent && // 和当前容器不相等
					target.isAcceptableChild(item.startPeer.getTarget()) && // 可以放到容器下面
					!(target instanceof ZTablePeer) // 不是表格的话，就继续
			) {
				// 设置相对于目标容器的坐标

				point.x = point.y = 0;
				designer.toAbsolute(target, point);

				item.offsetX = point.x;
				item.offsetY = point.y;
				item.endPeer = target;
			}
		}

	}

	public static ZComponentPeer findDropTarget(ReportPanel designer, ZComponent component, int x, int y) {
		// Climbs from the innermost peer at the point to the first one that is not the component,
		// not inside it and accepts it; null if none does.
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
	 * True when target is a proper ancestor of item, so a component is never dropped into its own
	 * descendants.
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

	public LinkRecord[] getStates() {
		return items;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
