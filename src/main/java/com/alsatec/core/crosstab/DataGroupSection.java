/*
 * Holds a cross tab's body sections, the detail and group totals, which share a single row cursor.
 * It prints them over and over as that cursor walks the evaluator's vertically grouped rows. On
 * each pass every section is refreshed, each visible one is printed shifted to the running offset,
 * and its width is added to that offset. The final offset is kept as the body width. addSection
 * wires the shared cursor into each section, so sections must be added before printing.
 */
package com.alsatec.core.crosstab;

import com.alsatec.core.ZUtil;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.RowsCursor;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 交叉表的纵分组部分,按行游标依次打印各分组段和明细段.
 *
 */
public class DataGroupSection {

    /**
     * Sections print in the order they were added.
     */
    Vector sections = new Vector();
    RowsCursor rows = new RowsCursor();
    Rectangle bounds = new Rectangle();

    private int width;

    protected boolean visible = true;

    /**
     * When true, the next pass of the inner loop skips rows.next and prints the same row again.
     */
    boolean needsAdvance = false;
    private static Logger logger = Logger.getLogger("ZCTDataGroupSection");
    private ZCrossTab crossTab;

    DataGroupSection( ZCrossTab crossTab ) {
        this.crossTab = crossTab;
    }


    /**
     * Any section that is not a GroupRowSection is cast to DetailSection, so another TabSection
     * subtype would throw ClassCastException.
     */
    void addSection( TabSection sct ) {
        this.sections.add(sct);

        if (sct instanceof GroupRowSection) {
            ((GroupRowSection) sct).setCursor(rows);
        } else {
            ((DetailSection) sct).setRows(rows);
        }

    }


    public void print( ZCompoundView senior, PrintContext context, Vector elements, Object[] parentGroups,
            int offset, CrossTabEvaluator crossContext ) {
        printSections(senior, context, elements, parentGroups, offset, crossContext);
    }


    /**
     * Reads the column with the given name at the cursor's current position.
     */
    public Object getValue( String name ) {
        if (rows != null) {
            RowSet rowSet = rows.getRowSet();

            return rowSet.getValueAt(rows.getPosition(), rowSet.getColumnIndex(name));
        }

        return null;
    }

    public int getWidth() {
        return width;
    }

    public void printSections( ZCompoundView senior, PrintContext context, Vector elements, Object[] ids,
            int offset, CrossTabEvaluator crossContext ) {
        // Every print restarts the cursor on the evaluator's finalRows.
        rows.reset(crossContext.getRows());

        TabSection sct = null;
        // Makes every section visible again before printing starts.
        resetSections();
        while (hasVisibleSection(rows)) {

            if (sct != null) {
                // Once sct is set, prints from the last section handled through to the end of the
                // list.
                for (int i = sections.indexOf(sct); i < sections.size(); i++) {
                    sct = (TabSection) sections.get(i);

                    if (sct.isVisible()) {
                        // Moves the section from its design position to the running offset. For
                        // example, an offset of 300 and a widthBefore of 120 give a shift of 180.
                        int moveOffset = offset - sct.widthBefore();
                        senior.add(new TranslateView(moveOffset, 0));

                        crossContext.setCurrentSection(sct);

                        sct.print(senior, context, elements);
                        senior.add(new TranslateView(-moveOffset, 0));
                        offset += sct.width();

                        // Set when the last visible section printed is not the detail section.
                        needsAdvance = !(sct instanceof DetailSection);
                    }

                }
            }

            do {

                // Advances one row per pass unless needsAdvance is set. At the end of the rows,
                // the break leaves the inner loop only.
                if (!needsAdvance) {
                    try {
                        if (rows.isAtEnd()) {
                            break; // return to the outer loop
                        }
                        rows.next();
                    } catch (DataException e) {
                        // A DataException is logged, cut to 500 characters, and the pass continues
                        // with the same row.
                        ZUtil.debug(logger, ZUtil.toString(e, 500));
                    }
                }
                needsAdvance = false;

                for (int i = 0; i < sections.size(); i++) {
                    sct = (TabSection) sections.get(i);

                    // Refresh runs before the visibility test, so a DetailSection's visibility
                    // follows the cursor.
                    sct.refresh();

                    if (sct.isVisible()) {
                        int moveOffset = offset - sct.widthBefore();
                        senior.add(new TranslateView(moveOffset, 0));

                        crossContext.setCurrentSection(sct);

                        sct.print(senior, context, elements);
                        senior.add(new TranslateView(-moveOffset, 0));
                        offset += sct.width();
                    }
                }

            } while (true);
        }

        // The width includes the starting offset, which is the header width when called from
        // CrossTabLayout.
        this.width = offset;
    }

    /**
     * The rows argument is not read; the result is true if any section is currently visible.
     */
    public boolean hasVisibleSection( RowsCursor rows ) {
        for (Iterator iter = sections.iterator(); iter.hasNext();) {
            TabSection sct = (TabSection) iter.next();

            if (sct.isVisible()) {
                return true;
            }
        }

        return false;
    }


    public void resetSections() {
        for (Iterator iter = sections.iterator(); iter.hasNext();) {
            TabSection sct1 = (TabSection) iter.next();

            sct1.reset();
        }
    }

    /**
     * Sums each section's design width once, however many times the sections print.
     */
    public int sectionWidth() {
        int width = 0;
        for (Iterator iter = sections.iterator(); iter.hasNext();) {
            TabSection element = (TabSection) iter.next();
            width += element.width();
        }
        return width;
    }

    /**
     * Each GroupRowSection is keyed by the column name of its group column in rowSet, and detail
     * sections are skipped.
     */
    public void indexSections( Map grpSections, RowSet rowSet ) {
        for (Iterator iter = sections.iterator(); iter.hasNext();) {
            Object section = iter.next();
            if (section instanceof GroupRowSection) {
                GroupRowSection grpSection = (GroupRowSection) section;
                grpSections.put(rowSet.getColumnName(grpSection.getGroupColumn()), grpSection);
            }
        }
    }
}
