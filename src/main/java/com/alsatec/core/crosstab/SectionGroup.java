/*
 * Lays out the crosstab's center columns by repeating its sections horizontally, one pass per data
 * row. All sections share one row cursor, wired in by addSection; printRows resets it to the
 * evaluator's rows, makes every section visible, then for each row advances the cursor, lets each
 * section prepare, and prints the visible ones left to right, moving the start x by each span
 * width. The final x is kept as width.
 */
package com.alsatec.core.crosstab;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.ZRowSet;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public final class SectionGroup {

	Vector sections = new Vector(); // the sections

	RowsCursor rowSet = new RowsCursor();

	private Rectangle bounds = new Rectangle();

	private int width;

	// true when the last printed section was not the data cell
	boolean lastWasGroup = false;

	private static Logger logger = Logger.getLogger("ZCTDataGroupSection");

	SectionGroup(ZCrossTab config) {

	}

	final void addSection(CrossTabSection sct) {
		sections.add(sct);
		if (sct instanceof GroupRowSection) {
			GroupRowSection rgs = (GroupRowSection) sct;
			rgs.setCursor(this.rowSet);
		} else {
			// Anything that is not a GroupRowSection must be a CrossTabDataCell.
			CrossTabDataCell rds = (CrossTabDataCell) sct;
			rds.setRowSet(this.rowSet);
		}
	}

	/**
	 * The last int is the x where printing starts.
	 */
	public final void print(ZCompoundView par, PrintContext context, Vector components, Object[] keys,
			int rightSectionsWidth, CrossTabEvaluator positionTracker) {

		printRows(par, context, components, rightSectionsWidth, positionTracker);
	}

	public final int getWidth() {
		return width;
	}

	/**
	 * 从startX开始逐行打印各区段，并记录打印后的总宽度
	 */
	private void printRows(ZCompoundView par, PrintContext context, Vector components, int startX, CrossTabEvaluator positionTracker) {
		rowSet.reset(positionTracker.getRows());
		CrossTabSection lastOne = null;

		resetSections();

		while (anyVisible()) {
			if (lastOne != null) {
				// Continuation pass: prints the visible sections after the one last printed, and
				// records in lastWasGroup whether the last of them was not the data cell.
				int p = sections.indexOf(lastOne);
				for (int i = p + 1; i < sections.size(); i++) {
					lastOne = (CrossTabSection) sections.get(i);
					if (lastOne.isVisible()) {
						// The offset moves a section from its design position to the current x:
						// left width 120 at startX 200 gives an offset of 80.
						int xOffset = startX - lastOne.getLeftWidth();

						par.addView(new OffsetView(xOffset, 0));
						positionTracker.setCurrentSection(lastOne);
						lastOne.printComponents(par, context, components);

						par.addView(new OffsetView(-xOffset, 0));
						startX += lastOne.getSpanWidth();

						lastWasGroup = !(lastOne instanceof CrossTabDataCell);
					}
				}
			}

			while (true) {
				// The cursor advances only when the previous section was the data cell; after a
				// group section the next pass reuses the current row.
				if (!lastWasGroup) {
					if (rowSet.isEnd()) {
						break;
					}

					rowSet.next();
				}
				lastWasGroup = false;

				for (int i = 0; i < sections.size(); i++) {
					lastOne = (CrossTabSection) sections.get(i);
					lastOne.prepare();
					if (lastOne.isVisible()) {
						int xOffset = startX - lastOne.getLeftWidth();

						par.addView(new OffsetView(xOffset, 0));
						positionTracker.setCurrentSection(lastOne);
						lastOne.printComponents(par, context, components);

						par.addView(new OffsetView(-xOffset, 0));

						startX += lastOne.getSpanWidth();
					}
				}
			}
		}

		// Width is the final x, so it includes the start x passed in.
		this.width = startX;
	}

	private boolean anyVisible() {
		for (Iterator itr = sections.iterator(); itr.hasNext();) {
			if (((CrossTabSection) itr.next()).isVisible()) {
				return true;
			}
		}
		return false;
	}

	private void resetSections() {
		for (Iterator itr = sections.iterator(); itr.hasNext();) {
			((CrossTabSection) itr.next()).makeVisible();

		}
	}

	public final void registerKeys(Map sectionsByKey, ZRowSet dataset) {
		// collect the key
		for (Iterator itr = sections.iterator(); itr.hasNext();) {
			Object ele;

			// Data cells get no key.
			if ((ele = itr.next()) instanceof GroupRowSection) {
				GroupRowSection ds = (GroupRowSection) ele;
				// Detail-only group sections and the total over all groups get no key. Others are
				// keyed by the dataset column title.
				if (!ds.isDetailOnly() && ds.getGroupColumn() >= 0) {
					sectionsByKey.put(dataset.getColumnTitle(ds.getGroupColumn()), ds);
				}

			}
		}
	}

}
