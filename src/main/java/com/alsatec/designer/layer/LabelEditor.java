/*
 * Edits a label's text in place: accept styles one shared CellEditor like the label, opens it over
 * the label's bounds with this as listener, and returns false. actionPerformed copies changed text
 * back, records old and new values as a PropertyEdit through applyEdit, then repaints.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZLabel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.CellEditor;
import com.alsatec.designer.edit.PropertyEdit;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public final class LabelEditor implements PeerFilter, ActionListener
{
  /**
   * Created on the first accept and shared by all instances, so every accept restyles it.
   */
  static CellEditor sharedEditor;
  ZLabel label;
  ZComponentPeer peer;

  public final boolean accept(final ZComponentPeer target)
  {
    peer = target;
    if (sharedEditor == null)
      sharedEditor = new CellEditor();
    ReportPanel canvas = target.getOwner();

    label = (ZLabel) target.getTarget();

    Point point = new Point();
    // Moves the origin into canvas coordinates for the editor's bounds.
    canvas.toAbsolute(target, point);

    int alignment;

    sharedEditor.setFont(label.getFont());
    sharedEditor.setForeground(label.getForeColor());

    // Codes 0, 1 and 2 give left, centre and right; any other code gives 0, the value of
    // SwingConstants.CENTER.
    switch (label.getHorizontalAlignment())
    {
    case 1:
      alignment = SwingConstants.CENTER;
      break;
    case 0:
      alignment = SwingConstants.LEFT;
      break;
    
    case 2:
      alignment = SwingConstants.RIGHT;
      break;
    default:
      alignment = 0;
    }
    sharedEditor.setHorizontalAlignment(alignment);

    sharedEditor.open(canvas.getDesignerPane(),
     label.getText(), new Rectangle(point.x, point.y, target.getWidth(), target.getHeight()),
    label, this);

    return false;
  }

  public final void actionPerformed(ActionEvent e)
  {
    if (sharedEditor.isTextChanged())
    {
      String old = label.getText();
      label.setText(sharedEditor.getText());

      peer.getOwner().applyEdit(
       new PropertyEdit(peer, "Text", old, label.getText()));
    }

    peer.getOwner().repaint();
  }
}
