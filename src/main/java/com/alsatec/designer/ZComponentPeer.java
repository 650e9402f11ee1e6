/*
 * Represents a report component in the designer as a rectangle held by two corner points, and
 * keeps a tree of child peers in step with the component's own children. The points are built with
 * this peer as their first argument, and update(Observable, Object) expects one of them as its
 * source: each reported change writes the normalized bounds back to the target, repaints the owner
 * panel and invalidates this peer and its ancestors. validate walks the tree children first, then
 * lets the attached handler refresh each peer. Adding, inserting and removing a child changes the
 * peer list, the target's children and the handler together. Property writes go through setValue,
 * which records an undoable edit while the owner has one open.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyAccessorWrapper;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ZBorder;
import com.alsatec.designer.edit.PropertyEdit;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ZComponentPeer implements Observer, Comparable, ZPropertyAccessorWrapper {
	
	/**
	 * compareTo orders peers by these values in ascending order, so ordinary components (-3) sort
	 * before sections (-2), which sort before the report (-1).
	 */
	public final static int PAGE_SELECTED_PRIVILEGE = -1;
	
	public final static int BAND_SELECTED_PRIVILEGE = -2;
	
	public final static int OTHER_SELECTED_PRIVILEGE = -3;

	public final static Insets NULL_INSETS = new Insets(0, 0, 0, 0);

	/**
	 * Side length of a resize handle; hitHot accepts points within half of it, 4 pixels, of a
	 * handle's center.
	 */
	public final static int FOCUSED_POINT_SIZE = 8;

	public final static int HALF_FOCUSED_POINT_SIZE = FOCUSED_POINT_SIZE / 2;

	public final static int NOT_HIT = -1;

	/**
	 * Direction bits that combine by addition, for example NORTH_WEST is 8 + 2 = 10; CENTER has no
	 * bit set.
	 */
	public final static int EAST = 0x01;

	public final static int WEST = 0x02;

	public final static int SOUTH = 0x04;

	public final static int NORTH = 0x08;

	public final static int NORTH_WEST = NORTH + WEST;

	public final static int NORTH_EAST = NORTH + EAST;

	public final static int SOUTH_WEST = SOUTH + WEST;

	public final static int SOUTH_EAST = SOUTH + EAST;

	public final static int CENTER = 0;

	/**
	 * The two corners are not kept ordered: the start point may lie right of or below the end
	 * point, so the size and position getters use min and abs.
	 */
	private ObservablePoint startPoint;

	private ObservablePoint endPoint;

	private ZComponent target;

	private Vector<ZComponentPeer> children = new Vector();

	private ZComponentPeer parent;

	private ReportPanel owner;

	private ComponentPeerHandler layout;

	/**
	 * Cleared by invalidate on this peer and every ancestor, and set again by validate.
	 */
	private boolean valid;

	private Insets insets;

	/**
	 * Corners come from the target's bounds: x 10, y 20, width 100, height 50 give start (10,20)
	 * and end (110,70). The parent and the handler stay null until the peer is added and a handler
	 * is set.
	 */
	public ZComponentPeer(ReportPanel owner, ZComponent target) {
		this.owner = owner;

		this.target = target;
		this.startPoint = new ObservablePoint(this, target.getX(), target.getY());
		this.endPoint = new ObservablePoint(this, target.getX() + target.getWidth(), target.getY()
				+ target.getHeight());
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	/**
	 * Replaces the point objects, unlike refreshPosition, so points obtained earlier from
	 * getStartPoint or getEndPoint no longer follow this peer.
	 */
	public void update() {

		startPoint = new ObservablePoint(this, target.getX(), target.getY());
		endPoint = new ObservablePoint(this, target.getX() + target.getWidth(), target.getY()
				+ target.getHeight());
	}

	public boolean isFixed() {
		return false;
	}

	/**
	 * Only this peer and its ancestors are marked; children keep their flag, so a later validate
	 * from the root reaches this peer without relaying out untouched siblings.
	 */
	public void invalidate() {
		this.valid = false;
		ZComponentPeer peer = parent;
		while (peer != null) {
			peer.valid = false;
			peer = peer.parent;
		}
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Without deep, a section peer is left in place and false is returned.
	 */
	public boolean remove(ZComponentPeer peer, boolean deep) {

		if (deep || !(peer instanceof ZSectionPeer))
			return remove(peer);

		return false;
	}

	public void validate() {
		this.validate(false);
	}

	/**
	 * Returns early only when already valid and not deep; a deep call refreshes the whole subtree.
	 * Children are validated first so the handler sees their settled bounds when it refreshes this
	 * peer.
	 */
	public void validate(boolean deep) {

		if (valid && !deep)
			return;

		for (ZComponentPeer peer : children) {
			peer.validate(deep);
		}

		if (layout != null)
			layout.refreshPeer(this);

		valid = true;

	}

	@SuppressWarnings("unused")
	public boolean isAcceptableChild(ZComponent component) {

		return false;
	}

	/**
	 * Returns true whether or not the peer was among the children.
	 */
	public boolean remove(ZComponentPeer peer) {

		children.remove(peer);
		target.remove(peer.getTarget());
		if (layout != null)
			layout.detachPeer(peer);

		invalidate();

		return true;
	}

	public ZComponentPeer getChildPeer(ZComponent component) {
		for (int n = 0; n < getChildCount(); n++) {
			ZComponentPeer peer = getChild(n);
			if (peer.getTarget() == component)
				return peer;
		}
		return null;
	}

	public void removeAll() {
		// Iterates from the end because each remove shrinks the vector; a forward index would skip
		// every second child.
		for (int i = children.size() - 1; i >= 0; i--) {
			remove(children.get(i));
		}
	}

	public ObservablePoint getEndPoint() {
		return endPoint;
	}

	public ObservablePoint getStartPoint() {
		return startPoint;
	}

	/**
	 * Fills rects with the eight handle centers clockwise from the top-left corner, in panel
	 * coordinates, and returns how many were set. The array must hold at least eight Points;
	 * rects[0] first serves to convert this peer's origin. Example: origin (100,50), width 40,
	 * height 20 give (100,50), (120,50), (140,50), (140,60), (140,70), (120,70), (100,70),
	 * (100,60). Cells whose parent is a table get none.
	 */
	public int getFocusedBoxes(Point[] rects) {
		if (getTarget().getParent() instanceof ZTable)
			return 0;

		Point point = rects[0];
		point.setLocation(0, 0);
		owner.toAbsolute(this, point);

		int left = point.x;
		int top = point.y;

		int right = left + getWidth();
		int bottom = top + getHeight();

		int centerX = (left + right) / 2;
		int centerY = (top + bottom) / 2;
		int n = 0;

		rects[n++].setLocation(left, top);
		rects[n++].setLocation(centerX, top);
		rects[n++].setLocation(right, top);

		rects[n++].setLocation(right, centerY);

		rects[n++].setLocation(right, bottom);
		rects[n++].setLocation(centerX, bottom);
		rects[n++].setLocation(left, bottom);

		rects[n++].setLocation(left, centerY);

		return n;
	}

	public ZComponent getTarget() {
		return target;
	}

	public Class getTargetClass() {
		return target.getClass();
	}

	public void setTarget(ZComponent target) {
		this.target = target;
	}

	public void setStartPoint(ObservablePoint startPoint) {
		this.startPoint = startPoint;
	}

	public void setEndPoint(ObservablePoint endPoint) {
		this.endPoint = endPoint;
	}

	public int getY() {
		return Math.min(startPoint.getY(), endPoint.getY());
	}

	public int getX() {
		return Math.min(startPoint.getX(), endPoint.getX());
	}

	/**
	 * Moves whichever corner lies on the right. With start x 10 and end x 110, a width of 150
	 * gives a difference of 50, so the end x becomes 160; with the corners swapped, the start x
	 * moves instead.
	 */
	public void setWidth(int width) {
		int more = width - getWidth();
		if (startPoint.getX() <= endPoint.getX()) {
			endPoint.translate(more, 0);
		} else {
			startPoint.translate(more, 0);
		}
	}

	public void setX(int x) {
		move(x - this.getX(), 0);
	}

	public void setY(int y) {
		move(0, y - this.getY());
	}

	public void setHeight(int height) {
		int more = height - getHeight();
		if (startPoint.getY() <= endPoint.getY())
			endPoint.translate(0, more);
		else
			startPoint.translate(0, more);
	}

	public int getWidth() {
		return Math.abs(startPoint.getX() - endPoint.getX());
	}

	public int getHeight() {
		return Math.abs(startPoint.getY() - endPoint.getY());
	}

	public void move(int dx, int dy) {

		endPoint.translate(dx, dy);
		startPoint.translate(dx, dy);
	}

	/**
	 * Moves the corner with the larger coordinate; on a tie (zero width or height) the start point
	 * moves, whereas setWidth and setHeight move the end point on a tie.
	 */
	public void grow(int dx, int dy) {

		if (dx != 0) {
			if (endPoint.getX() > startPoint.getX())
				endPoint.translate(dx, 0);
			else
				startPoint.translate(dx, 0);
		}

		if (dy != 0) {
			if (endPoint.getY() > startPoint.getY())
				endPoint.translate(0, dy);
			else
				startPoint.translate(0, dy);
		}
	}

	/**
	 * Walks upward recursively from the given peer's parent, so a peer is not its own ancestor;
	 * the argument must not be null.
	 */
	public boolean isAncestorOf(ZComponentPeer peer) {
		ZComponentPeer p = peer.getParent();
		if (p == this)
			return true;

		if (p == null)
			return false;

		return isAncestorOf(p);
	}

	public Insets getInsets() {
		ZBorder border = target.getBorder();
		if (border != null)
			return border.getInsets();
		else
			return NULL_INSETS;
	}

	/**
	 * Also links the target to the parent's target, so the argument must not be null.
	 */
	public void setParent(ZComponentPeer peer) {
		this.parent = peer;
		target.setParent(peer.getTarget());
	}

	public ZComponentPeer getParent() {

		return parent;
	}

	public ZComponentPeer getChild(int index) {

		if (index < 0 || index >= children.size())
			return null;

		return children.get(index);
	}

	public int getChildCount() {

		return children.size();
	}

	/**
	 * A null peer is ignored. The child is listed, linked to this peer, added to the target's
	 * children and attached to the handler before the tree is invalidated.
	 */
	public void add(ZComponentPeer peer) {

		if (peer == null)
			return;

		children.add(peer);
		peer.setParent(this);
		target.add(peer.getTarget());
		if (layout != null)
			layout.attachPeer(peer);
		invalidate();
	}

	/**
	 * The index must lie between 0 and the child count; otherwise the vector throws before
	 * anything else changes.
	 */
	public void insert(ZComponentPeer peer, int index) {

		if (peer == null)
			return;

		children.insertElementAt(peer, index);
		peer.setParent(this);
		target.insert(peer.getTarget(), index);
		if (layout != null)
			layout.attachPeerAt(peer, index);
		invalidate();
	}

	public int indexOf(ZComponentPeer peer) {

		return children.indexOf(peer);
	}

	public void refreshPosition() {
		this.startPoint.setX(target.getX());
		this.startPoint.setY(target.getY());
		this.endPoint.setX(target.getX() + target.getWidth());
		this.endPoint.setY(target.getY() + target.getHeight());
	}

	/**
	 * The point is relative to this peer's own origin. A match at a corner or edge midpoint
	 * returns its direction. Example: width 100, height 40 give center (50,20), and point (2,19)
	 * lies in the left column and near centerY, giving WEST. The left column excludes its right
	 * edge, the middle column has no side handles, and columns are tested left to right, so on
	 * very narrow peers the left column wins.
	 */
	public int hitHot(Point point) {

		int x = point.x;
		int y = point.y;

		int offset = FOCUSED_POINT_SIZE / 2;

		// coordinates are relative to the peer's own origin
		int left = 0;
		int width = Math.abs(getEndPoint().getX() - startPoint.getX());
		int right = left + width;

		int top = 0;
		int height = Math.abs(getEndPoint().getY() - getStartPoint().getY());
		int bottom = top + height;

		int centerX = (left + right) / 2;
		int centerY = (top + bottom) / 2;

		if (x >= (left - offset) && x < (left + offset)) {
			if (y >= (top - offset) && y <= (top + offset)) {
				return NORTH_WEST;
			} else if (y >= (centerY - offset) && y <= (centerY + offset)) {
				return WEST;
			} else if (y >= (bottom - offset) && y <= (bottom + offset)) {
				return SOUTH_WEST;
			}
		} else if (x >= (centerX - offset) && x <= (centerX + offset)) {
			if (y >= (top - offset) && y <= (top + offset)) {
				return NORTH;
			} else if (y >= (bottom - offset) && y <= (bottom + offset)) {
				return SOUTH;
			}
		} else if (x >= (right - offset) && x <= (right + offset)) {
			if (y >= (top - offset) && y <= (top + offset)) {
				return NORTH_EAST;
			} else if (y >= (centerY - offset) && y <= (centerY + offset)) {
				return EAST;
			} else if (y >= (bottom - offset) && y <= (bottom + offset)) {
				return SOUTH_EAST;
			}
		}

		return NOT_HIT;
	}

	/**
	 * The argument must be a ZComponentPeer. Example: a plain component (-3) compared with the
	 * report (-1) gives -1.
	 */
	@SuppressWarnings("unchecked")
	public int compareTo(Object o) {
		ZComponentPeer peer = (ZComponentPeer) o;
		int p1 = getSelectedPrivilege();
		int p2 = peer.getSelectedPrivilege();

		if (p1 > p2)
			return 1;
		else if (p1 < p2)
			return -1;

		return 0;
	}

	public int getSelectedPrivilege() {

		if (target instanceof ZReport)
			return PAGE_SELECTED_PRIVILEGE;

		if (target instanceof ZSection)
			return BAND_SELECTED_PRIVILEGE;

		return OTHER_SELECTED_PRIVILEGE;
	}

	public boolean hit(int x, int y) {

		return getBounds().contains(x, y);
	}

	public Rectangle getBounds() {

		return ZUtil.toRactangle(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY());
	}

	/**
	 * True whenever the rectangle overlaps the bounds, containment included.
	 */
	public boolean hit(Rectangle rect) {

		Rectangle r2 = getBounds();

		if (rect.contains(r2))
			return true;

		if (rect.intersects(r2))
			return true;

		return false;
	}

	/**
	 * Only puts the peer at the front of the list; unlike insert(peer, index) it sets no parent,
	 * changes neither the target nor the handler and does not invalidate.
	 */
	public void insert(ZComponentPeer peer) {

		this.children.insertElementAt(peer, 0);
	}

	/**
	 * While the move tracker is active, the source must be an ObservablePoint and the argument a
	 * Point, or the casts throw.
	 */
	public synchronized void update(Observable ob, Object o) {

		if (ComponentMoveTracker.getInstance().isActive())
			ComponentMoveTracker.getInstance().recordOffset((ObservablePoint) ob, (Point) o);

		updateTargetBounds();
		this.invalidate();
	}

	/**
	 * Normalizes the corners: start (110,70) and end (10,20) give x 10, y 20, width 100, height
	 * 50.
	 */
	public synchronized void updateTargetBounds() {

		int w = Math.abs(this.startPoint.getX() - this.endPoint.getX());
		int h = Math.abs(this.startPoint.getY() - this.endPoint.getY());
		int x = Math.min(this.startPoint.getX(), this.endPoint.getX());
		int y = Math.min(this.startPoint.getY(), this.endPoint.getY());

		target.setWidth(w);
		target.setHeight(h);
		target.setX(x);
		target.setY(y);

		owner.repaint();
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {

		return target.getRegistrableProperties();
	}

	/**
	 * While the owner has an edit open, the value is written only when it differs from the current
	 * one, with null handled on both sides, and the change is recorded with its old and new
	 * values. With no open edit it is written unconditionally and no edit is recorded.
	 */
	public void setValue(String name, Object value, Class cls) {

		if (owner.hasCurrentEdit()) {
			Object oldValue = getValue(name, cls);
			boolean change = false;
			if (value != null) {
				if (!value.equals(oldValue))
					change = true;
			} else {
				if (oldValue != null)
					change = true;
			}

			if (change) {
				GeomUtil.setBeanProperty(target, name, value, cls);
				owner.addCurrentEdit(new PropertyEdit(this, name, oldValue, value));

				if (name == "Name") {
					getOwner().getDocument().declareVariable((String) value, getTarget());
				}
			}

		} else
			GeomUtil.setBeanProperty(target, name, value, cls);

	}

	public Object getValue(String name, Class cls) {

		// Passes true only for the primitive boolean type, not for the Boolean wrapper class.
		return GeomUtil.getBeanProperty(target, name, cls == Boolean.TYPE);
	}

	public ReportPanel getOwner() {

		return this.owner;
	}

	public ComponentPeerHandler getLayout() {

		return layout;
	}

	public void setLayout(ComponentPeerHandler layout) {

		this.layout = layout;
	}

	public Color getFocusColor() {

		return Color.blue;
	}

	/**
	 * True while an editor of this peer's component is open.
	 */
	private boolean editing;

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

}
