/*
 * Implements a cross-tab report component: row groups come from the inherited groups and column
 * groups from verticalGroups, and together they size both section arrays. getHorizentalSections
 * and getVerticalSections derive default section layouts from those counts, and paintActivation
 * draws one labelled tab per vertical section above the table. print either creates a
 * CrossTabPrinter or resumes the one kept in the current PrintElement, so a table that overflows
 * continues on the next section pass. The legacy setters (setFields, setLeftSummary,
 * setTopSummary) forward to the group and ordering properties.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZSection;
import com.alsatec.core.BoundsHelper;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.crosstab.CrossTabPrinter;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.printer.PrintElement;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.data.rs.crosstab.CrossTabRefresher;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

public class ZCrossTab extends ZDbTable {

    /**
     * Property names for the legacy field lists; their setters forward to setVerticalGroups and
     * setGroups rather than keeping separate lists.
     */
    public static final String COLUMN_FIELDS = "ColumnFields";

    public static final String ROW_FIELDS = "RowFields";

    public static final String GROUP_CALCS = "GroupCalcs";

    private Vector groupCalcs = new Vector();

    private ZRowsReader reader;

    /**交叉表最大高度*/
    private int ceiling2 = 2;
    /**交叉表最小高度*/
    private int floor2 = 2;

    private int[] horizentalSections;

    /**
     * Column groups; each adds one header row to getHorizentalSections and one section to
     * getVerticalSections.
     */
    private Vector verticalGroups = new Vector();

    private int[] verticalSections;

    private boolean verticalGroupFirst;

    /**
     * Set by setLeftSummary and consumed by the next setRowHeights, which then runs the refresher
     * once and clears it.
     */
    boolean ver30 = false;

    public ZCrossTab() {


    }

    @Override
    public int[] getSections() {
        // The first call caches the derived layout in the inherited sections field; after that the
        // cached array is returned as is, so later group changes do not reshape it.
        if (sections == null) {
            sections = getHorizentalSections();
        }
        return sections;
    }

    @Override
    public int[] getHorizentalSections() {

        // One entry per row group plus two, all 1, with the first entry holding one header row per
        // column group; e.g. 2 row groups and 3 column groups give [3, 1, 1, 1].
        int[] result = new int[2 + getGroups().size()];
        Arrays.fill(result, 1);
        result[0] = getVerticalGroups().size();

        return result;

    }

    protected void paintFrame(Graphics2D g, int w, int h) {

        // A data-bound table draws only an open L of its left and bottom edges, shifted 3 pixels
        // left and down; drawPolyline uses the first 3 of the 4 array slots.
        if (isDataBound()) {
            int xs[] = new int[4];
            xs[0] = xs[1] = -3;
            xs[2] = w - 3;
            int ys[] = new int[4];
            ys[0] = 3;
            ys[1] = ys[2] = h + 3;
            g.drawPolyline(xs, ys, 3);
        } else {
            super.paintFrame(g, w, h);
        }

    }

    private String getSectionType(int size, int i) {
        if (i == 0) {
            return "H";
        } else if (i == size - 1) {
            return "F";
        } else if ((!verticalGroupFirst && i == 1) || (verticalGroupFirst && i == size - 2)) {
            return "D";
        } else {
            return "G";
        }
    }

    public String getVerticalSectionName(int size, int i) {
        if (i == 0) {
            return "竖表头板";
        } else if (i == size - 1) {
            return "竖表脚板";
        } else if ((!verticalGroupFirst && i == 1) || (verticalGroupFirst && i == size - 2)) {
            return "竖明细板";
        } else {
            return "竖组板";
        }
    }

    public void paintTopTab(Graphics2D g, Rectangle cell, String type) {

        Polygon p;

        // Wide cells get a trapezoid whose slanted sides rise cell.height over cell.height pixels;
        // y 0 is the table top, and cell.y is negative, so tabs sit above it. For width 40 and
        // height 15 the top edge runs from x+15 to x+25.
        if (cell.width > 2 * cell.height) {
            int x2 = cell.x + cell.height, y2 = cell.y;
            int x3 = cell.x + cell.width - cell.height, y3 = cell.y;
            int x1 = cell.x, y1 = 0;
            int x4 = cell.x + cell.width, y4 = 0;
            int x5 = cell.x, y5 = 0;

            p = new Polygon(new int[]{x1, x2, x3, x4, x5}, new int[]{y1, y2, y3, y4, y5}, 5);
        } else {
            // Narrow cells get a triangle whose apex rises half the width; a 20-pixel cell peaks
            // at y -10.
            int xx = cell.x + cell.width / 2;
            int yy = -cell.width / 2;

            int x1 = cell.x, y1 = 0;
            int x2 = xx, y2 = yy;
            int x3 = cell.x + cell.width, y3 = 0;
            int x4 = cell.x, y4 = 0;

            p = new Polygon(new int[]{x1, x2, x3, x4}, new int[]{y1, y2, y3, y4}, 4);
        }
        g.setColor(SECTION_COLOR);

        g.fill(p);

        g.setColor(SECTION_EDGE_COLOR);

        g.draw(p);

        drawString(g, cell, type);

    }

    /**
     * @param horizentalSections
     *            The horizentalSections to set.
     */
    public void setHorizentalSections(int[] horizentalSections) {
        this.horizentalSections = horizentalSections;

    }

    public void paintTopTabs(Graphics2D g, int height) {
        int[] sections = getVerticalSections();

        if (sections != null) {
            int x = 0;
            Rectangle cell = new Rectangle();
            cell.x = 0;
            cell.y = -height;
            cell.height = height;
            for (int i = 0; i < sections.length; i++) {
                int rows = sections[i];
                // A zero count draws no tab and does not advance the column index.
                if (rows > 0) {
                    // Each tab spans the columns x through x+rows-1 as measured by totalWidth;
                    // with [2,1,1,1,1] the first tab covers columns 0 and 1, then one tab per
                    // column.
                    cell.width = totalWidth(x, x + rows - 1);
                    paintTopTab(g, cell, getSectionType(sections.length, i));
                    cell.x += cell.width;
                    x += rows;

                }
            }
        }
    }

    protected void paintActivation(Graphics2D g) {

        Rectangle bounds = BoundsHelper.applyInsets(getBounds(), getInsets());

        // The tabs are drawn on a translated copy, so g keeps its transform for
        // super.paintActivation.
        Graphics2D gg = (Graphics2D) g.create();
        gg.translate(bounds.x, bounds.y);

        paintTopTabs(gg, 15);

        gg.dispose();

        super.paintActivation(g);

    }

    public int[] getVerticalSections() {
        if (verticalSections != null) {
            return verticalSections;
        }
        // Mirrors getHorizentalSections with the roles swapped: 3 column groups and 2 row groups
        // give [2, 1, 1, 1, 1].
        int[] result = new int[2 + getVerticalGroups().size()];
        Arrays.fill(result, 1);
        result[0] = getGroups().size();

        return result;

    }

    public void setVerticalSections(int[] verticalSections) {

        this.verticalSections = verticalSections;
    }

    public void setTopSummary(boolean b) {
        this.setGroupFirst(b);

    }

    public void setData(String[] strings, String[] strings1, Object[] exps) {
        setFields(strings, strings1, exps);

    }

    public void setLeftSummary(boolean b) {
        this.verticalGroupFirst = b;
        ver30 = true;
    }

    public void setFields(Object[] objs, Object[] objs1, Object[] exps) {
        // Arrays.asList returns a fixed-size list, so each array is copied into a resizable
        // Vector; a null array throws NullPointerException here.
        setColumnFields(new Vector(Arrays.asList(objs)));
        setRowFields(new Vector(Arrays.asList(objs1)));
        setGroupCalcs(new Vector(Arrays.asList(exps)));
    }

    private boolean isCorner(int row, int col) {
        return (row == 2 && col == 0) || (row == 0 && col == 2);
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {

        // The properties serialized for this component; the entries flagged DEPRECIATED map to the
        // legacy setters kept for older report definitions.
        ZPropertyDescriptor[] r = {ZComponentConstants._CHILDREN, ZComponentConstants._NAME, ZComponentConstants._BORDER, ZComponentConstants._CEILING, ZComponentConstants._FLOOER, ZComponentConstants._X, ZComponentConstants._Y, ZComponentConstants._WIDTH, ZComponentConstants._HEIGHT, ZComponentConstants._READER, new ZPropertyDescriptor(ROW_FIELDS, loadClass("java.util.Vector"), ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),
                new ZPropertyDescriptor(COLUMN_FIELDS, loadClass("java.util.Vector"), ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),
                new ZPropertyDescriptor(GROUP_CALCS, loadClass("java.util.Vector"), ZPropertyDescriptor.SERIALIZABLE),
                new ZPropertyDescriptor("LeftSummary", boolean.class, ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED), new ZPropertyDescriptor("TopSummary", boolean.class, ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),
                new ZPropertyDescriptor("MergeRowHeaderCells", boolean.class, ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED), new ZPropertyDescriptor("MergeColumnHeaderCells", boolean.class, ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED), ZComponentConstants._GROUPS, ZComponentConstants._VERTICAL_GROUPS, ZComponentConstants._GROUP_FIRST,
                ZComponentConstants._VERTICAL_GROUP_FIRST, ZComponentConstants._SECTIONS, ZComponentConstants._VERTICAL_SECTIONS, ZComponentConstants._READER_VARIABLE, ZComponentConstants._COLUMN_WIDTHS, ZComponentConstants._CONSTRAINTS, ZComponentConstants._ROW_HEIGHTS, ZComponentConstants._AFTERPRINT, ZComponentConstants._BEFOREPRINT};

        return r;
    }

    public ZView print(ZCompoundView topView, ZDataProvider context) {
        Rectangle ar = null;

        PrintElement pe = (PrintElement) context.getValue("_current_printer_");

        // The printer lives in the enclosing PrintElement's component values, keyed by this table,
        // between section passes.
        CrossTabPrinter printer = (CrossTabPrinter) pe.getComponentValue(this);

        ar = (Rectangle) pe.getBounds2().clone();

        Rectangle r = getBounds();

        // First pass: a fresh printer and the before-print hook, which runs once per print of the
        // table.
        if (printer == null) {
            printer = new CrossTabPrinter(this, (ExpressionContext) context);
            doBeforePrint(context);
        } else {
            // Continuation pass inside a section: the table restarts at the ceiling offset instead
            // of its design y.
            if (this.getParent() instanceof ZSection) {
                r.y = ceiling2;
            }
        }

        ar.x = r.x;
        ar.y = r.y;
        // Shrinks the area by the start offset; with an area 500 high and r.y 20 the printer gets
        // 480.
        ar.height -= r.y;

        printer.getBounds2().setBounds(ar);
        ((ExpressionContext) context).registerPrinter(printer);
        printer.print(topView);
        ((ExpressionContext) context).endSection();

        // A printer with data left is kept for the next pass; otherwise the entry is dropped, so
        // the next print starts a new printer.
        if (printer.hasData()) {
            pe.putValue(this, printer);
        } else {
            pe.removeValue(this);
        }

        // The printer height is relative to the table, so adding the start y makes it
        // section-relative.
        pe.extendHeight(printer.getHeight() + r.y);

        return null;

    }

    public Vector getGroupCalcs() {

        return this.groupCalcs;
    }

    public void setColumnFields(Vector fields) {
        setVerticalGroups(fields);
    }

    public ZRowsReader getReader() {
        return reader;
    }

    public void setReader(ZRowsReader reader) {
        this.reader = reader;
    }

    public void setGroupCalcs(Vector calcs) {
        this.groupCalcs = calcs;
    }

    public void setRowFields(Vector fields) {
        setGroups(fields);
    }

    public void setRowHeights(int[] heights) {
        super.setRowHeights(heights);

        // Only a setRowHeights call after setLeftSummary triggers the refresh, and only once.
        if (ver30) {
            CrossTabRefresher.refresh(this);
            ver30 = false;

        }
    }

    public void setMergeColumnHeaderCells(boolean b) {

    }

    public void setMergeRowHeaderCells(boolean b) {

    }

    public int getCeiling() {
        return ceiling2;
    }

    public void setCeiling(int ceiling) {
        this.ceiling2 = ceiling;
    }

    public int getFloor() {
        return floor2;
    }

    public void setFloor(int floor) {
        this.floor2 = floor;
    }

    public boolean isVerticalGroupFirst() {
        return verticalGroupFirst;
    }

    public void setVerticalGroupFirst(boolean b) {
        this.verticalGroupFirst = b;
    }

    public Vector getVerticalGroups() {
        return verticalGroups;
    }

    public void setVerticalGroups(Vector vector) {
        this.verticalGroups = vector;
    }

    class Span {
        int index;

        CrossTabGroup[] groups;
    }

    /**
     * Turns a missing class into an Error, so the property array cannot be built without it.
     */
    static Class loadClass(String clName) {
        try {
            return Class.forName(clName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
