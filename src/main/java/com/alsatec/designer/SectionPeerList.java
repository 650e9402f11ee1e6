/*
 * Keeps an ordered list of section peers and ignores all other peers. For a report peer it lays
 * them out: each section goes at the left margin with the content width, stacked downward from the
 * top margin. The report peer's height becomes the bottom of the last section plus the bottom
 * margin.
 */
package com.alsatec.designer;

import com.alsatec.component.ZReport;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;

import java.util.Iterator;
import java.util.Vector;

public class SectionPeerList implements PeerContainerListener {
	Vector peers = new Vector();

	/*
	 * do nothing except the section
	 */
	public void addPeer(ZComponentPeer peer) {
		if (peer instanceof ZSectionPeer) {
			peers.add(peer);
		}
	}

	public ZSectionPeer[] getSectionPeers() {
		return (ZSectionPeer[]) peers.toArray(new ZSectionPeer[0]);
	}

	public int peerCount() {
		return peers.size();
	}

	public ZSectionPeer peerAt(int i) {
		return (ZSectionPeer) peers.get(i);
	}

	/*
	 * do nothing except the section
	 */
	public void insertPeer(ZComponentPeer peer, int index) {

		if (peer instanceof ZSectionPeer) {
			// An index at or past the end appends the peer.
			if (index > peers.size() - 1) {
				addPeer(peer);
			} else {
				peers.insertElementAt(peer, index);
			}
		}
	}

	public void removePeer(ZComponentPeer peer) {
		peers.remove(peer);
	}

	/*
	 * not support for section.
	 */
	public int indexOfPeer(ZComponentPeer peer) {
		return -1;
	}

	/**
	 * sum total hieght
	 */
	public int totalHeight(ZComponentPeer panelPeer) {
		int height = 0;

		for (Iterator iter = peers.iterator(); iter.hasNext();) {
			ZSectionPeer sectionPeer = (ZSectionPeer) iter.next();

			height += sectionPeer.getHeight();
		}

		return height;
	}

	public void layoutPeer(ZComponentPeer peer) {
		if (peer instanceof ZReportPeer) {
			ZReport report = (ZReport) ((ZReportPeer)peer).getTarget(); // the report model

			int leftMargin = report.getLeftMargin();
			int topMargin = report.getTopMargin();
			// Content width; for example, width 600 with margins 50 and 40 gives 510.
			int width = report.getWidth() - report.getLeftMargin() - report.getRightMargin();

			ZTable bgTable = report.getBackgroundTable();

			for (Iterator iter = peers.iterator(); iter.hasNext();) {

				ZSectionPeer sp = (ZSectionPeer) iter.next();

				if (!(sp.getX() == leftMargin && sp.getY() == topMargin && sp.getWidth() == width)) {
					sp.setWidth(width);
					sp.setX(leftMargin);
					sp.setY(topMargin);
					sp.setWidth(width);
				}

				if (bgTable != null) {

					ZCell cell = (ZCell) sp.getTarget().getConstraints();

					int h = 0;
					// With a background table, a section's height is the sum of the rows its cell
					// spans. For example, row 2 with rowSpan 3 and row heights 20, 30 and 25 gives
					// 75.
					for (int i = 0; i < cell.rowSpan; ++i)
						h += bgTable.getRowHeight(i + cell.row);

					sp.setHeight(h);
				} else
					sp.setHeight(sp.getHeight());

				// Advancing by the height just set makes the next section start directly below
				// this one.
				topMargin += sp.getHeight();
			}
			if (bgTable != null) {
				peer.getChildPeer(bgTable).setX(leftMargin);
				peer.getChildPeer(bgTable).setY(report.getTopMargin());
			}

			if (peer.getWidth() != report.getWidth())
				peer.setWidth(report.getWidth());

			// For example, top margin 30, sections of 75 and 100, and bottom margin 30 give 235.
			peer.setHeight(topMargin + report.getBottomMargin());
		}
	}

}
