/*
 * Base for actions that resize every selected component relative to the first one. Subclasses
 * supply alignOffset, the width and height deltas of one component against the reference.
 * actionPerformed applies these deltas to each remaining peer and records all the resizes as one
 * compound undo edit.
 */
package com.alsatec.designer.action;

import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.edit.ResizeEdit;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.undo.CompoundEdit;

/**
 * 调整所有选中组件的大小<br>
 * 以第一个组件为基础
 */
public abstract class AbstractAlignAction extends DesignerAction {

    public AbstractAlignAction(DesignerFrame host, String text, Icon icon) {
        super(host, text, icon);
    }

    public final void updateState(SelectionState selection) {
        // Enabled only when at least two components are selected and the selection is neither
        // locked nor fixed.
        setEnabled(!(selection.getCount() <= 1 || selection.isLocked() || selection.isFixed()));
    }

    public void actionPerformed(ActionEvent actionEvent) {
        ReportEditorPanel view = getView();
        // With one peer or none there is nothing to align against, so nothing changes and no edit
        // is recorded.
        if (view.getPeerCount() <= 1) {
            return;
        }
        ZComponentPeer[] peers = (ZComponentPeer[]) view.getPanel().getPeers();
        //
        Rectangle base = view.getPanel().getPeerAt(0).getBounds();
        CompoundEdit edit = new CompoundEdit();
        for (int i = 1, s = peers.length; i < s; i++) {
            ZComponentPeer peer = peers[i];
            Rectangle curr = peer.getBounds();
            Point offset = alignOffset(base, curr);

            // 将所有的控件按照offset调整大小
            peer.setWidth(curr.width + offset.x);
            peer.setHeight(curr.height + offset.y);

            // 将编辑实例添加到 compound edit里
            edit.addEdit(new ResizeEdit(peer, offset.x, offset.y));
        }
        // Passed on as a single unit, so one undo restores every peer resized in this run.
        getUndoSupport().addEdit(edit);
        view.repaint();
    }

    /**
     * 返回当前组件相对基准组件的宽高差
     */
    public abstract Point alignOffset(Rectangle base, Rectangle curr);

}
