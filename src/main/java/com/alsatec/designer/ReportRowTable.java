package com.alsatec.designer;

import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.table.ZTable;

public class ReportRowTable extends ZTable {
	ZReport report;

	public ReportRowTable(ZReport report) {
		super();
		this.report = report;
	}

	/**
	 * Sum of the row counts of the first table of every section.
	 */
	public int getRowCount() {
		ZSection[] sections = report.getSection();
		int count = 0;
		for (int i = 0; i < sections.length; i++) {
			ZSection s = sections[i];
			// Each section's child 0 must be a ZTable.
			ZTable t = (ZTable) s.getChild(0);
			count += t.getRowCount();
		}
		return count;
	}

	/**
	 * Height of a row counted across all sections, or -1 if there is no such row.
	 */
	public int getRowHeight(int row) {
		// Rows are numbered across sections in order: with sections of 3 and 2 rows, row 4 is row
		// 1 of the second.
		ZSection[] sections = report.getSection();
		int k = 0;
		for (int i = 0; i < sections.length; i++) {
			ZSection s = sections[i];
			ZTable t = (ZTable) s.getChild(0);
			for (int j = 0; j < t.getRowCount(); j++) {
				if (k == row) {
					return t.getRowHeight(j);
				}
				k++;
			}
		}
		return -1;
	}
}
