/*
 * Splits crosstab columns into a left section, a center group repeated per data row, and an
 * optional right section, using the widths from getVerticalSections in column order. The first
 * entry is the left width and the last the right width; between them come the data cell and
 * group-row sections, ordered by isVerticalGroupFirst. layout prints the left, then the center
 * from the left width, then the right shifted past the center.
 */
package com.alsatec.core.crosstab;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.OffsetView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.rowset.ZRowSet;

import java.util.Map;
import java.util.Vector;

public final class CrossTabLayout {

	CrossTabSection leftSection, rightSection;

	SectionGroup centerGroup; // 中间的数据列

	public CrossTabLayout(ZCrossTab crossTab) {
		int[] sections = crossTab.getVerticalSections();

		int columnIndex = 0;

		leftSection = new CrossTabSection(crossTab, columnIndex, columnIndex + sections[0] - 1);

		columnIndex += sections[0];

		centerGroup = new SectionGroup(crossTab);

		if (!crossTab.isVerticalGroupFirst()) {

			centerGroup.addSection(new CrossTabDataCell(crossTab, columnIndex, columnIndex + sections[1] - 1));

			columnIndex += sections[1];

			// Group indices count down as band indices rise and drop even for empty bands, so band
			// 2 maps to group size minus 2.
			int gIndex = crossTab.getVerticalGroups().size() - 2; // last group

			int[] groups = new int[crossTab.getVerticalGroups().size() - 1];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = i;
			}

			for (int i = 2; i < sections.length - 1; i++) {
				if (sections[i] > 0) {
					centerGroup.addSection(new GroupRowSection(crossTab, columnIndex, columnIndex + sections[i] - 1, groups, gIndex, true));

					columnIndex += sections[i];
				}

				gIndex--;
			}

		} else {
			int[] groups = new int[crossTab.getVerticalGroups().size() - 1];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = i;
			}

			for (int i = 1; i < sections.length - 2; i++) {
				if (sections[i] > 0) {
					// Here the group index is i-2, so band 1 gets -1; e.g. widths {1,1,2,1,1} give
					// left column 0, group rows at column 1 and columns 2-3, the data cell at
					// column 4 and the right at column 5.
					GroupRowSection rds = new GroupRowSection(crossTab, columnIndex, columnIndex + sections[i] - 1, groups, i - 2, false);

					centerGroup.addSection(rds);

					columnIndex += sections[i];
				}
			}

			// the last one, the data detail
			centerGroup.addSection(new CrossTabDataCell(crossTab, columnIndex, columnIndex + sections[sections.length - 2] - 1));

			columnIndex += sections[sections.length - 2];

		}



		if (sections[sections.length - 1] > 0) {
			rightSection = new CrossTabSection(crossTab, columnIndex, columnIndex + sections[sections.length - 1] - 1);
		}

	}

	public final void registerSections(Map sectionsByKey, ZRowSet dataset) {
		sectionsByKey.put(CrossTabEvaluator.emptyMarker, leftSection);
		centerGroup.registerKeys(sectionsByKey, dataset);

	}

	protected final ZView layout(ZCompoundView zp, PrintContext context, Vector comps, CrossTabEvaluator tabRows) {
		int xOffset = 0;
		if (leftSection != null) {

			// register the section
			tabRows.setCurrentSection(leftSection);

			leftSection.printComponents(zp, context, comps);

			xOffset += leftSection.getSpanWidth();
		}

		// 数据从offset开始

		if (centerGroup != null) {
			centerGroup.print(zp, context, comps, null, xOffset, tabRows); // 在centerGroup中, 得到了片段的数值
		}

		int centerWidth = centerGroup.getWidth();

		if (rightSection != null) {
			// The center width already includes the left width, so left 50 plus three 30-wide
			// repeats gives 140, and a right section designed at x 80 is shifted by 60 to sit at
			// 140.
			int rightOffset = centerWidth - rightSection.getLeftWidth();

			// register the section
			zp.addView(new OffsetView(rightOffset, 0));

			tabRows.setCurrentSection(rightSection);
			rightSection.printComponents(zp, context, comps);

			zp.addView(new OffsetView(-rightOffset, 0));

		}

		return null;
	}

}
