/*
 * A report root component whose layout properties live in a shared ZReportDocument. Nearly every
 * getter and setter forwards to that document, so it must be set through the constructor before
 * any call. Children split into sections and other components, the height is the margins plus the
 * section heights, and the width is the document's page width. Painting clips to the area inside
 * the margins, draws each section's background in z-order, and then lets the inherited child
 * painting draw the contents on top.
 */
package com.alsatec.component;

import com.alsatec.core.ZAccessPermission;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.table.ZTable;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

public class ZReport extends ZComponent {

    /**
     * Never reassigned after construction. A null document makes every delegating member throw
     * NullPointerException.
     */
    private ZReportDocument document;
    
    public ZAccessPermission getPermission() {
        return document.getPermission();
    }
    public void setPermission(ZAccessPermission permission) {
        document.setPermission(permission);
    }

    public ZReport( ZReportDocument document) {
        this.document = document;
    }

    /**
     * Example: a top margin of 20, a bottom margin of 30 and sections of 50 and 100 give 200.
     * Non-section children do not add to the height.
     */
    public int getHeight() {

        ZSection[] sections = getSection();
        int h = getTopMargin() + getBottomMargin();
        for(int i = 0; i < sections.length; i++) {
            h += sections[i].getHeight();
        }
        return h;
    }

    /**
     * Keeps children in their getChildren order. An empty result is a zero-length array, not null,
     * so callers can loop without checks.
     */
    public ZSection[] getSection() {
        Vector v = new Vector();
        for(Object obj : getChildren()) {
            if(obj instanceof ZSection) {
                v.add(obj);
            }
        }
        return (ZSection[]) v.toArray(new ZSection[0]);
    }

    /**
     * The complement of getSection: every child that is not a ZSection, in child order.
     */
    public ZComponent[] getChildrenButSection() {
        Vector v = new Vector();
        for(Object obj : getChildren()) {
            if(!(obj instanceof ZSection)) {
                v.add(obj);
            }
        }
        return (ZComponent[]) v.toArray(new ZComponent[0]);
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {
                ZComponentConstants._NAME,
                ZComponentConstants._TITLE,
                ZComponentConstants._LEFT_MARGIN,
                ZComponentConstants._TOP_MARGIN,
                ZComponentConstants._RIGHT_MARGIN,
                ZComponentConstants._BOTTOM_MARGIN,
                ZComponentConstants._COLUMN_COUNT,
                ZComponentConstants._COLUMN_SPACING,
                ZComponentConstants._PERMISSION,
                ZComponentConstants._AFTERPRINT,
                ZComponentConstants._BEFOREPRINT
        };
    }

    public void paintComponent(Graphics2D g) {

    }

    /**
     * paintComponent is empty here, so only the children draw. They go through a copy of g so the
     * clip does not leak to the caller.
     */
    public void paint(Graphics2D g) {

        paintComponent(g);
        int ml = document.getLeftMargin();
        int mt = document.getTopMargin();
        int mr = document.getRightMargin();
        int mb = document.getBottomMargin();

        Graphics2D clipped = (Graphics2D) g.create();

        // The +1 keeps the right and bottom edge pixels inside the clip. With a page width of 600
        // and side margins of 20 each, the clip is 561 wide. The height comes from getHeight,
        // which already adds both margins, so subtracting them leaves the section heights plus 1.
        clipped.clipRect(ml, mt, (this.getWidth() - ml - mr) + 1, (this.getHeight() - mt - mb) + 1);

        paintChildren(clipped);

        clipped.dispose();

    }

    /**
     * The width follows the document's page width rather than any width stored on the component.
     */
    public int getWidth() {
        return document.getPageWidth();
    }

    public void paintChildren(Graphics2D g) {

        // With no children there is nothing to paint, not even section backgrounds.
        if (this.getChildren() == null || this.getChildren().isEmpty()) {
            return;
        }
        Rectangle bounds = getBounds();
       
        // Backgrounds are drawn on a translated copy so the offset by the report's own bounds does
        // not affect super.paintChildren below.
        Graphics2D  insG=(Graphics2D) g.create();
        insG.translate(bounds.x, bounds.y);
        
        // paint section background and borders
        ZSection[] sections = getSection();
        // Sorting by ZOrderComparator decides which section background is drawn over which where
        // they overlap. The copy is disposed before the children are painted over the backgrounds.
        Arrays.sort(sections, ZOrderComparator.getInstance());

        for(int i = 0; i < sections.length; i++) {
            sections[i].updateBackground(insG);
        } 
        insG.dispose();
        
        super.paintChildren(g);

    }
    
    /**
     * The margin, orientation, page, visibility, title, column and print-hook accessors below hold
     * no state of their own. Each one reads or writes the shared document.
     */
    public int getBottomMargin() {
        return document.getBottomMargin();
    }

    public void setBottomMargin(int bottomMargin) {
        document.setBottomMargin(bottomMargin);
    }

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

    public boolean isPageHeaderVisible() {
        return document.isPageHeaderVisible();
    }

    public boolean isReportFooterVisible() {
        return document.isReportFooterVisible();
    }

    public boolean isReportHeaderVisible() {
        return document.isReportHeaderVisible();
    }

    public void setPageFooterVisible(boolean pageFooterVisible) {
        document.setPageFooterVisible(pageFooterVisible);
    }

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

    public String getBeforePrint() {
        return document.getBeforePrint();
    }

    public void setAfterPrint(String afterPrint) {
        document.setAfterPrint(afterPrint);
    }

    public void setBeforePrint(String beforePrint) {
        document.setBeforePrint(beforePrint);
    }

    public ZTable getBackgroundTable() {
        return document.getBackgroundTable();
    }
}
