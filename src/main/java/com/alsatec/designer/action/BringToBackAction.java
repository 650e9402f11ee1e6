/*
 * Moves one selected component to index 0 of its parent's child list. It records a ZOrderEdit
 * holding the old and new index, but only when the position actually changed. Report and section
 * components are never moved.
 */
package com.alsatec.designer.action;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.edit.ZOrderEdit;

import java.awt.event.ActionEvent;

public final class BringToBackAction extends DesignerAction {

    public BringToBackAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZBringToBackAction.0"), loadIcon("/com/alsatec/icons/toback.gif"));
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        ReportEditorPanel view = getView();
        ZComponentPeer[] peers = (ZComponentPeer[]) view.getPanel().getPeers();
        // updateState enables the action for any non-empty selection, but this body acts only when
        // exactly one peer is selected.
        if (peers.length != 1) {
            return;
        }

        ZComponentPeer peer = peers[0];
        ZComponent component = peer.getTarget();
        if (component instanceof ZReport || component instanceof ZSection) {
            return;
        }

        ZComponentPeer parent = peer.getParent();

        // The old index has to be read before removal, because the undo edit needs it.
        int oldIdx = parent.indexOf(peer);

        if (parent.remove(peer)) {
            // Reinsertion happens only if remove reported success, so the peer is never inserted
            // twice.
            parent.insert(peer, 0);// addFirst

            int newIdx = parent.indexOf(peer);

            // Example: a peer at index 3 moves to 0 and gives ZOrderEdit(peer, 3, 0); a peer
            // already at 0 gives no edit and no repaint.
            if (newIdx != oldIdx) {
                getUndoSupport().addEdit(
                        new ZOrderEdit(peer, oldIdx, newIdx));
                getView().repaint();
            }
        }
    }

    public final void updateState(SelectionState selection) {
        setEnabled(!(selection.getCount() <= 0 || selection.isLocked() || selection.isFixed()));
    }

}
