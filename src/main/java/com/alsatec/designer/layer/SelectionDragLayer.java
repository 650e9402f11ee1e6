/*
 * Draws a rubber-band rectangle when a press lands on the report or a section, and passes the
 * covered region to selectRegion. beginDrag serves both for the first point and for each later
 * move: while inactive it fixes the anchor, and once active it updates the corner and selects the
 * region. paint outlines the rectangle in blue only while active, and endDrag fires FINISH.
 */
package com.alsatec.designer.layer;

import com.alsatec.core.ZUtil;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZReportPeer;
import com.alsatec.designer.ZSectionPeer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Rubber-band selection started on the report or on a section.
 */
public final class SelectionDragLayer extends LayerTool implements LayerPainter
{
  ReportPanel canvas;
  
  int anchorX,anchorY,currentX,currentY;

  public SelectionDragLayer(final ReportPanel canvas)
  {
    this.canvas=canvas;
  }
  
  public final int getPriority()
  {
    return 1;
  }
  
  /* (non-Javadoc)
   * @see com.alsatec.designer.layer.EditMode#handlePress(int, int, int, int, int, int)
   */
  public final boolean handlePress(int kind, int modifiers, int x, int y,int deltaX,int deltaY)
  {
    ZComponentPeer peer=canvas.peerAt(x,y);
    
    // Any other peer returns false without starting a drag.
    if (peer instanceof ZReportPeer || peer instanceof ZSectionPeer)
    {
      beginDrag(modifiers,x,y,deltaX,deltaY);
    	return true;
    }
    
    return false;
  }
  
  /* (non-Javadoc)
   * @see com.alsatec.designer.layer.EditMode#beginDrag(int, int, int, int, int)
   */
  public final void beginDrag(int modifiers,int x,int y,int deltaX,int deltaY)
  {
    currentX=x;
    currentY=y;
    
    // The isActive check separates the first call from later ones, so the anchor stays fixed
    // across moves.
    if(!isActive()) {
      anchorX=currentX;
      anchorY=currentY;
    }else{
      Rectangle rect=ZUtil.toRactangle(anchorX,anchorY,currentX,currentY);
      canvas.selectRegion(rect);
    }
    
    canvas.repaint();
  }
  
  /* (non-Javadoc)
   * @see com.alsatec.designer.layer.EditMode#endDrag(int, int, int)
   */
  public final void endDrag(int modifiers,int x, int y)
  {
    fireAction(LayerPanel.FINISH);
    canvas.repaint();
  }
  
  public final void paint(Graphics2D g)
  {
    if(this.isActive())
    {
      g.setColor(Color.blue);
      g.draw(ZUtil.toRactangle(anchorX,anchorY,currentX,currentY));
    }
  }
  
}
