/*
 * Shared contract for the designer's mouse and keyboard editing tools, with their mode codes and
 * cursors.
 */
package com.alsatec.designer.interaction;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public interface EditModes {
	/**
	 * Passed by MoveTool as the delay to finishLater after the mouse is released.
	 */
	int dragThreshold = 100;

	int modeNone = -1;
	/**
	 * Mode codes are distinct bit values, so one can be tested or combined with others; modeNone
	 * lies outside them.
	 */
	int modeDefault = 0x00;
	int modeSelect = 0x01;

	/**
	 * The four corner flags are single bits, so a combined mode can name two of them at once.
	 */
	int modeResizeSE = 0x02;
	int modeResizeNE = 0x04;
	int modeResizeNW = 0x08;
	int modeResizeSW = 0x10;

	int modeMove = 0x20;

	Cursor nwCursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
	Cursor neCursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
	Cursor swCursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
	Cursor seCursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
	Cursor eCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	Cursor sCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);

	Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	void finish();

	void addActionListener(ActionListener listener);

	void removeActionListener(ActionListener listener);

	void cancel();

	boolean isActive();

	Cursor getCursor();

	int getMode(); // 编辑模式

	/**
	 * Returns whether the press was handled; MoveTool, for one, returns false when nothing movable
	 * is under the point.
	 */
	boolean onPress(int id, int clickCount, int x, int y, int modifierKeys, int buttonPressed);

	boolean onKeyPressed(KeyEvent e);

	void drag(int x, int y, int dx, int dy, int modifiersEx);

	void secondaryDrag(int x, int y, int dx, int dy, int modifiersEx);

	void onMove(int x, int y, int modifiersEx);

	void onClick(int x, int y, int modifiersEx);

	void onRelease(int x, int y, int modifiersEx);

	boolean onKeyTyped(KeyEvent e);

	boolean nudge(KeyEvent e);

	boolean onKeyReleased(KeyEvent e);
}
