/*
 * Base class for layer tools. It holds an active flag, the current cursor and a list of action
 * listeners. fireAction builds an ActionEvent whose id is the given value and calls every listener
 * in order. Pointer hooks do nothing by default. Key hooks claim the event by returning true,
 * except handleKey, which returns false.
 */
package com.alsatec.designer.layer;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

public abstract class LayerTool implements EditMode {
	Cursor cursor = defaultCursor;
	private Vector listeners = new Vector();
	private boolean active = false;

	/**
	 * activate and reset only toggle the flag that isActive reports; subclasses extend reset with
	 * their own cleanup.
	 */
	public final void activate() {
		this.active = true;
	}

	public void reset() {
		this.active = false;
	}

	public boolean handleKey(KeyEvent e) {
		return false;
	}

	public final boolean isActive() {
		return active;
	}

	public final void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	public final Cursor getCursor() {
		return cursor;
	}

	/**
	 * Fires with id -1 so listeners learn of the new cursor, as distinct from a FINISH action.
	 */
	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
		this.fireAction(-1);
	}

	public final void fireAction(int modifiers) {

		ActionEvent ae = new ActionEvent(this, modifiers, null);
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			ActionListener l = (ActionListener) i.next();
			l.actionPerformed(ae);
		}
	}

	public void beginDrag(int modifiers, int x, int y, int deltaX, int deltaY) {
	}

	public void dragTo(int modifiers, int x, int y, int deltaX, int deltaY) {
	}

	public void moveBy(int modifiers, int x, int y) {
	}

	public void resize(int modifiers, int x, int y) {
	}

	public void endDrag(int modifiers, int x, int y) {
	}

	public boolean handleKeyTyped(KeyEvent e) {
		return true;
	}

	public boolean handleKeyPressed(KeyEvent e) {
		return true;
	}

	public boolean handleKeyReleased(KeyEvent e) {
		return true;
	}

	/**
	 * Tests the Ctrl bit in the mouse or key modifiers.
	 */
	public static boolean isControlDown(int modifiers) {
		return (modifiers & InputEvent.CTRL_MASK) != 0;
	}
}
