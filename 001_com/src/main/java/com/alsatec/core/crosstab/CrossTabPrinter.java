/*
 * Prints a cross-tab as a header section, a list of body sections and a footer section, all built
 * once in the constructor from the cross-tab's per-section row counts. initSections slices those
 * rows into consecutive ranges and hands every section the same CrossTabEvaluator, then registers
 * section maps with it. print switches the expression context into the evaluator's name space and
 * delegates to printRow, which prints header, then body, then footer. Each printed section shifts
 * remainingBounds down and adds to usedHeight.
 */
package com.alsatec.core.crosstab;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.DataGroupPrinter;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.printer.PrintElement;
import com.alsatec.core.printer.Printable2;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rows.RowsCursor;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CrossTabPrinter implements Printable2, PrintElement {

    private static Logger logger = Logger.getLogger("A");

    private static String marker = "_C_t_D_g_9";

    private ExpressionContext printContext;

    /**
     * Starts empty; every printed section moves y down and shrinks height by that section's
     * height, and getBounds returns this same instance.
     */
    private Rectangle remainingBounds = new Rectangle();

    /**
     * Holds the body sections in print order; its rows are bound on the first printRow call, not
     * here.
     */
    private DataGroupPrinter bodySection = new DataGroupPrinter();

    private PrintElement headerSection;

    private PrintElement footerSection;

    /**
     * Height consumed by the latest print call, reported by getHeight.
     */
    private int usedHeight;

    /**
     * Passed as the height limit to printGroup and never changed in this class.
     */
    private int maxSectionHeight = Integer.MAX_VALUE;

    private ZCrossTab crossTab;

    /**
     * Shared by header, body and footer sections; supplies the name space and rows and receives
     * the section maps.
     */
    CrossTabEvaluator crossTabContext;

    public CrossTabPrinter(final ZCrossTab crossTab, final ExpressionContext printContext) {
        this.crossTab = crossTab;
        this.printContext = printContext;
        // Must run after printContext is assigned, since the evaluator is created from it.
        initSections(crossTab);
    }

    @Override
    public void print(final ZCompoundView view) {
        // Nothing is printed, and the name space is left untouched, once no section has rows left.
        if (!containsRow(this.printContext)) {
            return;
        }

        // Evaluate within the cross-tab's name space while printing.
        printContext.setNameSpace(this.crossTabContext.getNameSpace());

        // Reset so getHeight reports only this call's output.
        usedHeight = 0;
        printRow(view, printContext);

        // Only reached when printRow returns normally; an exception would leave the cross-tab name
        // space active.
        printContext.restoreNameSpace();
    }

    @Override
    public boolean isVisibleAt(final int rowIndex, final ZComponent comp) {
        return isRowVisible(rowIndex);
    }

    @Override
    public boolean isPrintable(final PrintContext cellContext) {
        return true;
    }

    @Override
    public Rectangle getBounds() {
        return remainingBounds;
    }

    private void initSections(final ZCrossTab crossTab) {
        CrossTabLayout layout = new CrossTabLayout(crossTab);
        this.crossTabContext = new CrossTabEvaluator(crossTab, printContext);

        Map sectionsByKey = new HashMap();
        // Each entry is a section's row count: sec[0] is the header, the last entry the footer,
        // and a section spans rows top to top+count-1; with sec {2,3,1,4}, the header covers rows
        // 0-1.
        int[] sec = crossTab.getSections();
        int top = 0;
        this.headerSection = new CrossTabBody(crossTab, top, top + sec[0] - 1, layout, this.crossTabContext);

        top += sec[0];

        // A flat body from sec[1] comes first, then one grouped body per middle entry; zero-sized
        // entries are skipped but still decrement columnIndex, so with 3 groups and five entries,
        // i=2 gets column 1 and i=3 column 0.
        if (!crossTab.isGroupFirst()) {
            bodySection.addElement(new FlatCrossTabBody(crossTab, top, top + sec[1] - 1, layout, this.crossTabContext));
            top += sec[1];
            int columnIndex = crossTab.getGroups().size() - 2;
            // Group indices 0 to groups.size()-2, shared by every grouped body.
            int[] cols = new int[-1 + crossTab.getGroups().size()];
            for (int k = 0; k < cols.length; k++) {
                cols[k] = k;
            }

            for (int i = 2; i < sec.length - 1; i++) {
                if (sec[i] > 0) {
                    bodySection.addElement(
                            new GroupedCrossTabBody(crossTab, top, top + sec[i] - 1, cols, columnIndex, layout, this.crossTabContext));
                    top += sec[i];
                }
                columnIndex--;
            }
        } else {
            // Grouped bodies come first here, from sec[2] to sec[length-3], with columnIndex
            // counting up from 0, each one keyed by its group in sectionsByKey.
            int[] cols = new int[-1 + crossTab.getGroups().size()];

            int columnIndex = 0;

            for (int k = 0; k < cols.length; k++) {
                cols[k] = k;
            }

            for (int i = 2; i < sec.length - 2; i++) {
                GroupedCrossTabBody b = new GroupedCrossTabBody(crossTab, top, top + sec[i] - 1, cols, columnIndex++, layout, this.crossTabContext);
                bodySection.addElement(b);
                top += sec[i];

                sectionsByKey.put(crossTab.getGroups().get(i - 2), b);
            }

            // The flat body uses the next-to-last entry and prints after all grouped bodies.
            bodySection
                    .addElement(new FlatCrossTabBody(crossTab, top, top + sec[sec.length - 2] - 1, layout, this.crossTabContext));
            top += sec[sec.length - 2];
        }

        this.footerSection = new CrossTabBody(crossTab, top, top + sec[sec.length - 1] - 1, layout, this.crossTabContext);

        // The header is found under the evaluator's empty-marker key.
        sectionsByKey.put(CrossTabEvaluator.emptyMarker, this.headerSection);

        this.crossTabContext.setCellSections(sectionsByKey);

        Map rowsByKey = new HashMap();
        // The layout fills rowsByKey from the evaluator's rows, after all sections exist.
        layout.indexSections(rowsByKey, this.crossTabContext.getRows());

        this.crossTabContext.setSectionsByKey(rowsByKey);
    }

    @Override
    public void printRow(final ZCompoundView tgtView, final PrintContext cellContext) {
        if (bodySection.getRows() == null) {
            // The body iterates the evaluator's calculated rows, bound once and reused by later
            // calls.
            bodySection.bindRows(new RowsCursor(this.crossTabContext.getCalcRows()));
        }

        int headerHeight = 0;
        if (this.headerSection != null && this.headerSection.containsRow(cellContext)) {
            this.headerSection.printRow(tgtView, cellContext);
            headerHeight = this.headerSection.getHeight();

            remainingBounds.y += headerHeight;
            remainingBounds.height -= headerHeight;
            usedHeight = headerHeight;

            // The header did not fit completely; continue on the next call.
            if (this.headerSection.containsRow(cellContext)) {
                return;
            }
        }

        // The body prints only when it has sections and canFit allows it; its height is then added
        // to the totals.
        if (!bodySection.isEmpty() && bodySection.canFit(cellContext)) {
            bodySection.printGroup(tgtView, cellContext, this.maxSectionHeight, false);

            int bodyHeight = bodySection.getHeight();

            usedHeight += bodyHeight;
            remainingBounds.y += bodyHeight;
            remainingBounds.height -= bodyHeight;
        }

        // The footer waits until the body has no content left for this context, so it follows the
        // last body row.
        if (this.footerSection != null && (this.bodySection == null || !this.bodySection.hasContent(cellContext))
                && this.footerSection.isPrintable(cellContext)) {
            this.footerSection.printRow(tgtView, cellContext);
            int h = this.footerSection.getHeight();
            remainingBounds.y += h;
            remainingBounds.height -= h;
            usedHeight += h;
        }
    }

    @Override
    public boolean hasData() {
        return containsRow(this.printContext);
    }

    @Override
    public boolean containsRow(final PrintContext cellContext) {
        // True while any section still has rows, which keeps print being called until all are
        // done.
        if (this.headerSection != null && this.headerSection.containsRow(cellContext)) {
            return true;
        }

        if (!this.bodySection.isEmpty() && this.bodySection.hasContent(cellContext)) {
            return true;
        }

        if (this.footerSection != null && this.footerSection.containsRow(cellContext)) {
            return true;
        }

        return false;
    }

    @Override
    public int getHeight() {
        return this.usedHeight;
    }

    @Override
    public void onComponent(final ZComponent comp) {
    }

    @Override
    public void onComponentValue(final ZComponent comp, final Object value) {
    }

    @Override
    public void skipRow(final PrintContext context) {
    }

    @Override
    public Object getComponentValue(final ZComponent field) {
        return null;
    }

    @Override
    public boolean isComponentVisible(final ZComponent comp) {
        return false;
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public boolean isRowVisible(final int rowIndex) {
        return false;
    }

    @Override
    public int getComponentRows(final ZComponent comp) {
        return 0;
    }
}
