package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.TableGrouper;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.swing.MessageBox;

import java.awt.event.ActionEvent;

import javax.swing.undo.CompoundEdit;

public class TableGroupAction extends PeerListener {

    public TableGroupAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZTableGroupAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/tablegroup.gif")); //$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent e) {

        ZComponentPeer[] peers =
                (ZComponentPeer[]) getPanel().getWorkspace().getSelectedPeers();

        // The grouper records its changes into the compound edit. The edit is given to the loader
        // only when grouping does not throw.
        TableGrouper grouper = new TableGrouper(peers);
        CompoundEdit edit = new CompoundEdit();

        try {
            grouper.group(edit);
            getPanel().getLoader().addEdit(edit);
        } catch (Exception ex) {
            // A failure is shown as a message, and the edit is then not registered.
            MessageBox.show(getPanel(), ex.getMessage());
        }

    }

    /**
     * Grouping needs at least two selected shapes.
     */
    public void updateEnabled(SelectionState selectionState) {
        setEnabled(selectionState.getCount() > 1);
    }

}
