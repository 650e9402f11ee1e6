/*
 * Represents the report page in the designer, backed by a ZReportDocument that holds the margins,
 * page size, orientation, columns, title, visibility flags and hooks; nearly every property here
 * reads or writes that document. The report's height is the margins plus the heights of its
 * section children, and its width is the page width. Painting draws nothing for the report itself.
 * It clips to the area inside the margins, lets each section update its background in the order
 * ZOrderComparator gives, and then paints all children through the superclass.
 */
package com.alsatec.component;

import com.alsatec.core.ZAccessPermission;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.table.ZTable;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class ZReport extends ZComponent {

	/**
	 * Must be non-null, since every delegating getter and setter, including getWidth and
	 * getHeight, dereferences it.
	 */
	private ZReportDocument document;

	public ZAccessPermission getPermission() {
		return document.getPermission();
	}

	public void setPermission(ZAccessPermission permission) {
		document.setPermission(permission);
	}

	public ZReport(ZReportDocument document) {
		this.document = document;
	}

	public int getHeight() {
		// Adds the top and bottom margins to each section's height; other children do not count.
		// With margins of 20 and 20 and sections of 100 and 50, the height is 190.
		int sum = 0;
		ZSection[] gs = getSection();
		sum += getTopMargin() + getBottomMargin();

		for (int j = 0; j < gs.length; j++) {
			sum += gs[j].getHeight();

		}
		return sum;
	}

	public ZSection[] getSection() {
		// Collects the children that are sections, in child order, into a new array on each call.
		Vector<ZSection> gs = new Vector<ZSection>();
		Iterator iter = getChildren().iterator();
		while (iter.hasNext()) {
			Object o = iter.next();

			if (o instanceof ZSection) {
				gs.add((ZSection) o);
			}
		}
		ZSection[] sections = gs.toArray(new ZSection[0]);
		return sections;
	}

	public ZComponent[] getChildrenButSection() {
		Vector<ZComponent> gs = new Vector<ZComponent>();
		Iterator iter = getChildren().iterator();
		while (iter.hasNext()) {
			Object o = iter.next();

			// Every child that is not a section is cast to ZComponent, so all children are
			// expected to be components.
			if (!(o instanceof ZSection)) {
				gs.add((ZComponent) o);
			}
		}
		return gs.toArray(new ZComponent[0]);
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.TITLE,
				ZComponentConstants.LEFT_MARGIN, ZComponentConstants.TOP_MARGIN,
				ZComponentConstants.RIGHT_MARGIN, ZComponentConstants.BOTTOM_MARGIN,
				ZComponentConstants.PAGE_WIDTH, ZComponentConstants.PAGE_HEIGHT,
				ZComponentConstants.ORIENTATION, ZComponentConstants.COLUMN_COUNT,
				ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT };
	}

	public void paint(Graphics2D g) {
		paintComponent(g);

		int left = document.getLeftMargin();
		int top = document.getTopMargin();
		int right = document.getRightMargin();
		int bottom = document.getBottomMargin();

		Graphics2D gBoundary = (Graphics2D) g.create();
		// The clip starts at the left and top margins and spans the page less both side margins,
		// plus one pixel; for a 600-wide page with margins of 50, the width is 501. A copy of the
		// graphics holds the clip, so the caller's context is unchanged after dispose.
		gBoundary.clipRect(left, top, this.getWidth() - left - right + 1, this.getHeight() - top
				- bottom + 1);
		paintChildren(gBoundary);
		gBoundary.dispose();
	}

	public int getWidth() {
		return document.getPageWidth();
	}

	public void paintChildren(Graphics2D g) {
		// Nothing is painted when there are no children.
		if (this.getChildren() != null && !this.getChildren().isEmpty()) {
			Rectangle bounds = this.getBounds();
			Graphics2D g2 = (Graphics2D) g.create();
			// Section backgrounds are drawn on a copy translated to the report's origin; the
			// children themselves are then painted with the untranslated graphics passed in.
			g2.translate(bounds.x, bounds.y);
			ZSection[] sections = getSection();
			// Sections are sorted with ZOrderComparator, so all backgrounds are updated in that
			// order before any child is painted.
			Arrays.sort(sections, ZOrderComparator.getInstance());
			for (int i = 0; i < sections.length; i++) {
				sections[i].updateBackground(g2);
			}
			g2.dispose();
			super.paintChildren(g);
		}
	}

	/**
	 * The report paints nothing of its own; only section backgrounds and children appear.
	 */
	public void paintComponent(Graphics2D g) {
	}

	// ///////////////////////////////////屬性////////////////////////////////////
	/**
	 * 下空间
	 */
	public int getBottomMargin() {
		return document.getBottomMargin();
	}

	public void setBottomMargin(int bottomMargin) {
		document.setBottomMargin(bottomMargin);
	}

	/**
	 * 左空间
	 */
	public int getLeftMargin() {
		return document.getLeftMargin();
	}

	public void setLeftMargin(int leftMargin) {
		document.setLeftMargin(leftMargin);
	}

	public int getOrientation() {
		return document.getOrientation();
	}

	public void setOrientation(int orientation) {
		document.setOrientation(orientation);
	}

	public int getPageHeight() {
		return document.getPageHeight();
	}

	public void setPageHeight(int pageHeight) {
		document.setPageHeight(pageHeight);
	}

	public int getTopMargin() {
		return document.getTopMargin();
	}

	public int getRightMargin() {
		return document.getRightMargin();
	}

	public void setRightMargin(int rightMargin) {
		document.setRightMargin(rightMargin);
	}

	public void setTopMargin(int topMargin) {
		document.setTopMargin(topMargin);
	}

	public int getPageWidth() {
		return document.getPageWidth();
	}

	public void setPageWidth(int pageWidth) {
		document.setPageWidth(pageWidth);
	}

	public ZReportDocument getDocument() {
		return document;
	}

	public boolean isPageFooterVisible() {
		return document.isPageFooterVisible();
	}

	/**
	 * @return Returns the pageHeaderVisible.
	 */
	public boolean isPageHeaderVisible() {
		return document.isPageHeaderVisible();
	}

	/**
	 * @return Returns the reportFooterVisible.
	 */
	public boolean isReportFooterVisible() {
		return document.isReportFooterVisible();
	}

	/**
	 * @return Returns the reportHeaderVisible.
	 */
	public boolean isReportHeaderVisible() {
		return document.isReportHeaderVisible();
	}

	/**
	 * @param pageFooterVisible
	 *            The pageFooterVisible to set.
	 */
	public void setPageFooterVisible(boolean pageFooterVisible) {
		document.setPageFooterVisible(pageFooterVisible);
	}

	/**
	 * @param pageHeaderVisible
	 *            The pageHeaderVisible to set.
	 */
	public void setPageHeaderVisible(boolean pageHeaderVisible) {
		document.setPageHeaderVisible(pageHeaderVisible);
	}

	public void setReportFooterVisible(boolean reportFooterVisible) {
		document.setReportFooterVisible(reportFooterVisible);
	}

	public void setReportHeaderVisible(boolean reportHeaderVisible) {
		document.setReportHeaderVisible(reportHeaderVisible);
	}

	public String getTitle() {
		return document.getTitle();
	}

	public void setTitle(String title) {
		document.setTitle(title);
	}

	public int getColumnCount() {
		return document.getColumnCount();
	}

	/**
	 * @return Returns the columnSpacing.
	 */
	public int getColumnSpacing() {
		return document.getColumnSpacing();
	}

	public void setColumnCount(int columnCount) {
		document.setColumnCount(columnCount);
	}

	public void setColumnSpacing(int columnSpacing) {
		document.setColumnSpacing(columnSpacing);
	}

	public String getAfterPrint() {
		return document.getAfterPrint();
	}

	/**
	 * @return Returns the beforePrint.
	 */
	public String getBeforePrint() {
		return document.getBeforePrint();
	}

	/**
	 * @param afterPrint
	 *            The afterPrint to set.
	 */
	public void setAfterPrint(String afterPrint) {
		document.setAfterPrint(afterPrint);
	}

	/**
	 * @param beforePrint
	 *            The beforePrint to set.
	 */
	public void setBeforePrint(String beforePrint) {
		document.setBeforePrint(beforePrint);
	}

	public ZTable getBackgroundTable() {
		return document.getBackgroundTable();
	}

	public String getFreezingFlag() {
		return document.getFreezingFlag();
	}

	public void setFreezingFlag(String freezingFlag) {
		document.setFreezingFlag(freezingFlag);
	}

}
