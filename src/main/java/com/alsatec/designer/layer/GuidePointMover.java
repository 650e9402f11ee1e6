/*
 * Moves the first bend only horizontally and the second only vertically, skipping null bends.
 */
package com.alsatec.designer.layer;

final class GuidePointMover implements PointMover
{
  public final void offset(final LinkRecord record,int dx,int dy)
  {
    if(record.firstBend!=null)
    	record.firstBend.x+=dx;
    if(record.secondBend!=null)
    	record.secondBend.y+=dy;
  }
}
