/*
 * One inclusive column range of a crosstab: printComponents prints each component whose cell
 * intersects the range, and the span and left widths come from crossTab.totalWidth over the range
 * and over the columns before it.
 */
package com.alsatec.core.crosstab;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.ZCompoundView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * 描述实际交叉表宽度的区段
 */
public class CrossTabSection {

	int startColumn, endColumn; // column index in Layout
	/**
	 * Starts true and is set again by makeVisible; a subclass's prepare may clear it, as
	 * CrossTabDataCell does at the cursor's end.
	 */
	boolean visible = true;
	ZCrossTab crossTab;

	public CrossTabSection(ZCrossTab crossTab, int startColumn, int endColumn) {
		this.crossTab = crossTab;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
	}

	public void makeVisible() {
		this.visible = true;
	}

	// 本区段左侧各列的总宽度
	public final int getLeftWidth() {
		return crossTab.totalWidth(0, startColumn - 1);
	}

	public final boolean isVisible() {
		return visible;
	}

	public void prepare() {

	}

	public final void printComponents(ZCompoundView zp, PrintContext context, Vector components) {

		for (Iterator itr = components.iterator(); itr.hasNext();) {
			ZComponent comp = (ZComponent) itr.next();
			ZCell cell = (ZCell) comp.getConstraints();

			if (cell.intersectColumns(startColumn, endColumn)) {
				comp.print(zp, context);
			}
		}
	}

	public final int getSpanWidth() {
		return crossTab.totalWidth(startColumn, endColumn);
	}

	/**
	 * Default values are all emptyMarker; the data cell overrides this with row values.
	 */
	public Object[] fillValues(int len) {
		Object[] rt = new Object[len];
		Arrays.fill(rt, CrossTabEvaluator.emptyMarker);
		return rt;
	}

}
