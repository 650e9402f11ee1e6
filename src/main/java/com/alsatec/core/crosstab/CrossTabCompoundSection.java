/*
 * Span section that prints a whole crosstab layout instead of its own children. On first print it
 * gathers the span's components once and, for each one crossing the span, records a clipped
 * rectangle and the component's bounds as read again afterwards; every print applies the clipped
 * rectangles, points the shared evaluator at this section, runs the layout shifted to the table's
 * position, then puts the recorded bounds back.
 */
package com.alsatec.core.crosstab;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.table.span.SpanSection;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.rowset.RowsCursor;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CrossTabCompoundSection extends SpanSection {

	CrossTabLayout layout;
	CrossTabEvaluator positionTracker;

	Map savedBounds = new HashMap();
	Map currentBounds = new HashMap();
	Vector components;
	RowsCursor dataSet;

	public CrossTabCompoundSection(ZTable table, int startColumn, int endColumn, CrossTabLayout layout, CrossTabEvaluator positionTracker) {

		super(table, startColumn, endColumn);

		this.layout = layout;

		this.positionTracker = positionTracker;
	}

	protected final ZView printSelf(ZCompoundView par, PrintContext context) {

		if (components == null) {
			components = getComponents(context);
			bindComponents(components);
		}

		restoreBounds(savedBounds);

		this.positionTracker.setSection(this);

		// The paired offsets move the origin to the table's x and y for the layout's output and
		// back afterwards, so later views are not shifted.
		par.addView(new OffsetView(table.getX(), table.getY()));
		ZView rt = layout.layout(par, context, components, this.positionTracker);
		par.addView(new OffsetView(-table.getX(), -table.getY()));

		restoreBounds(currentBounds);

		return rt;
	}

	private void bindComponents(Vector components) {
		for (Iterator itr = components.iterator(); itr.hasNext();) {
			ZComponent comp = (ZComponent) itr.next();
			ZCell cell = (ZCell) comp.getConstraints();

			if (this.crossesSpan(cell)) {
				Rectangle r = comp.getBounds();

				clipToSpan(cell, r);

				savedBounds.put(comp, r);

				currentBounds.put(comp, comp.getBounds());

			}
		}

	}

	private static void restoreBounds(Map map) {
		for (Iterator itr = map.entrySet().iterator(); itr.hasNext();) {
			Map.Entry element = (Map.Entry) itr.next();

			((ZComponent) element.getKey()).setBounds((Rectangle) element.getValue());
		}
	}

	/**
	 * Empty because the layout already prints the components in printSelf.
	 */
	protected final void printChildren(ZCompoundView zp, PrintContext context) {
		// nothing
	}

	/**
	 * Every slot holds CrossTabEvaluator.emptyMarker, e.g. count 3 gives three markers.
	 */
	public Object[] fillValues(int count) {
		Object[] arg = new Object[count];
		Arrays.fill(arg, CrossTabEvaluator.emptyMarker);

		return arg;
	}

	public void setDataSet(RowsCursor dataSet) {
		this.dataSet = dataSet;
	}
}
