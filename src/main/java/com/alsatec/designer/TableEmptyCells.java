/*
 * Fills the empty cells of a ZTable with blank ZLabel components, each constrained to its row and
 * column. addEmptyCells adds the labels straight to the table. addEmptyCellPeers wraps each label
 * in a ZComponentPeer, adds it to the table's peer and, when given a CompoundEdit, records an
 * AddPeerEdit for undo.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.edit.AddPeerEdit;

import java.util.Vector;

import javax.swing.undo.CompoundEdit;

public final class TableEmptyCells {

    /**
     * The peer's target must be a ZTable, or the cast throws. With a null edit the peers are added
     * without undo records.
     */
    public static void addEmptyCellPeers(ZTablePeer peer, CompoundEdit edit) {

        ZComponent[] list = createEmptyCellLabels((ZTable)peer.getTarget());

        for (int i = 0; i < list.length; i++) {

            ZComponentPeer p = new ZComponentPeer(peer.getOwner(), list[i]);

            peer.add(p);

            if (edit != null) {
                edit.addEdit(new AddPeerEdit(p, false));
            }
        }

    }

    private static ZComponent[] createEmptyCellLabels(ZTable table) {

        Vector list = new Vector();

        // The cells are scanned row by row, so the labels come in the order (0,0), (0,1) and so
        // on; a table with no empty cells gives an empty array.
        for (int i = 0; i < table.getRowCount(); i++) {

            for (int j = 0; j < table.getColumnCount(); j++) {
                if (table.isEmptyAt(i, j)) {

                    ZLabel item = new ZLabel();

                    item.setConstraints(new ZCell(i, j));

                    list.add(item);
                }
            }
        }

        return (ZComponent[]) list.toArray(new ZComponent[0]);
    }

    public static void addEmptyCells(ZTable table) {

        ZComponent[] list = createEmptyCellLabels(table);

        for (int i = 0; i < list.length; i++) {

            table.add(list[i]);
        }
    }
}
