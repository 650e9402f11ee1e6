/*
 * Lets a section editor read and change report section heights, and turns each drag gesture into
 * one undo step. setSectionHeight resizes a section either through table rows or by setting its
 * height directly. A "prepare.change" event clears the previous gesture's state, and "change.done"
 * records either a row-height edit or the moves collected by ComponentMoveTracker. scheduleChange
 * delivers a named change to listeners on the Swing event thread.
 */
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
	 * Only the first name given before the queued task runs is delivered; calls made in between
	 * are dropped until fireTask clears the flag.
	 */
	public final void scheduleChange(String name) {
		if (!scheduled) {
			eventName = name;
			SwingUtilities.invokeLater(fireTask);
			scheduled = true;
		}
	}

	/**
	 * Report-derived sizes here and below fall back to 0 when no report or report peer is loaded.
	 */
	public final int getTopMargin() {
		ZReport report = this.owner.getReport();
		if (report == null)
			return 0;

		return report.getTopMargin();
	}

	public final int getReportWidth() {
		ZReportPeer reportPeer = this.owner.getReportPeer();
		if (reportPeer == null)
			return 0;

		return reportPeer.getWidth();
	}

	public final int getReportHeight() {
		ZReportPeer reportPeer = this.owner.getReportPeer();
		if (reportPeer == null)
			return 0;

		return reportPeer.getHeight();
	}

	public final int getSectionCount() {
		ZReportPeer reportPeer = this.owner.getReportPeer();
		if (reportPeer == null)
			return 0;

		return reportPeer.getSectionCount();
	}

	public final Component getEditorComponent() {
		return this.owner.owner;
	}

	/**
	 * A section whose only child is a table spreads the height over that table's rows. A section
	 * with cell constraints uses the background-table rows its cell spans, e.g. row 2 with rowSpan
	 * 3 covers rows 2 to 4. Any other section takes the height directly. The chosen table peer is
	 * kept for the undo step.
	 */
	public final void setSectionHeight(int index, int height) {
		ZSectionPeer sectionPeer = this.owner.getReportPeer().getSectionPeer(index);
		ZSection section = (ZSection) sectionPeer.getTarget();
		ZTable table = null;
		if (section.isSingleChild()) {
			int k = 0;
			table = (ZTable) section.getChild(k);
			this.tablePeer = (ZTablePeer) sectionPeer.getChild(k);
			this.applyRowHeights(height, table, 0, table.getRowCount() - 1);
		} else if (section.getConstraints() != null) {
			table = sectionPeer.getOwner().getReport().getBackgroundTable();
			this.tablePeer = (ZTablePeer) this.owner.getReportPeer().getChildPeer(table);
			ZCell cell = (ZCell) section.getConstraints();
			this.applyRowHeights(height, table, cell.row, cell.row + cell.rowSpan - 1);
		} else {
			sectionPeer = this.owner.getReportPeer().getSectionPeer(index);
			sectionPeer.setHeight(height);
		}
		this.owner.getReportPeer().validate();
	}

	private void applyRowHeights(int height, ZTable table, int first, int last) {
		// Rows first..last-1 keep their heights and row last takes the remainder, never below 0. Example:
		// rows 20 and 30 with a target of 100 set the last row to 50. A target of 40 sets it to 0.
		int sum = sumRowHeights(table, first, last - 1);
		// The snapshot is taken only on the first resize after "prepare.change" nulls it, so it
		// holds the heights from before the gesture.
		if (this.savedRowHeights == null) {
			this.savedRowHeights = new int[table.getRowCount()];
			System.arraycopy(table.getRowHeights(), 0, this.savedRowHeights, 0, this.savedRowHeights.length);
		}
		if (sum > height)
			this.tablePeer.setRowHeight(last, 0);
		else
			this.tablePeer.setRowHeight(last, height - sum);
	}

	/**
	 * The range is inclusive; when last is below first the sum is 0, so a one-row range gives that
	 * row the full height.
	 */
	private static int sumRowHeights(ZTable table, int first, int last) {
		int sum = 0;
		for (int row = first; row <= last; row++)
			sum += table.getRowHeight(row);

		return sum;
	}

	public final String getSectionName(int index) {
		ZSectionPeer sectionPeer = this.owner.getReportPeer().getSectionPeer(index);
		return sectionPeer.getTarget().toString();
	}

	public final void addChangeListener(ChangeListener listener) {
		this.listeners.add(listener);
	}

	public final void handleEvent(String name) {
		// Names are compared with ==, so only the same String instance, such as an interned
		// literal, matches.
		if (name == "prepare.change") {
			this.tablePeer = null;
			this.savedRowHeights = null;
			ComponentMoveTracker.getInstance().reset();
			return;
		}
		// A non-null tablePeer means rows were resized in this gesture; otherwise the tracked
		// component moves become the undo step.
		if (name == "change.done") {
			if (this.tablePeer != null) {
				ZTable table = (ZTable) this.tablePeer.getTarget();
				int rowHeights[] = new int[table.getRowCount()];
				System.arraycopy(table.getRowHeights(), 0, rowHeights, 0, rowHeights.length);
				AbstractUndoableEdit edit = new PropertyEdit(this.tablePeer, "RowHeights", this.savedRowHeights, rowHeights);
				this.owner.applyEdit(edit);
			} else {
				CompoundEdit edit = new CompoundEdit();
				ComponentMoveTracker.getInstance().commit(edit);
				this.owner.applyEdit(edit);
			}
		}
	}

	public final int getSectionHeight(int index) {
		ZSectionPeer sectionPeer = this.owner.getReportPeer().getSectionPeer(index);
		return sectionPeer.getHeight();
	}

	/**
	 * The change name is the event source, and listeners run in the order they were added.
	 */
	private void fireChange(String name) {
		ChangeEvent event = new ChangeEvent(name);
		for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
			javax.swing.event.ChangeListener listener = (javax.swing.event.ChangeListener) iterator.next();
			listener.stateChanged(event);
		}
	}

	static void fireChangeFor(TableSectionEditor editor, String name) {
		editor.fireChange(name);
	}

	TableSectionEditor(ReportPanel owner) {
		this.listeners = new Vector();
		// fireTask reads eventName when it runs, not when it was queued.
		this.fireTask = new Runnable() {

			public final void run() {
				TableSectionEditor.fireChangeFor(TableSectionEditor.this, eventName);
				TableSectionEditor.this.scheduled = false;
			}
		};
		this.scheduled = false;
		this.owner = owner;
	}

	ReportPanel owner;
	Vector listeners;
	String eventName;
	Runnable fireTask;
	boolean scheduled;
	int savedRowHeights[];
	private ZTablePeer tablePeer;

}
