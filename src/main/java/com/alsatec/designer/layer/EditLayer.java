/*
 * Attaches an in-place editor to the component under a press: handlePress finds the peer at the
 * point, asks EditorFactory for an editor matching its target, and passes the peer to it, always
 * returning false.
 */
package com.alsatec.designer.layer;

import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ReportPanel;

/**
 * 启动编辑器的逻辑
 */
public final class EditLayer extends LayerTool
{
  ZComponentPeer peer;
  ReportPanel canvas;

  public EditLayer(final ReportPanel canvas)
  {
    this.canvas = canvas;
    setCursor(EditMode.defaultCursor);
  }

  public final int getPriority()
  {
    return 8;
  }

  /* (non-Javadoc)
   * @see com.alsatec.designer.layer.EditMode#handlePress(int, int, int, int, int, int)
   */
  public final boolean handlePress(
    int kind,
    int modifiers,
    int x,
    int y,
    int deltaX,
    int deltaY)
  {
    peer = canvas.peerAt(x, y);

    //附加编辑器
    PeerFilter editor;
    // Skipped when the peer is already editing or no editor fits its type.
    if ((!peer.isEditing()) && ((editor = EditorFactory.createEditor(peer)) != null))
      editor.accept(peer);

    return false;
  }

}
