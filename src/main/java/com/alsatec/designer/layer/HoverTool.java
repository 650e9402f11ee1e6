/*
 * Updates the cursor while the pointer moves. It hit-tests the report peer tree and shows the text
 * cursor only when the peer under the pointer is one of the panel's peers.
 */
package com.alsatec.designer.layer;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;

public final class HoverTool extends LayerTool {
	ReportPanel panel;
	boolean inside;

	public HoverTool(ReportPanel panel) {
		this.panel = panel;
		setCursor(textCursor);
	}

	public final int getPriority() {
		return 2;
	}

	/**
	 * Updates the cursor but returns false, so a press is never claimed by this tool.
	 */
	public final boolean handlePress(int kind, int modifiers, int x, int y, int deltaX, int deltaY) {
		this.dragTo(modifiers, x, y, deltaX, deltaY);
		return false;
	}

	private ZComponentPeer findPeer(int x, int y) {
		return ReportPanel.hitTest(panel.getReportPeer(), x, y);
	}

	public final void dragTo(int modifiers, int x, int y, int deltaX, int deltaY) {
		ZComponentPeer subPeer = findPeer(x, y);

		inside = panel.containsPeer(subPeer);

		this.setCursor(inside ? textCursor : defaultCursor);
	}

	/**
	 * A resize while active finishes the tool.
	 */
	public final void resize(int modifiers, int x, int y) {
		if (this.isActive()) {
			fireAction(LayerPanel.FINISH);
		}
	}
}
