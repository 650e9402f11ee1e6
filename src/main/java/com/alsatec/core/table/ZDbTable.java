/*
 * Adds a data-bound mode to ZTable: once a reader variable is set, the table prints through a
 * TableSections printer, paints a strip of section markers beside its columns while focused, and
 * draws an outline that is open on its right side. The header, body and footer row counts seed the
 * sections array, whose entries size the marker boxes and pick their H, D, G or F letters through
 * sectionKind. Between print calls, the current TableSections is stored in the PrintableSection
 * under this table, so a table that does not fit resumes on the next call, and the entry is
 * cleared once no content is left. Without a reader variable, printing and painting fall back to
 * ZTable.
 */
package com.alsatec.core.table;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZSection;
import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.printer.PrintableSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * data bound table
 */
public class ZDbTable extends ZTable {
 
    /**
     * These three statics are shared by every instance and are public and mutable, so changing one
     * affects the section markers of all tables.
     */
    public static Font SECTION_FONT = new Font("Arial", Font.PLAIN, 10); //$NON-NLS-1$

    public static Color SECTION_COLOR = new Color(230, 230, 230);

    public static Color SECTION_EDGE_COLOR = new Color(150, 150, 150);

    /**
     * A non-null value is what makes the table data-bound.
     */
    private String readerVariable;

    /**
     * headerRows, bodyRows and footerRows only seed the sections array the first time getSections
     * builds it.
     */
    private int headerRows = 1;

    private int bodyRows = 1;

    private int footerRows;

    private boolean headerAlways;

    private int loopRows = 0;

    /**
     * When printing resumes inside a ZSection, this becomes the table's y.
     */
    private int ceiling = 0;

    private int floor = 0;

    /**
     * When true, the first print call of a run fills the columns through TableColumnFiller, using
     * dynamicTitles.
     */
    private boolean dynamicColumns = false;

    private String dynamicTitles = null;

    Vector groups;

    /**
     * Row count of each section from top to bottom, header first and footer last; null until
     * getSections or setSections fills it.
     */
    protected int[] sections;

    /**
     * Moves the detail section from index 1 to the index just before the footer, in both
     * sectionKind and getSectionName.
     */
    private boolean groupFirst;

    /**
     * 返回 reader
     * 
     * @return
     */
    public String getReaderVariable() {
        return readerVariable;
    }

    /**
     * 设置 reader
     * 
     * @param reader
     */
    public void setReaderVariable(String reader) {
        this.readerVariable = reader;
    }

    /**
     * draw the border and title of a section
     * 
     * @param g
     * @param r
     * @param sectionTitle
     */
    private void drawSectionBox(Graphics2D g, Rectangle r, String sectionTitle) {

        Polygon p;

        // pentagonal
        if (r.height > 2 * r.width) {

            // Tall boxes get a pentagon: with width 15 and height 40 (40 > 30), the corners are
            // (x,y), (x+15,y+15), (x+15,y+25) and (x,y+40), and the shape closes back at (x,y).
            p = new Polygon(new int[] { r.x, r.x + r.width,
                    r.x + r.width, r.x, r.x }, // x
                    new int[] {
                    r.y, r.y + r.width, r.y + r.height - r.width, r.y + r.height, r.y
            }, // y
                    5 // count of points
            );

        } else {// quadrilateral

            // Shorter boxes get a triangle pointing right, with its tip half the height in and
            // half the height down, so height 20 puts it at (x+10,y+10); the fourth point repeats
            // the first to close the shape.
            int x = r.x + r.height / 2;
            int y = r.y + r.height / 2;

            p = new Polygon(new int[] { r.x, x, r.x, r.x
            }, // x

                    new int[] { r.y, y, r.y + r.height, r.y
                    }, // y
                    4 // count of points
            );

        }

        // The box is filled first and its edge stroked afterwards, so the fill does not cover the
        // outline.
        g.setColor(SECTION_COLOR);
        g.fill(p);

        g.setColor(SECTION_EDGE_COLOR);
        g.draw(p);

        drawCenteredText(g, r, sectionTitle);

    }

    /**
     * draw a text in a box
     * 
     * @param g
     * @param r
     * @param sectionTitle
     */
    protected static void drawCenteredText(Graphics2D g, Rectangle r,
            String sectionTitle) {

        // Changes the font and the color of g itself and leaves them set.
        g.setFont(SECTION_FONT);

        java.awt.geom.Rectangle2D bounds = g.getFontMetrics()
                .getStringBounds(sectionTitle, g);

        // Centers the measured string box; for example, a 15-wide box and a 7-wide string give x =
        // r.x + 4. drawString takes a baseline, so the baseline is placed 3 pixels above the
        // bottom of the centered string box.
        int x = (int) (r.x + (r.width - bounds.getWidth()) / 2);
        int y = (int) (r.y + (r.height - bounds.getHeight()) / 2);

        g.setColor(Color.BLACK);
        g.drawString(sectionTitle, x, (int) (y + bounds.getHeight() - 3));
    }

    protected void paintFocus(Graphics2D g) {

        // Works on a copy of the graphics translated to the table's inner origin, so the marker
        // strip is drawn in table coordinates and the translation is gone once the copy is
        // disposed, before super.paintFocus runs.
        if (isDataBound()) {
            Rectangle r = GeomUtil.applyInsets(getBounds(), getInsets());
            Graphics2D g2 = (Graphics2D) g.create();

            g2.translate(r.x, r.y);
            // 15 is the width of the marker strip.
            drawSections(g2, 15);
            g2.dispose();
        }

        super.paintFocus(g);
    }

    protected void paintOutline(Graphics2D g, int width, int height) {

        if (isDataBound()) {
            // Traces the top, left and bottom edges 3 pixels outside the table, from (width-3,-3)
            // to (-3,-3) to (-3,height+3) to (width-3,height+3), leaving the right side open;
            // ZTable's own outline is not drawn in this case.
            int[] xPoints = new int[4];
            xPoints[0] = xPoints[3] = width - 3;
            xPoints[1] = -3;
            xPoints[2] = -3;

            int[] yPoints = new int[4];
            yPoints[0] = -3;
            yPoints[1] = -3;
            yPoints[2] = yPoints[3] = height + 3;

            g.drawPolyline(xPoints, yPoints, 4);

            return;
        }

        super.paintOutline(g, width, height);
    }

    /**
     * draw sections
     * 
     * @param g
     */
    private void drawSections(Graphics2D g, int width) {

        int[] section = getSections();
        if (section == null)
            return;

        Rectangle r = new Rectangle();

        // The strip starts right after the last column, and the boxes stack downward, one per
        // section.
        r.x = totalWidth();
        r.width = width;
        r.y = 0;

        int row0 = 0;
        for (int i = 0; i < section.length; i++) {

            // A section with no rows gets no box and leaves row0 unchanged, yet its index still
            // counts for sectionKind; for example, {1, 2, 0} draws H over row 0 and D over rows 1
            // and 2.
            if (section[i] > 0) {

                r.height = totalHeight(row0, row0 + section[i] - 1);

                drawSectionBox(g, r, sectionKind(section.length, i));

                // update
                r.y += r.height;
                row0 += section[i];
            }
        }
    }

    /**
     * Index 0 is always H and the last index is F, checked before D, so a two-entry array gives H
     * and F. D goes at index 1, or at length - 2 with groupFirst, and every index in between is G;
     * five sections give H D G G F, or H G G D F with groupFirst.
     */
    protected final String sectionKind(int length, int i) {

        if (i == 0) {
            return "H"; //$NON-NLS-1$
        } else if (i == length - 1) {
            return "F"; //$NON-NLS-1$
        }

        if ((!groupFirst && i == 1) || (groupFirst && i == length - 2)) {
            return "D"; //$NON-NLS-1$
        }

        return "G"; //$NON-NLS-1$
    }

    public int getLoopRows() {
        return loopRows;
    }

    public void setLoopRows(int loopRows) {
        this.loopRows = loopRows;
    }

    public ZPropertyDescriptor[] getRegistrableProperties() {

        return new ZPropertyDescriptor[] {
                ZComponentConstants.CHILDREN,
                ZComponentConstants.NAME,
                ZComponentConstants.BORDER,
                ZComponentConstants.CEILING,
                ZComponentConstants.FLOOR,
                ZComponentConstants.X,
                ZComponentConstants.Y,
                ZComponentConstants.WIDTH,
                ZComponentConstants.HEIGHT,
                ZComponentConstants.COLUMN_WIDTHS,
                ZComponentConstants.ROW_HEIGHTS,
                ZComponentConstants.COLUMNS_MANAGER_VARIABLE,
                ZComponentConstants.READER_VARIABLE,
                ZComponentConstants.CONSTRAINTS,
                ZComponentConstants.AFTER_PRINT,
                ZComponentConstants.BEFORE_PRINT,
                ZComponentConstants.SECTIONS,
                new ZPropertyDescriptor("HeaderRows", int.class, ZPropertyDescriptor.SERIALIZABLE), //$NON-NLS-1$
                new ZPropertyDescriptor("BodyRows", int.class, ZPropertyDescriptor.SERIALIZABLE), //$NON-NLS-1$
                new ZPropertyDescriptor("FooterRows", int.class, ZPropertyDescriptor.SERIALIZABLE), //$NON-NLS-1$
                new ZPropertyDescriptor("HeaderAlways", boolean.class,//$NON-NLS-1$
                        ZPropertyDescriptor.SERIALIZABLE),
                new ZPropertyDescriptor("LoopRows", int.class, ZPropertyDescriptor.SERIALIZABLE) //$NON-NLS-1$

        };
    }

    /**
     * Without a reader variable, ZTable prints the table as an ordinary one.
     */
    public ZView print(ZCompoundView container, ZDataProvider context) {

        if (!isDataBound())
            return super.print(container, context);

        // A TableSections stored under this table means an earlier call left rows unprinted, and
        // this call continues from there.
        PrintableSection section = (PrintableSection) context
                .getValue("_current_printer_");

        TableSections result = (TableSections) section.getValue(this);

        // clip bounding
        Rectangle r = (Rectangle) section.getBounds2().clone();

        Rectangle bounds = getBounds();
        boolean floated = false;

        // On the first call of a run, a new printer is made, beforePrint runs once, and dynamic
        // columns are filled before any row prints.
        if (result == null) {
            result = new TableSections(this, (PrintContext) context);

            beforePrint(context);

            if (dynamicColumns) {
                // After filling, bounds.x is read again from getX, so any horizontal move made
                // while filling is kept.
                TableColumnFiller.fill(this, context, dynamicTitles);

                // caution
                bounds.x = getX();
            }

        } else {

            // A continued table inside a ZSection restarts at ceiling instead of its designed y,
            // and floated marks this for the visibility check below.
            if (getParent() instanceof ZSection) {
                bounds.y = ceiling;
                floated = true;
            }
        }

        // maintain the left/top defined by the designer
        r.x = bounds.x;
        r.y = bounds.y;

        // The height left for rows is cut by the y offset minus section.getCount(); for example,
        // height 500, y 40 and count 10 leave 470.
        r.height -= bounds.y - section.getCount();

        result.getBounds2().setBounds(r);

        ((PrintContext) context).registerPrinter(result);

        // The printer is registered before this call and the section is ended after it, so the two
        // steps bracket this table's output.
        result.print(container);

        ((PrintContext) context).endSection();

        // Leftover content is kept for the next call; otherwise the entry is cleared, so the next
        // run starts with a fresh printer.
        if (result.hasContent()) {
            section.setValue(this, result);
        } else {
            section.clearValue(this);
        }

        // For a floated table, y is set to 0 only for the visibility check and then restored, so
        // the designed y is kept.
        if (floated) {
            int oldY = getY();
            setY(0);
            section.isComponentVisible(result.getHeight(), this);
            setY(oldY);
        } else {
            section.isComponentVisible(result.getHeight(), this);
        }

        return null;
    }

    /**
     * Accepts and discards every value.
     */
    public void setValue(String column, Object value) {
    }

    /**
     * Data-bound exactly when readerVariable is not null; isExtendable applies the same test.
     */
    public boolean isDataBound() {
        if (readerVariable != null)
            return true;
        return false;
    }

    public boolean isExtendable() {
        return isDataBound();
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

    public void setHeaderAlways(boolean headAlways) {
        this.headerAlways = headAlways;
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

    public void setBodyRows(int rows) {
        this.bodyRows = rows;
    }

    /**
     * 返回 ceiling
     * 
     * @return
     */
    public int getCeiling() {
        return ceiling;
    }

    /**
     * 设置 ceiling
     * 
     * @param ceiling
     */
    public void setCeiling(int ceiling) {
        this.ceiling = ceiling;
    }

    /**
     * 返回 floor
     * 
     * @return
     */
    public int getFloor() {
        return floor;
    }

    /**
     * 设置 floor
     * 
     * @param floor
     */
    public void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * 返回 dynamicColumns
     * 
     * @return
     */
    public boolean isDynamicColumns() {
        return dynamicColumns;
    }

    /**
     * 设置 dynamicColumns
     * 
     * @param dynamicColumns
     */
    public void setDynamicColumns(boolean dynamicColumns) {
        this.dynamicColumns = dynamicColumns;
    }

    public void center() {
        ZComponent parent = getParent();
        if (parent != null) {
            int parentWidth = parent.getWidth();
            int width = getPreferredWidth();
            // Centers against the parent's width; for example, a parent of 600 and a preferred
            // width of 400 give x 100, a table as wide as its parent or wider goes to x 0, and
            // without a parent nothing moves.
            setX(width >= parentWidth ? 0 : (parentWidth - width) / 2);
        }
    }

    public void setDynamicTitles(String title) {
        this.dynamicTitles = title;
    }

    public boolean isGroupFirst() {
        return groupFirst;
    }

    public void setGroupFirst(boolean groupFirst) {
        this.groupFirst = groupFirst;
    }

    /**
     * 返回 groups
     * 
     * @return
     */
    public Vector getGroups() {
        return groups;
    }

    /**
     * 设置 groups
     * 
     * @param groups
     */
    public void setGroups(Vector groups) {
        this.groups = groups;
    }

    /**
     * 返回 section
     * 
     * @return
     */
    public int[] getSections() {

        // Built once from the three row counts; later changes to those counts do not reach an
        // array that already exists, and only setSections replaces it.
        if (sections == null) {
            sections = new int[3];
            sections[0] = headerRows;
            sections[1] = bodyRows;
            sections[2] = footerRows;
        }

        return sections;
    }

    /**
     * 设置 section
     * 
     * @param section
     */
    public void setSections(int[] section) {
        this.sections = section;
    }

    /**
     * Follows the same index rules as sectionKind, but returns a display name for the section kind
     * instead of its letter.
     */
    public String getSectionName(int length, int i) {
        if (i == 0) {
            return "表头板";
        } else if (i == length - 1) {
            return "表脚板";
        } else if ((!groupFirst && i == 1) || (groupFirst && i == length - 2)) {
            return "明细板";
        }
        return "组板";
    }
}
