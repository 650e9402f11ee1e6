/*
 * Sizes and places section peers. A section with a single child has that child pinned to its
 * top-left corner. Content height is the lowest bottom edge among the children. The chosen section
 * height is the page height for fill-height sections, the table's total height for single-table
 * sections, and otherwise the larger of the requested height and the content height, capped at the
 * page height.
 */
package com.alsatec.designer;

import com.alsatec.component.ZReport;
import com.alsatec.component.ZSection;
import com.alsatec.core.table.ZTable;

/**
 * 节布局帮助类
 */
public class SectionLayoutHelper extends EmptySectionListener {

    public void refreshPeer(ZComponentPeer peer) {
        ZSection zSection = (ZSection) peer.getTarget();

        if (zSection.isSingleChild()) {
            // The only table of a single-child section always sits at (0,0) inside it.
            peer.getChild(0).setX(0);
            peer.getChild(0).setY(0);
        }

        // adjust height
        peer.setHeight(peer.getHeight());

    }

    /**
     * @param peer
     * @return
     */
    public int getContentHeight(ZComponentPeer peer) {
        // The largest y + height among the children, or 0 when there are none: children at (y 10,
        // h 20) and (y 40, h 5) give 45.
        int max = 0;
        for (int i = 0; i < peer.getChildCount(); i++) {
            ZComponentPeer child = peer.getChild(i);
            int height = child.getY() + child.getHeight();
            if (height >= max) {
                max = height;
            }
        }
        return max;
    }

    /**
     * @param peer
     * @param value
     * @return
     */
    public int getSectionHeight(ZSectionPeer peer, int value) {
        ZReport report = (ZReport) peer.getParent().getTarget();
        ZSection section = (ZSection) peer.getTarget();

        // With no report, a fill-height section falls through to the checks below.
        if (section.isFillHeight() && report != null)
            value = report.getPageHeight();
        else if (section.isSingleChild()) {
            ZTable table = (ZTable) section.getChild(0);
            value = table.totalHeight();
        } else {
            // With value 100, content 150 and page 800 the result is 150; with content 900 it is
            // capped at 800.
            int point = getContentHeight(peer);
            // size to biggest
            if (point > value) {
                value = point;
            }
            // restrict to page size
            if (report != null && report.getPageHeight() < value) {
                value = report.getPageHeight();
            }
        }

        return value;
    }

    /**
     * @param table
     * @return
     */
    int getTableHeight(ZTable table) {
        // Adds the height of every row of the table.
        int height = 0;

        for (int i = 0; i < table.getRowCount(); i++) {
            height += table.getRowHeight(i);
        }

        return height;
    }
}
