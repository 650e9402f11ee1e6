/*
 * Lines up the selected report components against the first one. A subclass supplies only
 * computeAlignOffset, and actionPerformed moves every other selected peer by that offset. Each
 * move is recorded as a MoveEdit inside one CompoundEdit, which is handed to the editor. The
 * action is enabled only when more than one peer is selected, the selection is not locked and the
 * view is not in preview.
 */
package com.alsatec.designer.action;

import com.alsatec.designer.ObservablePoint;
import com.alsatec.designer.ReportDesignPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.undo.MoveEdit;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.undo.CompoundEdit;

public abstract class AlignAction extends PeerListener {

    public AlignAction(ActionContext cxt, String name, Icon icon) {
        super(cxt, name, icon);
    }

    /**
     * Returns the x and y shift that brings cur into line with std; a zero component leaves that
     * axis where it is.
     */
    public abstract Point computeAlignOffset(Rectangle std, Rectangle cur);

    public void actionPerformed(ActionEvent e) {

        ReportDesignPanel panel = getPanel();
        if (panel.getSectionCount() <= 1) return;

        ZComponentPeer[] peers = (ZComponentPeer[]) panel.getWorkspace().
                getSelectedPeers();

        // the first selected peer is the reference for alignment
        Rectangle std = panel.getWorkspace().peerAtIndex(0).getBounds();

        // All moves go into one compound edit, so the whole alignment is registered with the
        // editor as a single edit.
        CompoundEdit edit = new CompoundEdit();

        // Index 0 is skipped because the first peer is the reference and stays where it is.
        for (int i = 1; i < peers.length; i++) {

            ZComponentPeer peer = peers[i];
            Rectangle cur = peer.getBounds();

            Point offset = computeAlignOffset(std, cur);

            // The peer's start and end points are passed to a MoveEdit with the same offset used
            // for the move, so the shift can be undone.
            ObservablePoint s = peers[i].getStartPoint();
            ObservablePoint e2 = peers[i].getEndPoint();

            peer.move(offset.x, offset.y);

            ObservablePoint[] points = new ObservablePoint[] { s, e2 };
            edit.addEdit(new MoveEdit(points, offset.x, offset.y));

        }
        
        getEditor().addEdit(edit);

        panel.repaint();
    }

    /**
     * At least two peers are needed, since one of them only serves as the reference.
     */
    public void updateEnabled(SelectionState selectionState) {
        setEnabled(selectionState.getCount() > 1 && !selectionState.isLocked() &&
                   !selectionState.isPreview());
    }
}
