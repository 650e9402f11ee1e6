/*
 * Defines the contract for canvas interaction modes: a priority, a cursor, action listeners, and
 * press, key and drag callbacks. Shared cursor constants are built once from the platform's
 * predefined cursors.
 */
package com.alsatec.designer.layer;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * 定义编辑模式的行为。
 */
public interface EditMode {
  
  static Cursor nwResizeCursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
  
  static Cursor neResizeCursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
  
  /**
   * Set to the east-resize cursor returned by createResizeCursor.
   */
  static Cursor resizeCursor = createResizeCursor();

  static Cursor sResizeCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);

  static Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

  static Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

  static Cursor textCursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);

  static Cursor crosshairCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

  static Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  
  static Cursor createResizeCursor()
  {
    Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
    Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
    return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
  }
  
  public void reset();
  
  public void addActionListener(ActionListener listener);
  
  public void activate();
  
  public Cursor getCursor();
  
  /**
   * Implementations here return fixed ranks: 8 for the edit layer and 1 for rubber-band selection.
   */
  public int getPriority();
  
  /**
   * SelectionDragLayer returns true only when it starts a drag, while EditLayer always returns
   * false.
   */
  public boolean handlePress(int kind, int modifiers, int x, int y,int deltaX,int deltaY);
  
  public boolean handleKey(KeyEvent e);
  
  public void beginDrag(int modifiers,int x,int y,int deltaX,int deltaY);
  
  public void dragTo(int modifiers, int x, int y,int deltaX,int deltaY);
  
  public void moveBy(int modifiers, int x, int y);
  
  public void resize(int modifiers, int x, int y);
  
  public void endDrag(int modifiers, int x, int y);
  
  public boolean handleKeyTyped(KeyEvent e);

  public boolean handleKeyPressed(KeyEvent e);

  public boolean handleKeyReleased(KeyEvent e);
}
