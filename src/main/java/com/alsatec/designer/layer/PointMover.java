package com.alsatec.designer.layer;

/**
 * 控制链接中辅点的位置
 */
public interface PointMover
{

  /**
   * 移动点的位置
   * 
   * @param record
   * @param offsetX
   * @param offsetY
   */
  void offset(LinkRecord record, int offsetX, int offsetY);

}
