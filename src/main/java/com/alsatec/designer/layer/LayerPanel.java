package com.alsatec.designer.layer;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZTablePeer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Transparent top layer of the designer. It hands mouse and key events to its edit modes, picked by
 * their priority bits: 4 for presses (table, selection, insertion), 1 for drags started on a press
 * (resize, rubber band, move), 2 for the hover cursor, 8 for double clicks, 32 for keys. The mode
 * that takes an event stays active until it fires an event with id 100.
 */
public final class LayerPanel extends JComponent implements MouseListener, MouseMotionListener, KeyListener,
		ActionListener {
	static final int FINISH = 100;

	ReportPanel owner;
	Vector handlers = new Vector();
	EditMode active;
	boolean locked;

	int pressX, pressY, pressModifiers, lastX, lastY;

	public LayerPanel(ReportPanel owner) {
		this.owner = owner;
		setOpaque(false);
		setFocusable(true);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/**
	 * Handlers of equal priority keep the order in which they were added.
	 */
	public final void addHandler(EditMode handler) {
		int i = 0;
		while (i < handlers.size() && ((EditMode) handlers.get(i)).getPriority() >= handler.getPriority())
			i++;
		handlers.add(i, handler);
		handler.addActionListener(this);
	}

	/**
	 * While locked (a toolbox item is chosen), the hover modes leave the cursor alone.
	 */
	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * The table being edited in place, or null.
	 */
	public final ZTablePeer getTablePeer() {
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i) instanceof TableTool) {
				return ((TableTool) handlers.get(i)).ops.tablePeer;
			}
		}
		return null;
	}

	public final void actionPerformed(ActionEvent e) {
		EditMode source = (EditMode) e.getSource();
		if (e.getID() == FINISH) {
			if (source == active)
				finish();
		} else if (active == null || source == active) {
			setCursor(source.getCursor());
		}
	}

	private void activate(EditMode mode) {
		active = mode;
		mode.activate();
		setCursor(mode.getCursor());
	}

	/**
	 * Drops the active handler without finishing it, so nothing it holds is committed.
	 */
	public final void drop() {
		active = null;
	}

	private void finish() {
		EditMode mode = active;
		active = null;
		if (mode != null)
			mode.reset();
		if (!locked)
			setCursor(EditMode.defaultCursor);
	}

	/**
	 * Offers a press to the handlers whose priority has the bit kind, which they get as the first
	 * argument; the first that takes it becomes active.
	 */
	private boolean offer(int kind, int modifiers, int x, int y) {
		for (int i = 0; i < handlers.size(); i++) {
			EditMode h = (EditMode) handlers.get(i);
			if ((h.getPriority() & kind) != 0 && h.handlePress(kind, modifiers, x, y, 0, 0)) {
				if (active == null)
					activate(h);
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts a drag at (x, y) as if the mouse were pressed there.
	 */
	public final void startDrag(int modifiers, int x, int y) {
		if (active != null)
			finish();
		pressX = lastX = x;
		pressY = lastY = y;
		pressModifiers = modifiers;
		offer(1, modifiers, x, y);
	}

	/**
	 * Ends the drag of the active handler at (x, y) as if the mouse were released there.
	 */
	public final void endDrag(int modifiers, int x, int y) {
		if (active != null)
			active.endDrag(modifiers, x, y);
	}

	/**
	 * Hands a mouse move at (x, y) to the hover handlers once the active handler has given it up.
	 */
	public final void redispatch(int modifiers, int x, int y) {
		if (active != null || locked)
			return;
		setCursor(EditMode.defaultCursor);
		for (int i = 0; i < handlers.size(); i++) {
			EditMode h = (EditMode) handlers.get(i);
			if ((h.getPriority() & 2) != 0 && h.handlePress(2, modifiers, x, y, 0, 0)) {
				setCursor(h.getCursor());
				return;
			}
		}
	}

	/**
	 * Over the table being edited, the table's menu shows; anywhere else the designer's popup, with
	 * the peer under the mouse selected.
	 */
	private boolean showPopup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return false;
		if (active instanceof TableTool) {
			LayerOps ops = ((TableTool) active).ops;
			JPopupMenu menu = ops.getMenu();
			ZComponentPeer peer = owner.peerAt(e.getX(), e.getY());
			if (menu != null && peer != null && (peer == ops.tablePeer || peer.getParent() == ops.tablePeer)) {
				menu.show(this, e.getX(), e.getY());
				return true;
			}
		}
		JPopupMenu popup = owner.getPopupMenu();
		if (popup == null)
			return false;
		if (active != null)
			finish();
		ZComponentPeer peer = owner.peerAt(e.getX(), e.getY());
		if (peer != null && !owner.containsPeer(peer)) {
			owner.clearPeers();
			owner.addToSelection(peer);
		}
		popup.show(this, e.getX(), e.getY());
		return true;
	}

	public final void mousePressed(MouseEvent e) {
		requestFocusInWindow();
		if (owner.getReportPeer() == null || showPopup(e))
			return;
		int x = e.getX(), y = e.getY(), modifiers = e.getModifiers();
		pressX = lastX = x;
		pressY = lastY = y;
		pressModifiers = modifiers;
		if (e.getClickCount() > 1 && offer(8, modifiers, x, y))
			return;
		if (active != null) {
			// only a press mode (the table) may keep a further press
			if ((active.getPriority() & 4) != 0
					&& active.handlePress(4, modifiers, x, y, 0, 0))
				return;
			finish();
		}
		if (!offer(4, modifiers, x, y))
			offer(1, modifiers, x, y);
		owner.repaint();
	}

	public final void mouseDragged(MouseEvent e) {
		int x = e.getX(), y = e.getY();
		if (active != null) {
			active.beginDrag(e.getModifiers(), x, y, x - lastX, y - lastY);
			if (active == null) {
				// the press mode gave up: the drag moves on to the drag modes
				startDrag(pressModifiers, pressX, pressY);
				if (active != null)
					active.beginDrag(e.getModifiers(), x, y, x - pressX, y - pressY);
			}
		}
		lastX = x;
		lastY = y;
	}

	public final void mouseReleased(MouseEvent e) {
		if (showPopup(e))
			return;
		if (active != null)
			active.endDrag(e.getModifiers(), e.getX(), e.getY());
		owner.repaint();
	}

	public final void mouseMoved(MouseEvent e) {
		if (owner.getReportPeer() == null)
			return;
		int x = e.getX(), y = e.getY();
		if (active != null) {
			EditMode mode = active;
			mode.resize(e.getModifiers(), x, y);
			if (active == mode)
				mode.moveBy(e.getModifiers(), x, y);
		} else {
			redispatch(e.getModifiers(), x, y);
		}
		lastX = x;
		lastY = y;
	}

	public final void keyPressed(KeyEvent e) {
		if (owner.getReportPeer() == null)
			return;
		if (active != null) {
			// key modes and the table keep the keys while they are active
			if ((active.getPriority() & 36) != 0) {
				active.handleKeyPressed(e);
				return;
			}
			finish();
		}
		for (int i = 0; i < handlers.size(); i++) {
			EditMode h = (EditMode) handlers.get(i);
			if ((h.getPriority() & 32) != 0 && h.handleKey(e)) {
				activate(h);
				return;
			}
		}
	}

	public final void keyReleased(KeyEvent e) {
		if (active != null)
			active.handleKeyReleased(e);
	}

	public final void keyTyped(KeyEvent e) {
		if (active != null)
			active.handleKeyTyped(e);
	}

	public final void mouseClicked(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
	}

	public final void mouseExited(MouseEvent e) {
	}
}
