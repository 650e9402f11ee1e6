/*
 * Represents a cross table as a table peer, creating a child peer for each child component at
 * construction. isEditable holds only when the selection rectangle lies within the horizontal
 * group count by the vertical group count.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.core.table.ZCrossTab;

import java.awt.Rectangle;

/**
 * Peer for a cross table.
 */
public class ZCrossTabPeer extends ZTablePeer {

	private ZCrossTabPeer(ReportPanel owner, ZComponent target) {
		super(owner, target);

		for (int n = 0; n < target.getChildCount(); n++) {
			ZComponent child = target.getChild(n);
			add(PeerFactory.createPeer(owner, child));
		}
	}

	// editable only while the selection lies within the group area
	public boolean isEditable() {
		ZCrossTab xtab = (ZCrossTab) getTarget();
		Rectangle selArea = xtab.getSelection();
		if (selArea != null) {
			int maxX = xtab.getGroups().size();
			int maxY = xtab.getVerticalGroups().size();
			return (selArea.x + selArea.width) <= maxX
					&& (selArea.y + selArea.height) <= maxY;
		}
		return false;
	}

}
