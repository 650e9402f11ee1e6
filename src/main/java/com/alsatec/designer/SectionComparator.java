package com.alsatec.designer;

import java.util.Comparator;

/**
 * Orders peers left to right, then top to bottom, the order of the columns TableGrouper makes of
 * them.
 */
public class SectionComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		ZComponentPeer p1 = (ZComponentPeer) o1;
		ZComponentPeer p2 = (ZComponentPeer) o2;
		if (p1.getX() != p2.getX())
			return p1.getX() < p2.getX() ? -1 : 1;
		return p1.getY() < p2.getY() ? -1 : (p1.getY() == p2.getY() ? 0 : 1);
	}
}
