/*
 * Groups the panel's peers into a table with TableGrouper, collecting the changes in one compound
 * edit. The edit is registered with the undo support only when grouping does not throw; otherwise
 * the error message is shown in a dialog. The action is enabled whenever more than one peer is
 * selected.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.TableGrouper;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.swing.ErrorDialogs;

import java.awt.event.ActionEvent;

import javax.swing.undo.CompoundEdit;

public class TableGroupAction extends DesignerAction {

    public TableGroupAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZTableGroupAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/tablegroup.gif")); //$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent e) {

        // The array cast needs getPeers to return a ZComponentPeer[] at runtime.
        ZComponentPeer[] peers =
                (ZComponentPeer[]) getView().getPanel().getPeers();

        TableGrouper grouper = new TableGrouper(peers);
        CompoundEdit edit = new CompoundEdit();

        try {
            grouper.group(edit);
            // Skipped when group throws, so a failed grouping leaves no entry in the undo support.
            getUndoSupport().addEdit(edit);
        } catch (Exception ex) {
            ErrorDialogs.showMessage(getView(), ex.getMessage());
        }

    }

    public void updateState(SelectionState selectionState) {
        // Only the count matters here: two or more selected peers enable the action.
        setEnabled(selectionState.getCount() > 1);
    }

}
