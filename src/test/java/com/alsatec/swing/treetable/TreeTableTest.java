/*
 * Checks that a TreeTable shows one row per visible node, that mouse presses in the tree column
 * open and close nodes, and that edits to other columns reach the model. NoteModel wraps
 * DefaultMutableTreeNode objects: column 0 returns the node itself, column 1 returns the user
 * object with " note" appended, and setValueAt replaces the user object.
 */
package com.alsatec.swing.treetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class TreeTableTest {

    // names in the tree column, an editable note in the second
    static class NoteModel extends AbstractTreeTableModel {
        NoteModel(Object root) {
            super(root);
        }

        public int getChildCount(Object parent) {
            return ((DefaultMutableTreeNode) parent).getChildCount();
        }

        public Object getChild(Object parent, int index) {
            return ((DefaultMutableTreeNode) parent).getChildAt(index);
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "name" : "note";
        }

        public Class getColumnClass(int column) {
            return column == 0 ? TreeTableModel.class : String.class;
        }

        public Object getValueAt(Object node, int column) {
            return column == 0 ? node : ((DefaultMutableTreeNode) node).getUserObject() + " note";
        }

        public void setValueAt(Object value, Object node, int column) {
            ((DefaultMutableTreeNode) node).setUserObject(value);
        }
    }

    /**
     * Dispatches a single-click MOUSE_PRESSED x pixels right of column 0's left edge and 2 pixels
     * below the row's top, so the result depends on where that row's handle lies for its depth.
     */
    static void press(TreeTable table, int row, int x) {
        Rectangle cell = table.getCellRect(row, 0, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + x,
                cell.y + 2, 1, false));
    }

    @Test
    public void rowsFollowTheOpenNodes() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode table = new DefaultMutableTreeNode("EMP");
        table.add(new DefaultMutableTreeNode("ID"));
        table.add(new DefaultMutableTreeNode("NAME"));
        root.add(table);
        TreeTable tt = new TreeTable(new NoteModel(root));
        tt.setSize(300, 200);
        // Only root and the closed EMP are visible, giving two rows.
        assertEquals(2, tt.getRowCount());

        // a press on the handle of EMP (depth 1) opens it; one right of it does not close it
        press(tt, 1, TreeTable.INDENT + 4);
        // Opening EMP adds ID and NAME as rows 2 and 3, giving 4 rows; row 3, column 1 is "NAME"
        // plus " note".
        assertEquals(4, tt.getRowCount());
        assertEquals("NAME note", tt.getValueAt(3, 1));
        press(tt, 1, 3 * TreeTable.INDENT);
        assertEquals(4, tt.getRowCount());
        // The test expects a press 4 pixels into the row to close EMP again, back to 2 rows.
        press(tt, 1, 4);
        assertEquals(2, tt.getRowCount());

        // The tree column is not editable, while the note column writes through
        // NoteModel.setValueAt and replaces EMP's user object.
        assertFalse(tt.isCellEditable(1, 0));
        tt.setValueAt("DEPT", 1, 1);
        assertEquals("DEPT", table.getUserObject());
    }
}
