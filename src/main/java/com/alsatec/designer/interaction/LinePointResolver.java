/*
 * For each move item, computes its start and end points in root coordinates, caches the parent's
 * root offset, picks the anchor points the chosen mode drags, and sets the item's mover from
 * PositionerFactory.
 */
package com.alsatec.designer.interaction;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZLinePeer;

import java.awt.Point;

public final class LinePointResolver {
	public static void computeLinePoints(ReportPanel designer, MoveItem[] items, int mode) {
		Point point = new Point();
		for (int i = 0; i < items.length; i++) {
			MoveItem item = items[i];

			// 获得绝对坐标
			Point p1 = item.peer.getStartPoint().toPoint();
			Point p2 = item.peer.getEndPoint().toPoint();

			// 获得其父容器的偏移量
			point.x = point.y = 0;
			// point is reused across items and reset to zero so toRootPoint yields just this
			// parent's offset.
			designer.toRootPoint(item.peer.getParent(), point);

			// 获得相对的坐标，设置偏移值
			p1.translate(point.x, point.y);
			p2.translate(point.x, point.y);

			// 缓存最新的偏移量
			item.parentX = point.x;
			item.parentY = point.y;

			item.start = p1;
			item.end = p2;

			// 计算起始点
			Point left = p2.x > p1.x ? p1 : p2;
			Point right = left == p1 ? p2 : p1;

			Point top = p2.y > p1.y ? p1 : p2;
			Point bottom = top == p1 ? p2 : p1;

			// 计算附加的偏移量
			switch (mode) {
			case 1:
				item.anchorX = right;
				item.anchorY = null;
				break;

			case 2:
				item.anchorX = left;
				item.anchorY = null;
				break;

			case 4:
				item.anchorX = null;
				item.anchorY = bottom;
				break;

			case 5:
				if (item.peer instanceof ZLinePeer) {
					if (left.x == right.x) {
						// 是中间线，放到下
						item.anchorX = bottom;
						item.anchorY = bottom;
					} else {
						item.anchorX = right;
						item.anchorY = right;
					}

				} else {
					item.anchorX = right;
					item.anchorY = bottom;
				}
				break;

			case 6:
				if (item.peer instanceof ZLinePeer) {
					if (left.x == right.x) {
						// 是中间线，放到下
						item.anchorX = bottom;
						item.anchorY = bottom;
					} else {
						item.anchorX = left;
						item.anchorY = left;
					}

				} else {
					item.anchorX = left;
					item.anchorY = bottom;
				}
				break;

			case 8:
				item.anchorX = null;
				item.anchorY = top;
				break;

			case 9:
				if (item.peer instanceof ZLinePeer) {
					if (left.x == right.x) {
						// 是中间线，放到上
						item.anchorX = top;
						item.anchorY = top;
					} else {
						item.anchorX = right;
						item.anchorY = right;
					}

				} else {
					item.anchorX = right;
					item.anchorY = top;
				}
				break;

			case 10:
				if (item.peer instanceof ZLinePeer) {
					if (left.x == right.x) {
						// 是中间线，放到上
						item.anchorX = top;
						item.anchorY = top;
					} else {
						item.anchorX = left;
						item.anchorY = left;
					}

				} else {
					item.anchorX = left;
					item.anchorY = top;
				}
				break;

			default:
				break;
			}

			item.mover = PositionerFactory.forKind(mode);
		}
	}
}
