/*
 * Breaks grouped table cells apart. TableGrouper records its steps in a CompoundEdit that is
 * registered only on success.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.TableGrouper;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.swing.ErrorDialogs;

import java.awt.event.ActionEvent;

import javax.swing.undo.CompoundEdit;

public class TableDegroupAction extends DesignerAction {

	public TableDegroupAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZTableDegroupAction.0"), //$NON-NLS-1$
				loadIcon("/com/alsatec/icons/tabledegroup.gif")); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		ZComponentPeer[] peers = (ZComponentPeer[]) getView().getPanel().getPeers();
		TableGrouper tabler = new TableGrouper(peers);
		CompoundEdit edit = new CompoundEdit();

		try {
			// If ungroup throws, the edit is not registered and the action stays enabled; the
			// message is shown in an error dialog over the view.
			tabler.ungroup(edit);
			getUndoSupport().addEdit(edit);
			// After a successful ungroup the action disables itself.
			setEnabled(false);
		} catch (Exception ex) {
			ErrorDialogs.showError(getView(), ex.getMessage());
		}
	}

}
