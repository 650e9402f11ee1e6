/*
 * Prepares selected links for handle dragging. For each record it converts the link's two
 * endpoints to canvas coordinates, stores them with the parent offset, points the two bend fields
 * at whichever endpoint the chosen handle should move, and then attaches the mover from
 * StrategyFactory. Because the bends are the same Point objects as startPoint and endPoint, a
 * mover that shifts a bend moves that endpoint, and LinkRecord.restoreEndpoints later writes the
 * points back.
 */
package com.alsatec.designer.layer;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZLinePeer;

import java.awt.Point;

public final class LinkLayoutHelper
  {
    /**
     * 根据链接的类型,计算链接路径的描述信息
     */
    public static void layoutLinks(final ReportPanel canvas,final LinkRecord[] selects,int positionType)
    {
      Point offset=new Point();
      for (int i=0;i<selects.length;i++)
      {
        LinkRecord record=selects[i];
        Point start=record.startPeer.getStartPoint().toPoint();
        Point end=record.startPeer.getEndPoint().toPoint();
        // The shared offset Point is zeroed before each conversion because it is reused across
        // records.
        offset.x=0;
        offset.y=0;
        
        //得到起点和尾点在面板上的绝对坐标
        canvas.toAbsolute(record.startPeer.getParent(), offset);
        start.translate(offset.x, offset.y);
        end.translate(offset.x, offset.y);
        
        // Kept so that restoreEndpoints can subtract it to return to parent-relative coordinates.
        record.offsetX=offset.x;
        record.offsetY=offset.y;
        
        record.startPoint=start;
        record.endPoint=end;
        
        //计算起点和尾点的左方和右方的关系
        final Point left = end.x>start.x ? start : end;
        final Point right = left == start ? end : start;
        final Point up    = end.y>start.y ? start : end;
        final Point down  = up == start ? end : start;
        
        //设置两个辅点point1 ,point2 ，point1水平移动,point2垂直移动
        switch(positionType)
        {
        // Side handles set only firstBend (the left or right end) or only secondBend (the upper or
        // lower end); any positionType not listed leaves the bends unchanged.
        case ZComponentPeer.WEST:
          record.firstBend=left;
          record.secondBend=null;
          break;
        case ZComponentPeer.EAST:
          record.firstBend=right;
          record.secondBend=null;
          break;
        case ZComponentPeer.SOUTH:
          record.firstBend=null;
          record.secondBend=down;
          break;
        
        case ZComponentPeer.SOUTH_EAST:
          
          // For a line peer both bends name one endpoint: the right end, or the lower end when the
          // line is vertical, since left and right then share an x.
          if(record.startPeer instanceof ZLinePeer)
          {
            if(left.x==right.x)
            {
              record.firstBend=down;
              record.secondBend=down;
            }
            else
            {
              record.firstBend=right;
              record.secondBend=right;
            }
          }
          else
          {
            // Other peers get the right end as first bend and the lower end as second, and the
            // remaining corners mirror this.
            record.firstBend=right;
            record.secondBend=down; 
          }
          break;
        case ZComponentPeer.SOUTH_WEST:
          
          if(record.startPeer instanceof ZLinePeer)
          {
            if(left.x==right.x)
            {
              record.firstBend=down;
              record.secondBend=down;
            }
            else
            {
              record.firstBend=left;
              record.secondBend=left;
            }
          }
          else
          {
            record.firstBend=left;
            record.secondBend=down;
          }
         
          break;
        
        case ZComponentPeer.NORTH:
          record.firstBend=null;
          record.secondBend=up;
          
          break;
        case ZComponentPeer.NORTH_EAST:

          if(record.startPeer instanceof ZLinePeer)
          {   
              if(left.x==right.x)
              {
                record.firstBend=up;
                record.secondBend=up;
              }
              else
              {
                record.firstBend=right;
                record.secondBend=right;
              }
          }
          else
          {
              record.firstBend=right;
              record.secondBend=up;
          }
          break;
        case ZComponentPeer.NORTH_WEST:
        
          if(record.startPeer instanceof ZLinePeer)
          {   
              if(left.x==right.x)
              {
                record.firstBend=up;
                record.secondBend=up;
              }
              else 
              {
                record.firstBend=left;
                record.secondBend=left;
              }
          }
          else
          { 
            record.firstBend=left;
            record.secondBend=up;
          }
          break;
          
        }
        
        //设置移动策略
        record.mover=StrategyFactory.getStrategy(positionType);
      }
      
    }

  }
