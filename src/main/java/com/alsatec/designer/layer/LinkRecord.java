/*
 * Holds one link's drag state: the peer, its canvas-coordinate endpoints and parent offset, the
 * bend references and the mover. restoreEndpoints writes the points back to the peer, subtracting
 * the offset.
 */
package com.alsatec.designer.layer;

import com.alsatec.designer.ZComponentPeer;

import java.awt.Point;
import java.awt.Shape;

/**
 * 一个连线的描述类,包括起点和尾点
 */
public final class LinkRecord
{
  ZComponentPeer startPeer,endPeer;
  
  /**
   * 起点和尾点在面板上的相对坐标
   */
  int offsetX,offsetY;
  
  /**
   * After layoutLinks, the bends refer to startPoint or endPoint, or are null.
   */
  Point startPoint,endPoint,firstBend,secondBend;
  PointMover mover;
  Shape shape;
  
  /**
   * @param source
   */
  LinkRecord(ZComponentPeer source)
  {
    startPeer=source;
  }
  
  public final void restoreEndpoints()
  {
    //重新设置起点和尾点的坐标
    startPeer.getStartPoint().setPosition(startPoint.x,startPoint.y);
    startPeer.getEndPoint().setPosition(endPoint.x,endPoint.y);
    
    //恢复关联
    startPeer.getStartPoint().translate(-offsetX,-offsetY);
    startPeer.getEndPoint().translate(-offsetX,-offsetY);

  }

}
