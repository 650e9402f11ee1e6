package com.alsatec.designer;

import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.designer.edit.PropertyEdit;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

/**
 * 表头表尾编辑控制
 */
public final class TableSectionEditor {

	public final JScrollPane getScrollPane() {

		return this.owner.getScrollPane();
	}

	/**
	 * Coalesces calls. While a fire is pending, later calls are dropped along with their names, so
	 * the first name wins.
	 */
	public final void scheduleChange(String s) {
		if (!scheduled) {
			eventName = s;
			SwingUtilities.invokeLater(fireTask);
			scheduled = true;
		}
	}

	public final int getTopMargin() {
		ZReport report = this.owner.getReport();
		if (report == null)
			return 0;

		return report.getTopMargin();
	}

	public final int getReportWidth() {
		ZReportPeer reportpeer = this.owner.getReportPeer();
		if (reportpeer == null)
			return 0;

		return reportpeer.getWidth();
	}

	public final int getReportHeight() {
		ZReportPeer reportpeer = this.owner.getReportPeer();
		if (reportpeer == null)
			return 0;

		return reportpeer.getHeight();
	}

	public final int getSectionCount() {
		ZReportPeer reportpeer = this.owner.getReportPeer();
		if (reportpeer == null)
			return 0;

		return reportpeer.getSectionCount();
	}

	public final Component getEditorComponent() {
		return this.owner.owner;
	}

	public final void setSectionHeight(int i, int j) {
		ZSectionPeer zsectionpeer = this.owner.getReportPeer().getSectionPeer(i);
		ZSection zsection = (ZSection) zsectionpeer.getTarget();
		ZTable ztable = null;
		if (zsection.isSingleChild()) {
			int k = 0;
			ztable = (ZTable) zsection.getChild(k);
			this.tablePeer = (ZTablePeer) zsectionpeer.getChild(k);
			// The section's own table fits the height across all its rows, and the last row
			// absorbs the difference.
			this.applyRowHeights(j, ztable, 0, ztable.getRowCount() - 1);
		} else if (zsection.getConstraints() != null) {
			ztable = zsectionpeer.getOwner().getReport().getBackgroundTable();
			this.tablePeer = (ZTablePeer) this.owner.getReportPeer().getChildPeer(ztable);
			ZCell zcell = (ZCell) zsection.getConstraints();
			// Only the rows spanned by the section's cell in the background table change.
			this.applyRowHeights(j, ztable, zcell.row, zcell.row + zcell.rowSpan - 1);
		} else {
			zsectionpeer = this.owner.getReportPeer().getSectionPeer(i);
			zsectionpeer.setHeight(j);
		}
		this.owner.getReportPeer().validate();
	}

	private void applyRowHeights(int i, ZTable ztable, int j, int k) {
		// Rows j..k-1 keep their heights and row k takes the remainder, never below 0. Example:
		// rows 20 and 30 with a target of 100 set the last row to 50. A target of 40 sets it to 0.
		int l = sumRowHeights(ztable, j, k - 1);
		// The snapshot is taken only once per gesture, because prepare.change nulls it. The undo
		// value is therefore the heights from before the drag.
		if (this.savedRowHeights == null) {
			this.savedRowHeights = new int[ztable.getRowCount()];
			System.arraycopy(ztable.getRowHeights(), 0, this.savedRowHeights, 0, this.savedRowHeights.length);
		}
		if (l > i)
			this.tablePeer.setRowHeight(k, 0);
		else
			this.tablePeer.setRowHeight(k, i - l);
	}

	private static int sumRowHeights(ZTable ztable, int i, int j) {
		int k = 0;
		for (int l = i; l <= j; l++)
			k += ztable.getRowHeight(l);

		return k;
	}

	public final String getSectionName(int i) {
		ZSectionPeer zsectionpeer = this.owner.getReportPeer().getSectionPeer(i);
		return zsectionpeer.getTarget().toString();
	}

	public final void addChangeListener(ChangeListener changelistener) {
		this.listeners.add(changelistener);
	}

	public final void handleEvent(String s) {
		// Strings are compared by reference, so only the same string instance matches, such as the
		// same literal.
		if (s == "prepare.change") {
			this.tablePeer = null;
			this.savedRowHeights = null;
			ComponentMoveTracker.getInstance().reset();
			return;
		}
		if (s == "change.done") {
			// A table peer set by setSectionHeight means rows were resized and are recorded as a
			// single property edit. Otherwise the gesture's component moves are committed.
			if (this.tablePeer != null) {
				ZTable ztable = (ZTable) this.tablePeer.getTarget();
				int ai[] = new int[ztable.getRowCount()];
				System.arraycopy(ztable.getRowHeights(), 0, ai, 0, ai.length);
				AbstractUndoableEdit abstractundoableedit = new PropertyEdit(this.tablePeer, "RowHeights", this.savedRowHeights, ai);
				this.owner.applyEdit(abstractundoableedit);
			} else {
				CompoundEdit compoundedit = new CompoundEdit();
				ComponentMoveTracker.getInstance().commit(compoundedit);
				this.owner.applyEdit(compoundedit);
			}
		}
	}

	public final int getSectionHeight(int i) {
		ZSectionPeer zsectionpeer = this.owner.getReportPeer().getSectionPeer(i);
		return zsectionpeer.getHeight();
	}

	private void fireChange(String s) {
		ChangeEvent changeevent = new ChangeEvent(s);
		for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
			javax.swing.event.ChangeListener changelistener = (javax.swing.event.ChangeListener) iterator.next();
			changelistener.stateChanged(changeevent);
		}
	}

	static void fireChangeFor(TableSectionEditor editor, String s) {
		editor.fireChange(s);
	}

	TableSectionEditor(ReportPanel reportpanel) {
		this.listeners = new Vector();
		this.fireTask = new Runnable() {

			public final void run() {
				// Clearing the flag after firing allows the next scheduleChange to queue again.
				TableSectionEditor.fireChangeFor(TableSectionEditor.this, eventName);
				TableSectionEditor.this.scheduled = false;
			}
		};
		this.scheduled = false;
		this.owner = reportpanel;
	}

	ReportPanel owner;
	Vector listeners;
	String eventName;
	Runnable fireTask;
	boolean scheduled;
	int savedRowHeights[];
	private ZTablePeer tablePeer;

}
