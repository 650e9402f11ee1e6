package com.alsatec.designer.edit;

import com.alsatec.core.chart.ZChart;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A chart's settings changed: before and after are copies of the chart, and undo and redo copy one
 * of them back onto it.
 */
public class ChartStyleEdit extends AbstractUndoableEdit {
	ZChart chart;
	Object before, after;

	public ChartStyleEdit(ZChart chart, Object before, Object after) {
		this.chart = chart;
		this.before = before;
		this.after = after;
	}

	public void undo() {
		super.undo();
		chart.apply(before);
	}

	public void redo() {
		super.redo();
		chart.apply(after);
	}
}
