/*
 * Extends ZTable with a data-bound mode, switched on by a non-null reader variable. In that mode
 * painting draws an open frame and, to the right of the grid, one labelled marker per non-empty
 * row section (header, detail, group, footer). Printing in that mode drives a TablePrintState that
 * may span several calls; the PrintElement keeps that state between calls while printing is
 * unfinished and clears it once done. Section sizes come from setSections or, by default, from the
 * header, body and footer row counts.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.BoundsHelper;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.printer.PrintElement;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * 表格
 * 
 */
public class ZDbTable extends ZTable {

    static final int COL_WIDTH = 50;
    static final int ROW_HEIGHT = 20;

    static final int ALL_DONE = -2;
    static final int FOOTER_NOT_DONE = -1;
    static ZLabel renderer;

    /**
     * Font and colours for the section markers drawn by drawSection and drawString.
     */
    public static Font SECTION_FONT = new Font("Arial", Font.PLAIN, 10);
    public static Color SECTION_COLOR = new Color(230, 230, 230);
    public static Color SECTION_EDGE_COLOR = new Color(150, 150, 150);

    /**
     * A non-null value makes the table data-bound, which changes both painting and printing.
     */
    private String readerVariable;

    /**
     * These counts feed getSections the first time it builds the section array: by default one
     * header row, one body row and no footer row.
     */
    private int headerRows = 1;
    private int bodyRows = 1;
    private int footerRows;

    // 表头总是显示
    private boolean headerAlways;

    /**
     * hasLoopRows is true only for a positive value.
     */
    private int loopRows = 0;

    /**
     * ceiling becomes the table's y when printing continues inside a ZSection.
     */
    private int ceiling = 2;
    private int floor = 2;

    /**
     * When set, the first print call applies dynamicTitles through DynamicTitleHelper before
     * printing.
     */
    private boolean dynamicColumns = false;
    private String dynamicTitles = null;

    private Vector groups;

    /**
     * Row count per section, top to bottom; getSections builds it lazily.
     */
    protected int[] sections;

    /**
     * Moves the detail section from index 1 to the second-to-last index when sections are named.
     */
    private boolean groupFirst;

    public ZDbTable() {
    }

    public String getReaderVariable() {
        return readerVariable;
    }

    public void setReaderVariable(String readerVariable) {
        this.readerVariable = readerVariable;
    }

    /**
     * A section taller than twice the marker width gets a five-point outline with slanted ends.
     * With width 15 and height 60, the points run (0, 0), (15, 15), (15, 45), (0, 60) from the
     * bound's corner. A shorter section gets a right-pointing triangle whose tip lies height / 2
     * across and down, for example (10, 10) for height 20. The shape is filled, outlined, then
     * labelled.
     */
    private void drawSection(Graphics2D g3, Rectangle bound, String shortName) {
        Polygon p;
        if (bound.height > 2 * bound.width) {
            p = new Polygon(new int[] { bound.x, bound.x + bound.width, bound.x + bound.width, bound.x, bound.x }, //
                    new int[] { bound.y, bound.y + bound.width, bound.y + bound.height - bound.width, bound.y + bound.height, bound.y }, //
                    5);
        } else {
            p = new Polygon(new int[] { bound.x, bound.x + bound.height / 2, bound.x, bound.x }, //
                    new int[] { bound.y, bound.y + bound.height / 2, bound.y + bound.height, bound.y }, //
                    4);
        }

        g3.setColor(SECTION_COLOR);
        g3.fill(p);

        g3.setColor(SECTION_EDGE_COLOR);
        g3.draw(p);

        drawString(g3, bound, shortName);

    }

    /**
     * Centres the string's bounding box inside bound, then puts the baseline at that box's bottom
     * less 3.
     */
    protected void drawString(Graphics2D g3, Rectangle bound, String shortName) {
        g3.setFont(SECTION_FONT);
        FontMetrics fm = g3.getFontMetrics();
        Rectangle2D strBound = fm.getStringBounds(shortName, g3);

        int x = (int) (bound.x + (bound.width - strBound.getWidth()) / 2);
        int y = (int) (bound.y + (bound.height - strBound.getHeight()) / 2);
        g3.setColor(Color.BLACK);
        g3.drawString(shortName, x, (int) (y + strBound.getHeight() - 3));
    }

    protected void paintActivation(Graphics2D g) {

        // Markers are painted in a copy of the graphics translated to the inset bounds. The copy
        // is then disposed, so the translation never reaches super.paintActivation.
        if (isDataBound()) {
            Rectangle bound = BoundsHelper.inset(getBounds(), getInsets());

            Graphics2D g3 = (Graphics2D) g.create();
            g3.translate(bound.x, bound.y);

            // Marker width; drawSection chooses its shape by comparing the section height with
            // twice this value.
            int width = 15;

            drawSections(g3, width);

            g3.dispose();

        }

        super.paintActivation(g);
    }

    protected void paintFrame(Graphics2D g, int w, int h) {

        if (isDataBound()) {

            // Draws the top, left and bottom edges 3 units outside the table and leaves the right
            // edge undrawn.
            int[] xp = new int[] { w - 3, -3, -3, w - 3 };
            int[] yp = new int[] { -3, -3, h + 3, h + 3 };
            g.drawPolyline(xp, yp, 4);

        } else {
            super.paintFrame(g, w, h);
        }
    }

    private void drawSections(Graphics2D g3, int width) {
        int[] sections = getSections();
        if (sections != null) {
            Rectangle bound = new Rectangle();
            // Markers start at x = totalWidth() and stack downward, one per section.
            bound.x = totalWidth();
            bound.width = width;
            bound.y = 0;
            int row = 0;
            for (int i = 0; i < sections.length; i++) {
                // Sections with zero rows get no marker and need no row advance. Names still
                // follow the section index, so with {1, 1, 0} rows 0 and 1 are marked H and D and
                // no F is drawn.
                if (sections[i] > 0) {
                    bound.height = totalHeight(row, row + sections[i] - 1);
                    drawSection(g3, bound, getSectionShortName(sections.length, i));
                    bound.y += bound.height;
                    row += sections[i];
                }
            }
        }
    }

    /**
     * Index 0 is checked first, so a single section is named H; the last index is F. D is index 1,
     * or the second-to-last index with groupFirst, and the rest are G. Five sections give H D G G
     * F, or H G G D F with groupFirst.
     */
    protected String getSectionShortName(int sectionCount, int i) {
        if (i == 0) {
            return "H";
        }

        if (i == sectionCount - 1) {
            return "F";
        }

        if (!groupFirst && i == 1 || groupFirst && i == sectionCount - 2) {
            return "D";
        } else {
            return "G";
        }
    }

    public int getLoopRows() {
        return loopRows;
    }

    public void setLoopRows(int loopRows) {
        this.loopRows = loopRows;
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] { ZComponentConstants._CHILDREN, ZComponentConstants._NAME,
                ZComponentConstants._BORDER, ZComponentConstants._CEILING, ZComponentConstants._FLOOER,

                ZComponentConstants._X, ZComponentConstants._Y, ZComponentConstants._WIDTH,
                ZComponentConstants._HEIGHT, ZComponentConstants._COLUMN_WIDTHS, ZComponentConstants._ROW_HEIGHTS,

                ZComponentConstants._COLUMNS_MANAGER_VARIABLE,

                ZComponentConstants._READER_VARIABLE,

                ZComponentConstants._CONSTRAINTS,

                ZComponentConstants._AFTERPRINT,

                ZComponentConstants._BEFOREPRINT,

                ZComponentConstants._SECTIONS,

                new ZPropertyDescriptor("HeaderRows", int.class, ZPropertyDescriptor.SERIALIZABLE),

                new ZPropertyDescriptor("BodyRows", int.class, ZPropertyDescriptor.SERIALIZABLE),

                new ZPropertyDescriptor("FooterRows", int.class, ZPropertyDescriptor.SERIALIZABLE),

                new ZPropertyDescriptor("HeaderAlways", boolean.class, ZPropertyDescriptor.SERIALIZABLE),

                new ZPropertyDescriptor("LoopRows", int.class, ZPropertyDescriptor.SERIALIZABLE) };

    }

    boolean hasLoopRows() {
        return loopRows > 0;
    }

    public ZView print(ZCompoundView container, ZDataProvider dataProvider) {

        // A table without a reader variable prints as a plain ZTable.
        if (!isDataBound()) {
            return super.print(container, dataProvider);
        }

        PrintElement pe = (PrintElement) dataProvider.getValue("_current_printer_");

        // A saved state means an earlier call left printing unfinished, and this call continues
        // from it.
        TablePrintState tps = (TablePrintState) pe.getPrintState(this);

        Rectangle cutBound = (Rectangle) pe.getPrintArea().clone();

        Rectangle bound = getBounds();

        // First call of a print run: create the state and run the before-print step once.
        if (tps == null) {
            tps = new TablePrintState(this, (ExpressionContext) dataProvider);

            doBeforePrint(dataProvider);

            if (dynamicColumns) {

                DynamicTitleHelper.apply(this, dataProvider, dynamicTitles);

                bound.x = getX();
            }

        } else if (getParent() instanceof ZSection) {
            // On a continuation inside a ZSection the table starts ceiling units down instead of
            // at its design y.
            bound.y = ceiling;
        }

        cutBound.x = bound.x;
        cutBound.y = bound.y;

        // The height left for the table is the print area less the distance from the element's
        // offset to the table's top: area height 500, y 40 and offset 10 leave 470.
        cutBound.height -= bound.y - pe.getOffset(this);

        tps.getPrintArea().setBounds(cutBound);

        ((ExpressionContext) dataProvider).setPrintState(tps);

        // The expression context carries the state only while printTo runs; reset drops it
        // afterwards.
        tps.printTo(container);

        ((ExpressionContext) dataProvider).reset();

        // State is kept for the next call only while isFinished() is false. Once finished it is
        // dropped, and the next call starts over.
        if (!tps.isFinished()) {
            pe.saveState(this, tps);
        } else {
            pe.clearState(this);
        }

        // The printer advances by the height printed in this call, whether or not printing has
        // finished.
        pe.advance(tps.getHeight(), this);

        // Output goes into container through printTo, so no view is returned.
        return null;
    }

    /**
     * Sums the heights of rowCount rows starting at fromRow: fromRow 2 and rowCount 2 add rows 2
     * and 3, and rowCount 0 gives 0.
     */
    int getRowsHeight(int fromRow, int rowCount) {
        int height = 0;
        for (int i = fromRow; i < fromRow + rowCount; i++) {
            height += getRowHeight(i);
        }

        return height;
    }

    public void setValue(String expr, Object value) {
    }

    public boolean isDataBound() {
        return readerVariable != null;
    }

    public int getFooterRows() {
        return footerRows;
    }

    public void setFooterRows(int footerRows) {
        this.footerRows = footerRows;
    }

    public boolean isHeaderAlways() {
        return headerAlways;
    }

    public void setHeaderAlways(boolean headerAlways) {
        this.headerAlways = headerAlways;
    }

    public int getHeaderRows() {
        return headerRows;
    }

    public void setHeaderRows(int headerRows) {
        this.headerRows = headerRows;
    }

    public int getBodyRows() {
        return bodyRows;
    }

    public void setBodyRows(int bodyRows) {
        this.bodyRows = bodyRows;
    }

    public int getCeiling() {
        return ceiling;
    }

    public void setCeiling(int ceiling) {
        this.ceiling = ceiling;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isDynamicColumns() {
        return dynamicColumns;
    }

    public void setDynamicColumns(boolean dynamicColumns) {
        this.dynamicColumns = dynamicColumns;
    }

    /**
     * Centres the table horizontally in its parent by preferred width: a parent 400 wide and a
     * table 300 wide give x = 50. A table as wide as its parent or wider goes to x = 0, and
     * without a parent nothing changes.
     */
    public void center() {
        ZComponent parent = getParent();
        if (parent == null) {
            return;
        }
        int w = parent.getWidth();
        int tableW = this.getPreferredWidth();
        if (tableW >= w) {
            this.setX(0);
        } else {
            this.setX((w - tableW) / 2);
        }
    }

    public void setDynamicTitles(String dynamicTitles) {
        this.dynamicTitles = dynamicTitles;
    }

    public boolean isGroupFirst() {
        return groupFirst;
    }

    public void setGroupFirst(boolean groupFirst) {
        this.groupFirst = groupFirst;
    }

    public Vector getGroups() {
        return groups;
    }

    public void setGroups(Vector groups) {
        this.groups = groups;
    }

    /**
     * Built once from headerRows, bodyRows and footerRows; later changes to those counts are not
     * seen until setSections replaces the array or sets it to null.
     */
    public int[] getSections() {

        if (sections == null) {
            sections = new int[] { headerRows, bodyRows, footerRows };
        }

        return sections;

    }

    public void setSections(int[] sections) {
        this.sections = sections;
    }

    /**
     * Long section names, chosen by the same index rule as getSectionShortName.
     */
    public String getSectionName(int totalSize, int i) {
        if (i == 0) {
            return "表头板";
        }

        if (i == totalSize - 1) {
            return "表脚板";
        }

        if (!groupFirst && i == 1 || groupFirst && i == totalSize - 2) {
            return "明细板";
        }

        return "组板";

    }
}
