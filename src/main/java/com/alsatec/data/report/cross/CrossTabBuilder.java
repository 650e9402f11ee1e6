/*
 * Lays out a cross tab report grid from its row groups, column groups and group calculations, and
 * attaches designer peers for a component tree. buildCrossTab turns each axis's group list into a
 * chain of TreeNode2 nodes, in which every level holds a group node and a total node. layoutNodes
 * then assigns each node its grid position and span. The cross tab is cleared and refilled with
 * header texts, total labels, a corner cell holding a diagonal line, one calculation text per body
 * cell, and row and column sections. normalizeCells is a separate pass that sets default variables
 * and suppress groups on existing text cells.
 */
package com.alsatec.data.report.cross;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZGroup;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZLine;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZCrossGroup;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.fun.ZGroupCount;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.PeerFactory;
import com.alsatec.designer.edit.AddPeerEdit;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.CompoundEdit;

public final class CrossTabBuilder {
    /**
     * Localized text shown in every total label; it is also the label of the row-axis total nodes.
     */
    static final String totalLabel = ZMessages.getString("ZCrossTab.4"); //$NON-NLS-1$

    // the instance is created and discarded
    static {
        new ZGroupCount(null, "COUNT_COLUMN");//$NON-NLS-1$
    }

    /**
     * Places node's children one after another, starting at node.index and in order of their sort
     * key, and returns node's total span. A leaf takes one slot, and a child with children takes
     * as many slots as its own subtree, found by recursion. Example with the column root at index
     * 2, two group levels and totals last: the outer group node gets 2 and span 2, its group child
     * 2, its total 3, and the outer total 4, so the root spans 3.
     */
    private static int layoutNodes(TreeNode2 node)
    {
        Vector v = new Vector(node.values());
        // Sorting uses the index given at construction (0 or 1), which decides whether a total
        // comes before or after its group; the loop then overwrites index with the grid position.
        Collections.sort(v);
        for (Iterator i = v.iterator(); i.hasNext();) {
            TreeNode2 tn = (TreeNode2) i.next();
            tn.index = node.index + node.span;
            if (tn.isEmpty())
            {
                tn.span = 1;
                node.span++;
            }
            else
            {
                tn.span = 0;
                node.span += layoutNodes(tn);
            }
        }
        return node.span;
    }

    /**
     * Creates a designer peer for every descendant of the owner's component, depth first, and adds
     * it under its parent peer. When edit is not null, one AddPeerEdit per peer is recorded in it,
     * so all the additions are grouped in that compound edit.
     */
    public static void addChildPeers(ZComponentPeer ownerPeer, CompoundEdit edit)
    {
        ZComponent t = ownerPeer.getTarget();
        for (int i = 0; i < t.getChildCount(); i++)
        {
            ZComponent child = t.getChild(i);
            ZComponentPeer peer = PeerFactory.createPeer(ownerPeer.getOwner(),
                                                         child);
            ownerPeer.add(peer);
            if (edit != null) {
                edit.addEdit(new AddPeerEdit(peer, true));
            }
            // Recurses only after the peer is attached, so grandchildren are added under the new
            // peer.
            addChildPeers(peer, edit);
        }
    }

    /**
     *  构建交叉表
     * @param crossTab crosstab to build
     * @param sectionBySide if true: section by horizental side
     */
    public static void buildCrossTab(ZCrossTab crossTab, boolean sectionBySide)
    {
        // groups feed the row headers in the left columns, vGroups feed the column headers in the
        // top rows, and each calculation fills body cells.
        Vector groups = crossTab.getGroups();
        Vector vGroups = crossTab.getVerticalGroups();
        Vector calcs = crossTab.getGroupCalcs();

        boolean horizental = crossTab.isGroupFirst();
        boolean vertical = crossTab.isVerticalGroupFirst();

        // check the parasms for valid
        if (groups.isEmpty() || vGroups.isEmpty())
        {
            // set the default table
            if (crossTab.getChildCount() > 0)
            {
                crossTab.clear();
            }
            ZCell c = new ZCell(0, 0, 1, 1);
            // With no groups on either axis, only a placeholder cell is added before returning.
            // The sections are reset to cover that single row and column.
            ZText t = new ZText();
            t.setText(ZMessages.getString("ZCrossTabUtil.0")); //$NON-NLS-1$
            t.setConstraints(c);
            t.setBorder(new ZPlainBorder());
            crossTab.add(t);

            crossTab.setRowHeights(new int[]{200});
            crossTab.setColumnWidths(new int[]{200});
            crossTab.setSections(new int[]{0, 1, 0});
            crossTab.setVerticalSections(new int[]{0, 1, 0});
            return;
        }

        int gSize = groups.size();
        int vgSize = vGroups.size();
        int calcSize = calcs.size();

        // vertical group tree hierarchy
        TreeNode2 endNode2, rootNode2 = endNode2 = new TreeNode2(
                "column.root"); //$NON-NLS-1$
        // With vertical set, the total node gets sort key 0 and is laid out before the group it
        // sums; otherwise it comes after.
        int totalIndex = vertical ? 0 : 1;
        int groupIndex = vertical ? 1 : 0;
        for (int i = 0; i < vgSize; i++) {
            TreeNode2 fieldNode = new TreeNode2(((ZCrossGroup) vGroups.get(i)).
                                                getGroupBy(), groupIndex);
            TreeNode2 totalNode = new TreeNode2("total.node", totalIndex); //$NON-NLS-1$
            // Each level's node holds the next level's group node and this level's total, so the
            // chain ends with a group node that has no children.
            endNode2.put("field.node", fieldNode); //$NON-NLS-1$
            endNode2.put("total.node", totalNode); //$NON-NLS-1$
            endNode2 = fieldNode;
        }

        // Column headers start after the gSize row-header columns; the vertical tree has vgSize +
        // 1 leaf slots.
        rootNode2.index = gSize;
        layoutNodes(rootNode2);

        // horizental group tree hierarchy
        TreeNode2 rowRootNode2 = endNode2 = new TreeNode2("row.root");//$NON-NLS-1$
        totalIndex = horizental ? 0 : 1;
        groupIndex = horizental ? 1 : 0;
        for (int i = 0; i < gSize; i++) {
            TreeNode2 fieldNode = new TreeNode2(((ZCrossGroup) groups.get(i)).
                                                getGroupBy(), groupIndex);
            TreeNode2 totalNode = new TreeNode2(
                    totalLabel, totalIndex);
            endNode2.put("field.node", fieldNode); //$NON-NLS-1$
            endNode2.put("total.node", totalNode); //$NON-NLS-1$
            endNode2 = fieldNode;
        }
        // Row headers start below the vgSize column-header rows.
        rowRootNode2.index = vgSize;
        layoutNodes(rowRootNode2);

        // clear the components if there are children
        if (crossTab.getChildCount() > 0)
        {
            // Clearing happens only after both trees are built; everything below re-creates the
            // children.
            crossTab.clear();
        }

        // sectionBySide repeats each column slot once per calculation and keeps one row per row
        // slot; otherwise the rows repeat instead. Example: one row group, one column group and
        // two calculations by side give 3 rows and 1 + 2 × 2 = 5 columns.
        int multiply_X = sectionBySide ? calcSize : 1;
        int multiply_Y = sectionBySide ? 1 : calcSize;

        // Header levels plus one slot per group level and one for the grand total, each slot
        // repeated by the multiplier.
        int[] rowHeights = new int[vgSize + 1 * multiply_Y + gSize *
                                   multiply_Y];
        int[] columnWidths = new int[gSize + 1 * multiply_X + vgSize *
                                     multiply_X];

        // give some default size
        for (int i = 0; i < rowHeights.length; i++)
        {
            rowHeights[i] = 30;
        }
        for (int i = 0; i < columnWidths.length; i++)
        {
            columnWidths[i] = 60;
        }

        crossTab.setRowHeights(rowHeights);
        crossTab.setColumnWidths(columnWidths);

        // vertical children
        TreeNode2 subNode = rootNode2;
        // Walks one level per pass down the group chain, so i is the header row; the walk stops at
        // the innermost group node, which has no children.
        for (int i = 0; !subNode.isEmpty(); i++) {
            TreeNode2 nn = (TreeNode2) subNode.get("field.node"); //$NON-NLS-1$
            // The node's index is turned back into an offset from gSize and stretched by
            // multiply_X, so with two calculations by side a node at index gSize + 1 lands in
            // column gSize + 2.
            ZCell c = new ZCell(i, gSize + multiply_X * (nn.index - gSize),
                                multiply_X * nn.span, 1);
            ZText t = new ZText();
            // Header cells wider than one column get a suppress group keyed by their level.
            if (c.colSpan > 1)
            {
                t.setSuppressGroup(",_column_group" + i); //$NON-NLS-1$
            }
            t.setVariable((String) nn.label);
            t.setConstraints(c);
            crossTab.add(t);
            t.setBorder(new ZPlainBorder());

            TreeNode2 total = (TreeNode2) subNode.get("total.node"); //$NON-NLS-1$
            // A level's total label reaches from row i down to the last header row, because no
            // deeper header sits under a total.
            ZCell c1 = new ZCell(i,
                                 gSize + multiply_X * (total.index - gSize),
                                 multiply_X, vGroups.size() - i);

            ZLabel l = new ZLabel();
            l.setConstraints(c1);
            l.setBorder(new ZPlainBorder());
            l.setText(totalLabel);
            crossTab.add(l);

            subNode = nn;
        }

        // add a diagonal line
        ZCell c = new ZCell(0, 0, gSize, vgSize);
        ZGroup g = new ZGroup();
        g.setConstraints(c);
        g.setBorder(new ZPlainBorder());
        g.add(new ZLine(0, 0, 80, 80));
        crossTab.add(g);

        // horizental children
        subNode = rowRootNode2;
        for (int i = 0; !subNode.isEmpty(); i++) {
            TreeNode2 nn = (TreeNode2) subNode.get("field.node"); //$NON-NLS-1$
            // Mirrors the column headers: i is the header column, and the node's position is
            // stretched by multiply_Y rows.
            ZCell c1 = new ZCell(vgSize + multiply_Y * (nn.index - vgSize), i,
                                 1, multiply_Y * nn.span);
            ZText t = new ZText();
            if (c1.rowSpan > 1)
            {
                t.setSuppressGroup("row_group_" + i); //$NON-NLS-1$
            }
            t.setVariable((String) nn.label);
            t.setConstraints(c1);
            t.setBorder(new ZPlainBorder());
            crossTab.add(t);

            TreeNode2 total = (TreeNode2) subNode.get("total.node"); //$NON-NLS-1$
            // The row total label runs from column i across the remaining gSize - i header
            // columns.
            ZCell c2 = new ZCell(vgSize + multiply_Y * (total.index - vgSize),
                                 i, groups.size() - i, multiply_Y);
            ZLabel l = new ZLabel();
            l.setText(totalLabel);
            l.setConstraints(c2);
            l.setBorder(new ZPlainBorder());
            crossTab.add(l);

            subNode = nn;
        }

        // group calculating children
        String[] calcNames = new String[calcSize];
        for (int i = 0; i < calcNames.length; i++) {
            calcNames[i] = ( (ZGroupCalc) calcs.get(i)).getName();
        }

        // Body cells start at row vgSize and column gSize. The calculation is picked by column
        // when sectionBySide is set and by row otherwise, cycling through calcNames, so with two
        // calculations by side the columns alternate between them.
        for (int y = 0; y < (gSize + 1) * multiply_Y; y++) {
            for (int x = 0; x < (vgSize + 1) * multiply_X; x++) {
                ZCell c1 = new ZCell(y + vgSize, x + gSize);
                ZText t = new ZText();
                t.setVariable(calcNames[(sectionBySide ? x : y) % calcSize]);
                t.setBorder(new ZPlainBorder());
                t.setConstraints(c1);
                crossTab.add(t);
            }
        }

        // set sections for horizental
        int pageBreaks[] = new int[gSize + 3];
        // Row sections are the vgSize header rows, then one section of multiply_Y rows per group
        // level plus the grand total, then a trailing 0, so they sum to rowHeights.length.
        // Example: one row group, one column group and calculations by side give {1, 1, 1, 0}.
        Arrays.fill(pageBreaks, sectionBySide ? 1 : calcSize);
        pageBreaks[0] = vgSize;
        pageBreaks[pageBreaks.length - 1] = 0;

        crossTab.setSections(pageBreaks);

        int verticalPageBreaks[] = new int[vgSize + 3];
        // Column sections follow the same pattern: gSize header columns, then vgSize + 1 sections
        // of multiply_X columns, then 0. With two calculations by side and one row group this is
        // {1, 2, 2, 0}.
        Arrays.fill(verticalPageBreaks, sectionBySide ? calcSize : 1);
        verticalPageBreaks[0] = gSize;
        verticalPageBreaks[verticalPageBreaks.length - 1] = 0;

        crossTab.setVerticalSections(verticalPageBreaks);
    }

    /**
     * Assigns default variables and suppress groups to the text cells.
     * @param ct ZCrossTab
     */
    public static void normalizeCells(ZCrossTab ct)
    {
        // hSize and vSize bound the header block: cells at row vSize or below and at column hSize
        // or to the right are body cells.
        int hSize = ct.getGroups().size();
        int vSize = ct.getVerticalGroups().size();
        Vector children = ct.getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            Object child = children.get(i);
            if (child instanceof ZText)
            {
                ZText t = (ZText) child;
                ZCell lt = (ZCell) ( ( (ZComponent) child).getConstraints());

                // A body text without a variable gets "s0". Any other text that spans columns or
                // rows gets a suppress group named from its position, with column span checked
                // first, so a body text given "s0" gets no suppress group.
                if (t.getVariable() == null && lt.row >= vSize && lt.column >= hSize)
                {
                    t.setVariable("s0"); //$NON-NLS-1$
                }
                else if (lt.colSpan > 1)
                {
                    t.setSuppressGroup(",c_" + lt.row + "_" + lt.column); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                } else if (lt.rowSpan > 1)
                t.setSuppressGroup("r_" + lt.row + "_" + lt.column); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            }
        }
    }
}
