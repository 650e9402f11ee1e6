package com.alsatec.designer;

/**
 * What the actions need to know of the current selection; PeerSelection refreshes it before it
 * tells its listeners.
 */
public final class SelectionState {

	int count;

	boolean reportSelected, sectionSelected, fixed, locked, preview;

	public final void update(PeerSelection selection) {
		ZComponentPeer[] peers = selection.getSelectedPeers();
		count = peers.length;
		reportSelected = sectionSelected = fixed = locked = preview = false;
		for (int i = 0; i < peers.length; i++) {
			reportSelected |= peers[i] instanceof ZReportPeer;
			sectionSelected |= peers[i] instanceof ZSectionPeer;
			fixed |= peers[i].isFixed();
		}
		fixed |= reportSelected || sectionSelected;
		if (count > 0) {
			ReportPanel owner = peers[0].getOwner();
			// a tool armed from the toolbox locks the designer pane
			locked = owner.getValue() != null;
			preview = owner.getSelectedIndex() == 1;
		}
	}

	public final int getCount() {
		return count;
	}

	public final boolean isReportSelected() {
		return reportSelected;
	}

	public final boolean isSectionSelected() {
		return sectionSelected;
	}

	/**
	 * True when the report, a section or a fixed peer is selected: these cannot be moved or
	 * resized.
	 */
	public final boolean isFixed() {
		return fixed;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final boolean isPreview() {
		return preview;
	}
}
