/*
 * Rebuilds a ZCrossTab's cell layout from its groups, vertical groups and calculations.
 * buildCrossTab makes one CrossTabNode chain per axis, each level holding a field node and a total
 * node. assignPositions turns these chains into offsets and spans. buildCrossTab then clears the
 * tab, adds header texts, total labels, a corner group and one data text per grid cell, and sets
 * sizes and sections. markSuppressGroups is a separate pass over existing text cells.
 */
package com.alsatec.data.rs.crosstab;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZGroup;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZLine;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.data.fun.ZGroupCalc;
import com.alsatec.data.fun.ZGroupCount;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class CrossTabRefresher {

	static final String emptyLabel = ZMessages.getString("ZCrossTab.4"); //$NON-NLS-1$
	static final String TOTAL_NODE_KEY = "total.node"; //$NON-NLS-1$

	static final String FIELD_NODE_KEY = "field.node"; //$NON-NLS-1$

	static final String INVISIBLE_TOTAL_NODE_KEY = "invisible.total.node"; //$NON-NLS-1$

	static final ZGroupCalc countCalc = new ZGroupCount(null,
			"COUNT_COLUMN"); //$NON-NLS-1$

	/**
	 * Numbers leaves depth-first in sibling order: each child's order is the parent's order plus
	 * the leaves counted so far, and each leaf counts 1. The given node's leafCount must start at
	 * 0. With root.order 1 and root{A{B, total}, total}, B gets 1, A's total 2, root's total 3.
	 */
	public static int assignPositions(CrossTabNode node) {
		Vector v = new Vector(node.values());
		Collections.sort(v);
		for (Iterator iter = v.iterator(); iter.hasNext();) {
			CrossTabNode child = (CrossTabNode) iter.next();
			child.order = node.order + node.leafCount;
			if (child.isEmpty()) {
				child.leafCount = 1;
				node.leafCount++;
			} else {
				child.leafCount = 0;
				node.leafCount += assignPositions(child);
			}
		}
		return node.leafCount;
	}

	public static void buildCrossTab(ZCrossTab tab, boolean verticalCalc) {

		Vector groups = tab.getGroups();
		Vector vgroups = tab.getVerticalGroups();

		Vector calcs = tab.getGroupCalcs();
		boolean groupFirst = tab.isGroupFirst();
		boolean vgroupFirst = tab.isVerticalGroupFirst();

		// Without both axes there is nothing to cross, so a single placeholder cell replaces the
		// content.
		if (groups.isEmpty() || vgroups.isEmpty()) {
			if (tab.getChildCount() > 0) {
				tab.clear();
			}

			ZCell constraints = new ZCell(0, 0, 1, 1);
			ZText t = new ZText();
			t.setText(ZMessages.getString("ZCrossTabUtil.0")); //$NON-NLS-1$
			t.setConstraints(constraints);
			t.setBorder(new ZPlainBorder());
			tab.add(t);
			tab.setRowHeights(new int[] { 200 });
			tab.setColumnWidths(new int[] { 200 });

			return;
		}

		int dim1 = groups.size();
		int dim2 = vgroups.size();
		int ncalcs = calcs.size();

		CrossTabNode root = new CrossTabNode("column.root"); //$NON-NLS-1$
		CrossTabNode parent = root;

		// When vgroupFirst is true, the total node sorts before the field node at every level.
		int orderi = vgroupFirst ? 1 : 0;
		int orderj = vgroupFirst ? 0 : 1;

		int i = 0;
		for (; i < dim2; i++) {
			CrossTabNode node = new CrossTabNode((Object) vgroups.get(i),
					orderi);
			CrossTabNode invisibleNode = new CrossTabNode(TOTAL_NODE_KEY, orderj);
			parent.put(FIELD_NODE_KEY, node);

			parent.put(TOTAL_NODE_KEY, invisibleNode);

			parent = node;
		}

		// Starting at dim1 puts column offsets after the dim1 columns used by row headers.
		root.order = dim1;
		assignPositions(root);

		parent = new CrossTabNode("row.root"); //$NON-NLS-1$

		CrossTabNode node = parent;
		orderi = groupFirst ? 1 : 0;
		orderj = groupFirst ? 0 : 1;

		for (i = 0; i < dim1; i++) {
			CrossTabNode node2 = new CrossTabNode((Object) groups.get(i),
					orderi);
			CrossTabNode child = new CrossTabNode(emptyLabel, orderj);
			node.put(FIELD_NODE_KEY, node2);
			node.put(TOTAL_NODE_KEY, child);
			node = node2;
		}
		parent.order = dim2;
		assignPositions(parent);
		if (tab.getChildCount() > 0) {
			tab.clear();
		}
		// When verticalCalc is set, each column leaf widens to ncalcs columns; otherwise each row
		// leaf widens to ncalcs rows. For example, dim1 1, dim2 2, ncalcs 2 with verticalCalc
		// gives 4 rows and 7 columns.
		int i1 = verticalCalc ? ncalcs : 1;
		int i2 = verticalCalc ? 1 : ncalcs;
		int[] rows = new int[dim2 + (dim1 + 1) * i2];
		int[] cols = new int[dim1 + (dim2 + 1) * i1];
		int index = 0;
		for (; index < rows.length; index++) {
			rows[index] = 30;
		}

		for (index = 0; index < cols.length; index++) {
			cols[index] = 60;
		}
		tab.setRowHeights(rows);
		tab.setColumnWidths(cols);
		node = root;
		i = 0;
		for (; !node.isEmpty(); i++) {
			CrossTabNode child = (CrossTabNode) node
					.get((Object) FIELD_NODE_KEY);
			// Offsets past dim1 are scaled by i1; in the example above with i1 1, A sits at row 0,
			// column 1, spanning 2.
			ZCell constraints = new ZCell(i, dim1
					+ (child.order - dim1) * i1, child.leafCount * i1, 1);
			ZText comp = new ZText();
			if (constraints.colSpan > 1) {
				comp.setSuppressGroup(",_column_group" + i); //$NON-NLS-1$
			}
			comp.setVariable((String) child.value);
			comp.setConstraints(constraints);
			
			tab.add(comp);
			comp.setBorder(new ZPlainBorder());
			CrossTabNode child2 = (CrossTabNode) node
					.get(TOTAL_NODE_KEY);
			// A level's total label spans down through all deeper header rows, vgroups.size() - i
			// of them.
			constraints = new ZCell(i, dim1
					+ (child2.order - dim1) * i1, i1, vgroups.size()
					- i);
			ZLabel label = new ZLabel();

			label.setConstraints(constraints);
			
			label.setBorder(new ZPlainBorder());
			label.setText(emptyLabel);

			tab.add(label);
			node = child;
		}

		// Corner above the row headers and left of the vertical-group headers, spanning dim1
		// columns and dim2 rows.
		ZCell constraints = new ZCell(0, 0, dim1, dim2);
		ZGroup group = new ZGroup();
		group.setConstraints(constraints);
		group.setBorder(new ZPlainBorder());
		group.add(new ZLine(0, 0, 80, 80));
		tab.add(group);
		node = parent;
		i = 0;
		for (; !node.isEmpty(); i++) {
			CrossTabNode child = (CrossTabNode) node
					.get((Object) FIELD_NODE_KEY);

			constraints = new ZCell(dim2
					+ (child.order - dim2) * i2, i, 1, child.leafCount
					* i2);
			ZText comp = new ZText();
			if (constraints.rowSpan > 1) {
				comp.setSuppressGroup("row_group_" + i); //$NON-NLS-1$
				

			}
			comp.setVariable((String) child.value);
			
			comp.setConstraints(constraints);
			comp.setBorder(new ZPlainBorder());
			tab.add(comp);
			CrossTabNode child2 = (CrossTabNode) node
					.get((Object) TOTAL_NODE_KEY);
			constraints = new ZCell(dim2
					+ (child2.order - dim2) * i2, i, groups.size()
					- i, i2);
			ZLabel label = new ZLabel();
			label.setText(emptyLabel);

			label.setConstraints(constraints);
			label.setBorder(new ZPlainBorder());
			tab.add(label);
			node = child;
		}

		String names[] = new String[ncalcs];
		for (int j = 0; j < names.length; j++)
			names[j] = ((ZGroupCalc) calcs.get(j))
					.getName();

		// Calculation names cycle along the widened axis; with no calculations one loop bound is
		// zero, so no data cells are made and the modulo never runs.
		for (int j = 0; j < (dim1 + 1) * i2; j++) {
			for (int k = 0; k < (dim2 + 1) * i1; k++) {
				constraints = new ZCell(j + dim2, k + dim1);

				ZText comp = new ZText();
				comp.setVariable(verticalCalc ? names[k % ncalcs]
						: names[j % ncalcs]);
				comp.setBorder(new ZPlainBorder());

				comp.setConstraints(constraints);
				tab.add(comp);
			}
		}
		// The first section is the header rows, followed by one section of i2 rows per row band,
		// so the sizes sum to rows.length; the vertical sections mirror this for columns.
		int rawSections[] = new int[2 + dim1];
		Arrays.fill(rawSections, verticalCalc ? 1 : ncalcs);
		rawSections[0] = dim2;
		tab.setSections(rawSections);
		int rawVerticalSections[] = new int[2 + dim2];
		Arrays.fill(rawVerticalSections, verticalCalc ? ncalcs : 1);
		rawVerticalSections[0] = dim1;
		tab.setVerticalSections(rawVerticalSections);
	
	}

	/**
	 * Non-text children are skipped. A text in the data area without a variable gets "s0";
	 * otherwise a spanning text gets an id from its position, so a cell at row 0, column 2
	 * spanning columns gives ",c_0_2". Column spans take precedence over row spans.
	 */
	public static void markSuppressGroups(ZCrossTab tab) {
		int ndim1g = tab.getGroups().size();
		int ndim2g = tab.getVerticalGroups().size();

		for (Iterator iter = tab.getChildren().iterator(); iter.hasNext();) {
			ZComponent comp = (ZComponent) iter.next();
			if (!(comp instanceof ZText))
				continue;
			ZText text = (ZText) comp;

			ZCell cell = (ZCell) comp.getConstraints();
			if (text.getVariable() == null && cell.row >= ndim2g
					&& cell.column >= ndim1g) {

				text.setVariable("s0"); //$NON-NLS-1$

			} else if (cell.colSpan > 1) {

				text.setSuppressGroup(",c_" + cell.row + "_" + cell.column); //$NON-NLS-1$ //$NON-NLS-2$

			} else if (cell.rowSpan > 1) {
				text
						.setSuppressGroup("r_" + cell.row + "_" + cell.column); //$NON-NLS-1$ //$NON-NLS-2$

			}
		}

	
	}
}
