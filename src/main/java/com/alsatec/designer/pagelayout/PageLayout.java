/*
 * Positions the section labels of a PageList inside its page panel, stacking them top to bottom at
 * each section's height, and records a 6-pixel drag strip around each label's bottom edge for
 * DragHandle to hit-test.
 */
package com.alsatec.designer.pagelayout;

import com.alsatec.designer.TableSectionEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * 完成一个页面布局的定位
 */
public final class PageLayout implements LayoutManager {

	TableSectionEditor designer;

	PageRegion[] regions;

	PageLayout(TableSectionEditor designer) {
		this.designer = designer;
	}

	public final void addLayoutComponent(String name, Component comp) {
	}

	public final void removeLayoutComponent(Component comp) {
	}

	public final Dimension preferredLayoutSize(Container parent) {
		return parent.getPreferredSize();
	}

	public final Dimension minimumLayoutSize(Container parent) {
		return parent.getPreferredSize();
	}

	public final void layoutContainer(Container parent) {
		final PageList list = (PageList) parent.getParent();

		// Example: with a top margin of 30 and a first section 50 high, label 0 covers y 37 to 87
		// and its strip y 84 to 90; the rightmost 20 pixels are left for the vertical ruler.
		int y = designer.getTopMargin() + 7;
		int width = list.getWidth() - 20;

		regions = new PageRegion[designer.getSectionCount()];

		for (int i = 0; i < designer.getSectionCount(); i++) {
			Component c = list.getLabel(i);
			if (c != null) {
				final int height = designer.getSectionHeight(i);
				c.setBounds(0, y, width, height);
				y += height;

				regions[i] = new PageRegion(0, y - 3, width, 6, i);
			}
		}

		list.getRuler().setBounds(width, 7, 20, designer.getReportHeight());
	}

	public final PageRegion[] getRegions() {
		return regions;
	}
}
