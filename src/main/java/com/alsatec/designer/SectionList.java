/*
 * Tracks the section peers of a report and lays them out. Attach and detach calls keep an ordered
 * list of ZSectionPeer instances and ignore every other kind of peer. Given a report peer,
 * refreshPeer stacks the sections from the report's top margin, sizes them from the background
 * table's rows when there is one, and then sets the report peer's width and height so they enclose
 * the sections. computeHeight sums the section heights and ignores its argument.
 */
package com.alsatec.designer;

import com.alsatec.component.ZReport;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;

import java.util.Iterator;
import java.util.Vector;

public final class SectionList implements ComponentPeerHandler
{
    /**
     * List order is the top-to-bottom order refreshPeer uses when stacking sections.
     */
    Vector sections = new Vector();

    public final void attachPeer(ZComponentPeer peer)
    {
        if (peer instanceof ZSectionPeer)
        {
            sections.add(peer);
        }
    }

    public final ZSectionPeer[] getPeers()
    {
        return (ZSectionPeer[]) sections.toArray(new ZSectionPeer[0]);
    }

    public final int count()
    {
        return sections.size();
    }

    public final ZSectionPeer getPeer(int index)
    {
        return (ZSectionPeer) sections.get(index);
    }

    /**
     * An index at or past the end appends; a negative index reaches insertElementAt, which throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void attachPeerAt(ZComponentPeer peer, int index)
    {
        if (peer instanceof ZSectionPeer)
        {
            if (index > sections.size() - 1)
            {
                attachPeer(peer);
            }
            else
            {
                sections.insertElementAt(peer, index);
            }
        }
    }

    public final void detachPeer(ZComponentPeer peer)
    {
        sections.remove(peer);
    }

    // sections have no index here
    public final int indexOfPeer(ZComponentPeer peer)
    {
        return -1;
    }

    // the height of all sections
    public final int computeHeight(ZComponentPeer peer)
    {
        int result = 0;

        for (Iterator it = sections.iterator(); it.hasNext();)
        {
            ZSectionPeer sectionPeer = (ZSectionPeer) it.next();
            result += sectionPeer.getHeight();
        }

        return result;
    }

    public final void refreshPeer(ZComponentPeer peer)
    {
        // Only report peers are laid out; any other peer is ignored.
        if (!(peer instanceof ZReportPeer))
            return;

        ZReportPeer reportPeer = (ZReportPeer) peer;

        ZReport report = (ZReport) reportPeer.getTarget();

        int x = report.getLeftMargin();
        int y = report.getTopMargin();

        ZTable backgroundTable = report.getBackgroundTable();

        // With auto-fit and a background table, the width is the table's total width; otherwise it
        // is the report width minus both margins. Example: width 600, margins 20 and 30 give 550.
        int width = (reportPeer.isAutoFit()
                && backgroundTable != null ? backgroundTable.totalWidth()
                : report.getWidth() - report.getLeftMargin()
                        - report.getRightMargin());

        for (Iterator it2 = sections.iterator(); it2.hasNext();)
        {
            ZSectionPeer sectionPeer = (ZSectionPeer) it2.next();

            if (sectionPeer.getX() != x
                    || sectionPeer.getY() != y
                    || sectionPeer.getWidth() != width)
            {
                sectionPeer.setWidth(width);
                sectionPeer.setX(x);
                sectionPeer.setY(y);
                sectionPeer.setWidth(width);
            }

            // a section spans one or more rows of the background table
            int height;
            if (backgroundTable != null)
            {
                ZCell cell = (ZCell) sectionPeer.getTarget().getConstraints();
                height = 0;
                // The section's cell constraints give its first row and row span. Example: row 2
                // with rowSpan 2 sums the heights of rows 2 and 3.
                for (int i = 0; i < cell.rowSpan; i++)
                {
                    height += backgroundTable.getRowHeight(i + cell.row);
                }
            }
            else
            {
                // Without a background table, the section keeps its current height.
                height = sectionPeer.getHeight();
            }
            sectionPeer.setHeight(height);

            // Advancing y by each section's height places the next section directly below it.
            y += sectionPeer.getHeight();

        }

        if (backgroundTable != null)
        {
            // The background table peer is placed at the left and top margins, where the first
            // section starts.
            reportPeer.getChildPeer(backgroundTable).setX(x);
            reportPeer.getChildPeer(backgroundTable).setY(
                    ((ZReport) reportPeer.getTarget()).getTopMargin());
        }

        if (reportPeer.isAutoFit() && backgroundTable != null)
        {
            // In auto-fit mode the document page width follows the table width.
            report.getDocument().setPageWidth(width);
        }

        if (reportPeer.getWidth() != report.getWidth())
            reportPeer.setWidth(report.getWidth());

        // y began at the top margin and now includes every section, so the report height is top
        // margin plus section heights plus bottom margin.
        reportPeer.setHeight(y + report.getBottomMargin());

    }
}
