/*
 * Edits tables in place through a LayerOps instance. A press on a table or on one of its cells
 * finds the table's absolute origin and starts ops there. From then on every pointer coordinate is
 * made table-local by subtracting ops.origin. resize decides whether the tool keeps the event or
 * finishes and hands it back to the designer pane. paint shifts the graphics by the same origin so
 * ops can draw in local coordinates.
 */
package com.alsatec.designer.layer;

import com.alsatec.core.table.ZTable;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZTablePeer;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public final class TableTool extends LayerTool implements LayerPainter {
	protected ReportPanel panel;
	ZComponentPeer tablePeer;

	/**
	 * Holds the table editing state; its origin is set by begin and read by every pointer handler.
	 */
	LayerOps ops = new LayerOps();
	private Point point = new Point();

	public TableTool(ReportPanel panel) {
		this.panel = panel;
	}

	public final void reset() {
		super.reset();
		ops.releaseTarget();
		ops.clearHover();
		this.panel.repaint();
	}

	public final int getPriority() {
		return 4;
	}

	public final boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		boolean rc = false;
		// While the panel holds a value, presses are left to other tools.
		if (panel.getValue() != null) {
			return false;
		}
		tablePeer = panel.peerAt(x, y);
		// a cell inside a table resolves to the table itself
		if (!(tablePeer instanceof ZTablePeer)) {
			if (tablePeer.getParent() instanceof ZTablePeer) {
				tablePeer = tablePeer.getParent();
			}
		}

		if (tablePeer instanceof ZTablePeer) {
			// The point is reset to 0,0 so toAbsolute yields the table's top-left corner; for a
			// table at 40,30, a press at 50,35 becomes local 10,5.
			point.setLocation(0, 0);
			panel.toAbsolute(tablePeer, point);
			ops.begin((ZTablePeer) tablePeer, point.x, point.y);
			rc = true;
			// Runs the hover logic right away so the cursor and ops state match the press point.
			this.resize(modifiers, x, y);
		}
		return rc;
	}

	public final void endDrag(int modifiers, int x, int y) {
		ops.finish();
		this.setCursor(ops.currentCursor());
		panel.repaint();
	}

	public final void moveBy(int modifiers, int x, int y) {
		Point l = ops.origin;
		ops.moveTo(x - l.x, y - l.y);
		this.setCursor(ops.currentCursor());
	}

	public final void beginDrag(int modifiers, int x, int y, int deltaX, int deltaY) {
		Point l = ops.origin;
		ops.startDrag(x - l.x, y - l.y, deltaX, deltaY);
		this.setCursor(ops.currentCursor());
	}

	public final void dragTo(int modifiers, int x, int y, int deltaX, int deltaY) {
		Point l = ops.origin;
		ops.drag(x - l.x, y - l.y);
		this.setCursor(ops.currentCursor());
	}

	public final void resize(int modifiers, int x, int y) {
		Point l = ops.origin;
		x -= l.x;
		y -= l.y;

		// When handOn is set, the event is handed on. That happens when the panel has a value, or when
		// the point is outside the table, or when it is over a peer other than the table and its
		// direct non-table children.
		boolean handOn = false;
		if (isActive()) {

			if (panel.getValue() != null) {
				handOn = true;
			} else if (ops.state.mode != LayerOps.NONE) {
				handOn = false;
			} else {
				ZTable table = (ZTable) tablePeer.getTarget();
				// The start and end points are reset to the table's full current extent before the
				// containment test.
				tablePeer.getStartPoint().setPosition(tablePeer.getX(), tablePeer.getY());
				tablePeer.getEndPoint().setPosition(tablePeer.getX() + table.totalWidth(), tablePeer.getY() + table.totalHeight());
				boolean inside = this.withinTable(x, y);
				if (!inside) {
					handOn = true;
				} else {
					ZComponentPeer p = panel.peerAt(x + l.x, y + l.y);
					// Example: a cell directly in the table keeps the event, but a nested table,
					// even as a direct child, hands it on.
					if (p != tablePeer && (p.getParent() != tablePeer || p instanceof ZTablePeer)) {
						handOn = true;
					}

				}
			}
		}

		if (handOn) {
			fireAction(LayerPanel.FINISH);
			// The origin is added back because redispatch expects panel coordinates.
			panel.getDesignerPane().redispatch(modifiers, x + l.x, y + l.y);
		} else {
			ZTable tab = (ZTable) tablePeer.getTarget();
			tab.setFocused(true);
			ops.resizeAt(modifiers, x, y);
			this.setCursor(ops.currentCursor());
		}

		panel.repaint();
	}

	private boolean withinTable(int x, int y) {
		ZTable table = (ZTable) tablePeer.getTarget();
		int w = table.totalWidth();
		int h = table.totalHeight();

		boolean cm = table.getColumnsManagerVariable() != null ? true : false;
		// With a columns manager variable the area grows by 8 on every side, so for a 100 by 50
		// table the area is -8,-8,116,66 and a point at x -5 still counts.
		Rectangle r = cm ? new Rectangle(-8, -8, w + 16, h + 16) : new Rectangle(0, 0, w, h);

		return r.contains(x, y);
	}

	/**
	 * Only a changed cursor fires, so moving within one zone does not notify listeners each time.
	 */
	public final void setCursor(Cursor cursor) {
		if (this.getCursor() != cursor) {
			super.setCursor(cursor);
		}
	}

	public final void paint(Graphics2D g) {
		Point l = ops.origin;
		g.translate(l.x, l.y);
		ops.paint(g);
		g.translate(-l.x, -l.y);
	}

	/**
	 * Typed keys go to ops, whose result decides whether the key is claimed.
	 */
	public final boolean handleKeyTyped(KeyEvent e) {
		return this.ops.handleKey(e);
	}

	public final boolean handleKeyPressed(KeyEvent e) {
		int dx = 0;
		int dy = 0;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			dx = -1;
			break;
		case KeyEvent.VK_RIGHT:
			dx = 1;
			break;
		case KeyEvent.VK_UP:
			dy = -1;
			break;
		case KeyEvent.VK_DOWN:
			dy = 1;
			break;
		}
		// Arrow keys are claimed but move nothing; other keys are passed on.
		if ((dx + dy) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Key releases are never claimed.
	 */
	public final boolean handleKeyReleased(KeyEvent e) {
		return false;
	}
}
