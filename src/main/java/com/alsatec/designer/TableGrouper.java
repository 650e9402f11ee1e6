/*
 * Turns selected peers into tables and back again. group checks that there are at least two peers,
 * each directly in a section and none a table or a subreport. It buckets them by parent section
 * and, in each section, builds a one-row ZTable whose columns are the sorted peers, replacing
 * those peers with a new table peer. All the new table names go into a ZComponentGroup declared as
 * a "$group_" variable. ungroup reverses this: it rebuilds free peers at absolute positions from
 * each table's cells and also follows each table's group peers. When edit is non-null, both
 * methods add GroupEdit steps to it and apply it through the owner.
 */
package com.alsatec.designer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSubReport;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZTable;
import com.alsatec.data.ZComponentGroup;
import com.alsatec.designer.edit.GroupEdit;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.undo.CompoundEdit;

public class TableGrouper {
    /**
     * Orders the peers within a section; the first peer after sorting supplies the table's x and
     * y.
     */
    final static Comparator sortComparator = new SectionComparator();

    final static String TABLE_PREFIX = "Table";

    final static String GROUP_PREFIX = "$group_";

    ZComponentPeer[] peers;

    public TableGrouper(ZComponentPeer[] ZComponentPeers) {

        peers = ZComponentPeers;
    }

    /**
     * @exception Exception
     */
    public void group(CompoundEdit edit) throws Exception {
        Map map = new HashMap();
        // All checks finish before any peer is moved, so a failure leaves the sections unchanged.
        if (peers == null || peers.length < 2)
            throw new Exception(ZMessages.getString("ZTableGrouper.2")); //$NON-NLS-1$

        for (int i = 0; i < peers.length; i++) {
            ZComponentPeer control = peers[i];
            if (!(control.getParent() instanceof ZSectionPeer)) {
                throw new Exception(ZMessages.getString("ZTableGrouper.3")); //$NON-NLS-1$
            }

            if (control instanceof ZTablePeer)
                throw new Exception(ZMessages.getString("ZTableGrouper.4")); //$NON-NLS-1$
            if (control.getTarget() instanceof ZSubReport) {
                throw new Exception(ZMessages.getString("ZTableGrouper.5")); //$NON-NLS-1$
            }

            // Keyed by parent peer in a HashMap, so the order in which sections are processed is
            // not defined.
            Vector vector = (Vector) map.get(control.getParent());
            if (vector == null) {
                vector = new Vector();
                map.put(control.getParent(), vector);
            }

            vector.add(control);
        }

        // one table per parent section
        Iterator iter = map.values().iterator();
        ZTablePeer tablePeer = null;
        TableSyncGroup layout = new TableSyncGroup();
        // use a list to hold all the new groups
        ZComponentGroup group = new ZComponentGroup();
        while (iter.hasNext()) {

            Vector tmp = (Vector) iter.next();

            ZComponentPeer[] controls = (ZComponentPeer[]) tmp
                    .toArray(new ZComponentPeer[0]);

            Arrays.sort(controls, sortComparator);

            int x = controls[0].getX();
            int y = controls[0].getY();
            ZComponentPeer parent = controls[0].getParent();
            // The single row takes the tallest peer's height and each column takes one peer's
            // width: widths 50, 80 with heights 20, 30 give columns [50, 80] and rows [30].
            int[] rows = new int[1];
            int[] columns = new int[controls.length];
            // the table's name starts with "Table"
            ZTable table = new ZTable(columns, rows);
            // The name is built by the document from the "Table" prefix, declared as a document
            // variable, and recorded in the group.
            String name = parent.getOwner().getDocument().newName(TABLE_PREFIX);
            table.setName(name);
            group.add(name);
            parent.getOwner().getDocument().declareVariable(name, table);
            for (int i = 0; i < columns.length; i++) {
                columns[i] = controls[i].getWidth();
                if (controls[i].getHeight() > rows[0])
                    rows[0] = controls[i].getHeight();

                // Peer i becomes the cell at row 0, column i. Its old peer is deselected and
                // removed from the section before the table peer is built.
                table.add(controls[i].getTarget(), 0, i);
                parent.getOwner().deselectPeer(controls[i]);
                controls[i].getParent().remove(controls[i]);

            }
            table.setRowHeights(rows);
            table.setColumnWidths(columns);
            table.setX(x);
            table.setY(y);

            ZTablePeer created = (ZTablePeer) PeerFactory.createPeer(parent.getOwner(),
                    table);

            // 布局委托
            layout.addPeer(created);
            // Every table built in this call shares one TableSyncGroup layout.
            created.setLayout(layout);

            // 再次创建表格单元
            for (int i = 0; i < table.getChildCount(); i++) {
                created.add(PeerFactory.createPeer(parent.getOwner(), table
                        .getChild(i)));
            }
            // reset the root peers
            parent.getOwner().addToSelection(created.getChild(0));
            parent.add(created);

            // keep the table with the most columns
            if (tablePeer == null
                    || created.getColumnCount() > tablePeer.getColumnCount())
                tablePeer = created;

            if (edit != null)
                edit.addEdit(new GroupEdit(created, controls));

        }

        tablePeer.invalidate();
        tablePeer.validate();

        // name of grouping variable
        String groupVarName = tablePeer.getOwner().getDocument().newName(
                GROUP_PREFIX);
        tablePeer.getOwner().getDocument().declareVariable(
                groupVarName, group);
        if (edit != null)
            tablePeer.getOwner().applyEdit(edit);

    }

    /**
     * @exception Exception
     */
    public void ungroup(CompoundEdit edit) throws Exception {

        // Collects distinct parents whose target class is exactly ZTable, since getClass is
        // compared, so subclasses do not match. The class is loaded once and cached in
        // zTableClass.
        Vector tablePeers = new Vector();
        for (int i = 0; i < peers.length; i++) {
            // make sure this component is in a table
            if (peers[i].getParent().getTarget().getClass() != (zTableClass != null ? zTableClass
                    : (zTableClass = classForName("com.alsatec.core.table.ZTable")))//$NON-NLS-1$
                    || tablePeers.contains(peers[i].getParent()))
                continue;
            tablePeers.add((ZTablePeer) peers[i].getParent());

        }

        for (int i = 0; i < tablePeers.size(); i++) {
            ZTablePeer tablePeer = (ZTablePeer) tablePeers.get(i);

            // The table peer leaves its section first, but its x and y are still read afterwards
            // to place the cells.
            tablePeer.getParent().remove(tablePeer);

            int tableX = tablePeer.getX();
            int tableY = tablePeer.getY();
            Vector vector = new Vector();
            for (int j = 0; j < tablePeer.getChildCount(); j++) {

                ZComponentPeer cellPeer = tablePeer.getChild(j);
                ZComponent cell = cellPeer.getTarget();
                // The component is detached from the table and given a new free peer: a table at
                // (100,50) with a cell at (30,0) gives a peer at (130,50).
                cell.setParent(null);
                // use the same component to create

                ZComponentPeer control = PeerFactory.createPeer(tablePeer
                        .getOwner(), cell);
                control.setX(tableX + cellPeer.getX());
                control.setY(tableY + cellPeer.getY());
                control.setWidth(cellPeer.getWidth());
                control.setHeight(cellPeer.getHeight());

                tablePeer.getParent().add(control);
                vector.add(control);
            }

            if (edit != null)
                edit.addEdit(new GroupEdit(tablePeer, (ZComponentPeer[]) vector
                        .toArray(new ZComponentPeer[0]), true));

            // 追加上新建立的组表格
            ZTablePeer[] groups = tablePeer.getGroupPeers();
            // Group peers are appended while the loop runs, and the loop re-checks size, so they
            // are ungrouped too; contains prevents repeats.
            for (int j = 0; j < groups.length; j++) {
                if (!tablePeers.contains(groups[j]))
                    tablePeers.add(groups[j]);

            }

        }

        // The edit is applied only when at least one table was found.
        if (edit != null && !tablePeers.isEmpty()) {
            peers[0].getOwner().applyEdit(edit);
        }
    }

    static Class zTableClass;

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need not handle a checked
     * exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
