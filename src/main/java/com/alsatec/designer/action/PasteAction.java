/*
 * Pastes clipboard components either into the active table's cells or onto the report.
 * canPasteIntoCells picks the table path when a table peer is active and either the first
 * component has cell constraints or only one component is pasted. Table pasting shifts the copied
 * block so its top-left cell lands on the table selection, clears that area and adds the rest as
 * one compound edit. Report pasting offsets the new peers by a step that grows with the paste
 * count and selects them.
 */
package com.alsatec.designer.action;

import com.alsatec.component.ZComponent;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportClipboard;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZReportPeer;
import com.alsatec.designer.ZTablePeer;
import com.alsatec.designer.edit.AddPeerEdit;
import com.alsatec.designer.edit.PropertyEdit;
import com.alsatec.designer.layer.LayerOps;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.CompoundEdit;

public class PasteAction extends EditorAction {
    /**
     * When true, the non-table branch does nothing; nothing in this class sets it.
     */
    boolean relativePaste = false;

    public PasteAction(DesignerFrame host) {
        super(host, null, ZMessages.getString("ZPasteAction.0"), loadIcon("/com/alsatec/icons/paste.gif"));
        setAccelerator(ctrlKeyStroke(KeyEvent.VK_V));
    }

    public void actionPerformed(ActionEvent actionEvent) {
        ReportPanel editor = getEditor();
        ZReportPeer reportPeer = editor.getReportPeer();
        try {
            ZComponent[] toPastes = ReportClipboard.getInstance().paste();
            // A null or empty clipboard returns before any selection is cleared.
            if (toPastes == null || toPastes.length == 0) return;

            if (canPasteIntoCells(toPastes)) {
                editor.clearPeers();
                pasteIntoTable(editor, toPastes);
            } else {
                if (!relativePaste) {//不是粘贴命令,清除所有选择
                    editor.clearPeers();
                    pasteIntoReport(editor, toPastes, reportPeer);
                }
            }
        } catch (Exception e) {
            // Exceptions from either path are printed and not rethrown.
            e.printStackTrace();
        }
    }

    final boolean canPasteIntoCells(ZComponent[] components) {
        if (getEditor().getTablePeer() != null) {
            // Only components[0] is inspected; a single component qualifies even without cell
            // constraints. The array is never empty here because actionPerformed has already
            // returned for that case.
            if (components[0].getConstraints() instanceof ZCell || components.length == 1) {
                return true;
            }
        }
        return false;
    }

    private static void pasteIntoTable(ReportPanel editor, ZComponent[] toPastes) {
        // Starting at MAX_VALUE and 0 lets the first cell set both ends of the bounding box.
        int startX = Integer.MAX_VALUE, startY = Integer.MAX_VALUE;
        int endX = 0, endY = 0;

        CompoundEdit compoundEdit = new CompoundEdit();

        ZTable table = (ZTable) editor.getTablePeer().getTarget();

        ZCell cell = (ZCell) toPastes[0].getConstraints();

        // Several components without cell constraints on the first are dropped, although the
        // caller has already cleared the selection.
        if (cell == null && toPastes.length > 1) {
            return;
        }
        //只有一个单格控件时,放到当前选中的单元格
        if (toPastes.length == 1) {
            ZCell zCell = (ZCell) toPastes[0].getConstraints();
            // A lone component with no cell, or a one-cell span, is re-anchored to the selected
            // cell through LayerOps.fitCell; a spanning component keeps its own cell and is moved
            // by the shift below.
            if (zCell == null || (zCell != null && zCell.colSpan == 1 && zCell.rowSpan == 1)) {
                int topRow = table.getSelection().y;
                int leftCol = table.getSelection().x;
                toPastes[0].setConstraints(
                        LayerOps.fitCell(table, new ZCell(topRow, leftCol))
                );
            }
        }

        for (int i = 0; i < toPastes.length; i++) {
            ZComponent zComponent = toPastes[i];
            //目标控件
            ZCell pasteZCell = (ZCell) zComponent.getConstraints();

            //找出复制出来的控件占多少格子(开始行,开始列,行数,列数)
            if (pasteZCell.column < startX) {
                startX = pasteZCell.column;
            }

            if (pasteZCell.row < startY) {
                startY = pasteZCell.row;
            }

            // Example: A at row 2, column 1, rowSpan 3 and B at row 3, column 4, colSpan 2 give
            // startX 1, startY 2, endX 5, endY 4.
            if (pasteZCell.row + pasteZCell.rowSpan - 1 > endY) {
                endY = pasteZCell.row + pasteZCell.rowSpan - 1;
            }
            if (pasteZCell.column + pasteZCell.colSpan - 1 > endX) {
                endX = pasteZCell.column + pasteZCell.colSpan - 1;
            }

        }
        //目标控件的行,列与复制控件的行,列之间相差多少
        int diff_col = table.getSelection().x - startX;
        int diff_row = table.getSelection().y - startY;

        //选择区域
        Rectangle selRect = (Rectangle) table.getSelection().clone();
        selRect.width = endX - startX + 1;
        selRect.height = endY - startY + 1;

        ZTablePeer sourceTablePeer = (ZTablePeer) editor.getPeer(table);

        //处于选择区域的控件的删除
        PeerEditUtil.deletePeers(editor, sourceTablePeer.childrenAt(selRect), compoundEdit, false);


        for (int i = 0; i < toPastes.length; i++) {
            ZComponent zComponent = toPastes[i];
            //目标控件


            ZCell pasteZCell = (ZCell) zComponent.getConstraints();
            // Constraints are shifted in place on the component that is about to be added.
            pasteZCell.column += diff_col;
            pasteZCell.row += diff_row;

            //控件是否超出了表格的范围?丢弃
            if (pasteZCell.row + pasteZCell.rowSpan > table.getRowCount() ||
                    pasteZCell.column + pasteZCell.colSpan > table.getColumnCount())
                continue;
            ZComponentPeer createPeer = editor.createPeer(zComponent);
            sourceTablePeer.add(createPeer);
            compoundEdit.addEdit(new AddPeerEdit(createPeer, true));
        }
        compoundEdit.addEdit(new PropertyEdit(sourceTablePeer));
        // Unlike the report path, this compound goes through editor.applyEdit rather than
        // getUndoSupport.
        editor.applyEdit(compoundEdit);
        // Selects the whole pasted block, sized from the bounding box rather than only the cells
        // that were kept.
        sourceTablePeer.setSelection(selRect);

        // re-calculate the size of report
        editor.getReportPeer().validate(true);
        editor.repaint();
    }

    private void pasteIntoReport(ReportPanel editor, ZComponent[] toPastes, ZComponentPeer peer) {
        ZComponentPeer newPeer;
        CompoundEdit compoundEdit = null;
        ReportClipboard r = ReportClipboard.getInstance();
        // Example: a paste count of 2 gives a step of 30, so each new peer moves 30 in x and in y.
        int step = 10 * (r.getPasteCount() + 1);
        for (int i = 0; i < toPastes.length; i++) {
            newPeer = editor.createPeer(toPastes[i]);
            // The peer is attached to the report peer before being moved; move is applied relative
            // to its pasted position.
            peer.add(newPeer);
            newPeer.move(step, step);

            // Created lazily; with the non-empty array the caller guarantees, it always exists
            // after the loop.
            if (compoundEdit == null) {
                compoundEdit = new CompoundEdit();
            }
            compoundEdit.addEdit(new AddPeerEdit(newPeer, true));
            // New peers join the selection, which the caller has just cleared, so only the pasted
            // peers end up selected.
            editor.addToSelection(newPeer);
        }
        if (compoundEdit != null) {
            getUndoSupport().addEdit(compoundEdit);

            editor.repaint();
        }
    }
}
