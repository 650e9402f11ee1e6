/*
 * Opens a chart dialog for the peer's chart. If the user confirms, the dialog's settings are saved
 * into the chart and recorded as one undoable edit. Editing mode is cleared whether or not the
 * user confirmed.
 */
package com.alsatec.designer.layer;

import com.alsatec.core.chart.ZChart;
import com.alsatec.designer.ChartCustomDialog;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.edit.ChartStyleEdit;

import java.awt.Frame;

public final class ChartEditAction implements PeerFilter {
	public boolean accept(ZComponentPeer peer) {
		ReportPanel owner = peer.getOwner();
		ChartCustomDialog dlg = new ChartCustomDialog((Frame) owner.getTopLevelAncestor(),
				(ZChart) peer.getTarget());
		dlg.show();
		if (dlg.isConfirmed()) {
			// Clones taken before and after saveChart give the edit the chart's old and new
			// states, so undo and redo can swap between them.
			Object chartTged = ((ZChart) peer.getTarget()).clone();
			dlg.saveChart((ZChart) peer.getTarget());
			Object chartTing = ((ZChart) peer.getTarget()).clone();
			owner.applyEdit(new ChartStyleEdit((ZChart) peer.getTarget(), chartTged,
					chartTing));
		}
		peer.setEditing(false);
		return true;
	}
}
