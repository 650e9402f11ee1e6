/*
 * Moves a whole link by translating both endpoints by the same delta.
 */
package com.alsatec.designer.layer;

final class StartEndMover implements PointMover
{
  public final void offset(final LinkRecord record,int dx,int dy)
  {
    record.startPoint.translate(dx,dy);
    record.endPoint.translate(dx,dy);
  }
}
