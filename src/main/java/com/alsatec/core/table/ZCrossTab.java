/*
 * A cross-tab table built on ZDbTable: row groups and column (vertical) groups are held as
 * ZCrossGroup lists, together with group calculations and a ZRowsReader source. Two int arrays
 * give band sizes. The horizontal one runs header, group bands, detail, footer, and the vertical
 * one counts columns per band. Each is derived from the group counts when unset and grows as
 * groups are added. When focused in the editor it draws one labelled tab above each non-empty
 * vertical band. Printing goes through a CrossTabPrinter stored in the current PrintableSection,
 * so one table can be printed over several passes. Legacy properties such as row and column fields
 * or left and top summary map onto the current setters.
 */
package com.alsatec.core.table;

import com.alsatec.component.ReaderSource;
import com.alsatec.component.ZComponentConstants;
import com.alsatec.component.ZSection;
import com.alsatec.core.GeomUtil;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.crosstab.CrossTabPrinter;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.printer.PrintableSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.report.cross.CrossTabBuilder;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

/**
 * 交叉报表
 */
public class ZCrossTab extends ZDbTable implements ReaderSource {

    /**
     * Property names used by the descriptors in getRegistrableProperties.
     */
    public static final String COLUMN_FIELDS = "ColumnFields";

    public static final String ROW_FIELDS = "RowFields";

    public static final String GROUP_CALCS = "GroupCalcs";

    /**
     * 组计算列
     */
    private Vector groupCalcs = new Vector();

    private ZRowsReader reader;

    /**
     * Top y used when printing continues inside a ZSection; exposed through getCeiling and
     * setCeiling.
     */
    private int ceiling2 = 2;

    private int floor2 = 2;

    private Vector verticalGroups;

    /**
     * One entry per vertical band (header, group bands, detail, footer), each a column count;
     * paintTopTabs sums column widths from these counts.
     */
    private int[] verticalSections;
    private boolean verticalGroupFirst = true; // 纵向组板 在前
    /**
     * Set by setLeftSummary so that the next setRowHeights call normalizes cells once.
     */
    boolean summaryPending = false;

    protected final void paintOutline(Graphics2D g, int rowCount, int colCount) {
        // The data-bound outline is a three-point polyline: (-3, 3), (-3, colCount + 3), (rowCount
        // - 3, colCount + 3).
        if (isDataBound()) {
            int[] xs = new int[4];
            xs[0] = xs[1] = -3;
            xs[2] = rowCount - 3;

            int[] ys = new int[4];
            ys[0] = 3;
            ys[1] = ys[2] = colCount + 3;

            g.drawPolyline(xs, ys, 3);
        } else {
            super.paintOutline(g, rowCount, colCount);
        }
    }

    /**
     * Index 0 is H and the last is F. The detail band D is index 1 when verticalGroupFirst is
     * false, otherwise the second to last. Any other index is G, so five bands with
     * verticalGroupFirst give H, G, G, D, F.
     */
    private String sectionType(int sectionCount, int index) {
        if (index == 0) {
            return "H";
        }

        if (index == sectionCount - 1) {
            return "F";
        }

        if ((!verticalGroupFirst && index == 1) || (verticalGroupFirst && index == sectionCount - 2)) {
            return "D";
        }

        return "G";
    }

    /**
     * Uses the same index rule as sectionType but returns display names.
     */
    public String getVerticalSectionName(int sectionCount, int index) {
        if (index == 0) {
            return "竖表头板";
        }

        if (index == sectionCount - 1) {
            return "竖表脚板";
        }

        if ((!verticalGroupFirst && index == 1) || (verticalGroupFirst && index == sectionCount - 2)) {
            return "竖明细板";
        }

        return "竖组板";
    }

    public void paintTopTab(Graphics2D g, Rectangle rect, String desc) {
        Polygon path;
        final int HEIGHT = rect.height;

        // When wider than twice its height the tab is a trapezoid from y 0 to rect.y with
        // HEIGHT-wide slanted sides; otherwise it is a triangle peaking at -width / 2.
        if (rect.width > 2 * rect.height) {
            path = new Polygon(new int[] { rect.x, rect.x + HEIGHT, rect.x + rect.width - HEIGHT, rect.x + rect.width,
                    rect.x }, new int[] { 0, rect.y, rect.y, 0, 0 }, 5);
        } else {
            path = new Polygon(new int[] { rect.x, rect.x + rect.width / 2, rect.x + rect.width, rect.x }, new int[] {
                    0, -rect.width / 2, 0, 0 }, 4);
        }

        g.setColor(SECTION_COLOR);
        g.fill(path);

        g.setColor(SECTION_EDGE_COLOR);
        g.draw(path);

        drawCenteredText(g, rect, desc);
    }

    protected final void paintFocus(Graphics2D g) {
        Rectangle bounds = getBounds();

        Rectangle getRec = GeomUtil.applyInsets(bounds, getInsets());

        // A copy is translated so the tabs, drawn at negative y, sit just above the inset area,
        // and super.paintFocus still gets the untranslated graphics.
        Graphics2D root = (Graphics2D) g.create();

        root.translate(getRec.x, getRec.y);

        final int TAB_HEIGHT = 15;

        paintTopTabs(root, TAB_HEIGHT);

        root.dispose();

        super.paintFocus(g);
    }

    public void paintTopTabs(Graphics2D g, int tabHeight) {
        int[] vsecs = getVerticalSections();
        int offset = 0;
        if (vsecs != null) {
            Rectangle rec = new Rectangle();
            rec.x = 0;
            rec.y = -tabHeight;
            rec.height = tabHeight;

            for (int i = 0; i < vsecs.length; i++) {
                // Empty bands get no tab and leave offset unchanged; with {2, 1, 0} and
                // verticalGroupFirst, H spans columns 0 to 1 and D spans column 2.
                if (vsecs[i] > 0) {
                    rec.width = totalWidth(offset, offset + vsecs[i] - 1);

                    paintTopTab(g, rec, sectionType(vsecs.length, i));
                    rec.x += rec.width;
                    offset += vsecs[i];
                }
            }
        }
    }

    /**
     * The argument is not stored; getHorizentalSections derives a fresh array on each call.
     */
    public void setHorizentalSections(int[] sections) {
    }

    public int[] getHorizentalSections() {
        // The header size is the column-group count, each row group and the detail get 1, and the
        // footer gets 0; 2 row groups and 3 column groups give {3, 1, 1, 1, 0}.
        int[] gs = new int[3 + getGroups().size()];
        Arrays.fill(gs, 1);
        gs[0] = this.getVerticalGroups() == null ? 0 : this.getVerticalGroups().size();
        gs[gs.length - 1] = 0;
        return gs;
    }

    public int[] getSections() {
        // The inherited sections array takes the derived defaults when null, and grows by one zero
        // slot per call when groups outnumber it: {3, 1, 1, 0} with 2 groups becomes {3, 1, 1, 0,
        // 0}.
        if (sections == null) {
            sections = getHorizentalSections();
        }

        if (sections.length < getGroups().size() + 3) {
            int[] news = new int[sections.length + 1];
            System.arraycopy(sections, 0, news, 0, sections.length);
            sections = news;
        }
        return sections;
    }

    /**
     * 竖表段数
     */
    public int[] getVerticalSections() {
        if (verticalSections == null) {
            // The length follows the column-group count, while the header entry is the row-group
            // count, mirroring getHorizentalSections.
            verticalSections = new int[3 + (getVerticalGroups() == null ? 0 : getVerticalGroups().size())];
            Arrays.fill(verticalSections, 1);
            verticalSections[0] = this.getGroups().size();
            verticalSections[verticalSections.length - 1] = 0;
            return verticalSections;
        } else {
            // As in getSections, a short array grows by one zero entry per call.
            if (verticalSections.length < (getVerticalGroups() == null ? 0 : getVerticalGroups().size()) + 3) {
                int[] news = new int[verticalSections.length + 1];
                System.arraycopy(verticalSections, 0, news, 0, verticalSections.length);
                verticalSections = news;
            }
            return verticalSections;
        }
    }

    public void setVerticalSections(int[] verticalSections) {
        this.verticalSections = verticalSections;
    }

    public void setTopSummary(boolean b) {
        // The legacy TopSummary property maps onto the inherited group-first setting.
        setGroupFirst(b);
    }

    /**
     * Same as setFields.
     * 
     * @param columnFields
     *            Object[]
     * @param rowFields
     *            Object[]
     * @param groups
     *            Object[]
     */
    public void setData(Object[] columnFields, Object[] rowFields, Object[] groups) {
        setFields(columnFields, rowFields, groups);
    }

    /**
     * 用Object设置字段
     * 
     * @param columnFields
     *            Object[]
     * @param rowFields
     *            Object[]
     * @param groups
     *            Object[]
     */
    public void setFields(Object[] columnFields, Object[] rowFields, Object[] groups) {
        // None of the arrays may be null, since Arrays.asList would throw; copying into new
        // Vectors keeps the setters' in-place String conversion off the caller's arrays.
        setColumnFields(new Vector(Arrays.asList(columnFields)));
        setRowFields(new Vector(Arrays.asList(rowFields)));
        setGroupCalcs(new Vector(Arrays.asList(groups)));
    }

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError so the call fits inside an
     * array initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Vector's Class object, loaded on first use by getRegistrableProperties and reused after
     * that.
     */
    static Class vectorClass;

    /**
     * 注册可用元素
     * 
     * @see com.alsatec.core.accessor.ZPropertyAccessor#getRegistrableProperties()
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        // Entries flagged DEPRECIATED are legacy names still read from serialized documents; their
        // setters forward to the current properties.
        return new ZPropertyDescriptor[] { ZComponentConstants.CHILDREN,

        ZComponentConstants.NAME,

        ZComponentConstants.BORDER,

        ZComponentConstants.CEILING,

        ZComponentConstants.FLOOR,

        ZComponentConstants.X,

        ZComponentConstants.Y,

        ZComponentConstants.WIDTH,

        ZComponentConstants.HEIGHT,

        ZComponentConstants.READER,

        new ZPropertyDescriptor(ROW_FIELDS, vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass,
                ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),

        new ZPropertyDescriptor(COLUMN_FIELDS, vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass,
                ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),

        new ZPropertyDescriptor(GROUP_CALCS, vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass,
                ZPropertyDescriptor.SERIALIZABLE),

        new ZPropertyDescriptor(
                "LeftSummary",
                boolean.class,
                ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),

        new ZPropertyDescriptor(
                "TopSummary",
                boolean.class,
                ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),

        new ZPropertyDescriptor(
                "MergeRowHeaderCells",
                boolean.class,
                ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),

        new ZPropertyDescriptor(
                "MergeColumnHeaderCells",
                boolean.class,
                ZPropertyDescriptor.SERIALIZABLE | ZPropertyDescriptor.DEPRECIATED),

        ZComponentConstants.GROUPS,

        ZComponentConstants.VERTICAL_GROUPS,

        ZComponentConstants.GROUP_FIRST,

        ZComponentConstants.VERTICAL_GROUP_FIRST,

        ZComponentConstants.SECTIONS,

        ZComponentConstants.VERTICAL_SECTIONS,

        ZComponentConstants.READER_VARIABLE,

        ZComponentConstants.COLUMN_WIDTHS,

        ZComponentConstants.CONSTRAINTS,

        ZComponentConstants.ROW_HEIGHTS,

        ZComponentConstants.AFTER_PRINT,

        ZComponentConstants.BEFORE_PRINT,

        };
    }

    /**
     * pc must be a PrintContext that holds the current PrintableSection under "_current_printer_".
     * The section keeps one CrossTabPrinter per table between calls. If there is none yet, a new
     * printer is made and beforePrint runs. Otherwise printing continues, and inside a ZSection it
     * restarts at the ceiling instead of the table's own y.
     */
    public ZView print(ZCompoundView parent, ZDataProvider pc) {
        PrintableSection section;
        // The section's stored value for this table is the printer from an earlier pass, or null
        // on the first pass.
        CrossTabPrinter prt = (CrossTabPrinter) (section = (PrintableSection) pc.getValue("_current_printer_"))
                .getValue(this);

        // A clone, so narrowing rec below does not change the section's own bounds.
        Rectangle rec = (Rectangle) section.getBounds2().clone();

        Rectangle bounds = this.getBounds();

        if (prt == null) {
            prt = new CrossTabPrinter(this, (PrintContext) pc);

            beforePrint(pc);
        } else {
            if (getParent() instanceof ZSection) {
                // continues
                bounds.y = ceiling2;
            }
        }

        rec.x = bounds.x;
        rec.y = bounds.y;
        // The printer area starts at the table's x and y and loses y from its height: a 500-high
        // section with y 40 leaves 460.
        rec.height -= bounds.y;

        prt.getBounds2().setBounds(rec);

        ((PrintContext) pc).registerPrinter(prt);

        // 输出过程
        prt.print(parent);

        ((PrintContext) pc).endSection();

        // The printer is kept in the section only while it has content left for a later pass.
        if (prt.hasContent()) {

            // 输出到目标
            section.setValue(this, prt);

        } else {
            // Once the printer has no content left, the next print call starts a new printer and
            // runs beforePrint again.
            section.clearValue(this);
        }

        // Passes the bottom edge of the printed output to the section.
        section.isVisibleAt(prt.getHeight() + bounds.y);

        // Output is produced through the registered printer, so no view is returned.
        return null;
    }

    public Vector getGroupCalcs() {
        return groupCalcs;
    }

    public void setColumnFields(Vector columnFields) {
        setVerticalGroups(columnFields);
    }

    public ZRowsReader getReader() {
        return reader;
    }

    public void setReader(ZRowsReader reader) {
        this.reader = reader;
    }

    public void setGroupCalcs(Vector groupCalcs) {
        this.groupCalcs = groupCalcs;
    }

    public void setRowFields(Vector rowFields) {
        // Conversion happens only when the first element is a String, and then every element must
        // be a String; the vector is changed in place.
        if (rowFields != null && !rowFields.isEmpty() && rowFields.firstElement() instanceof String) {
            for (int i = 0; i < rowFields.size(); i++) {
                String element = (String) rowFields.get(i);

                rowFields.set(i, new ZCrossGroup(element));
            }
        }

        setGroups(rowFields);
    }

    /**
     * The legacy LeftSummary property maps onto verticalGroupFirst and defers normalization until
     * row heights are set.
     */
    public void setLeftSummary(boolean b) {
        this.verticalGroupFirst = b;
        summaryPending = true;
    }

    public void setRowHeights(int[] rowHeights) {
        super.setRowHeights(rowHeights);

        // Normalizes once, after the row heights exist, then clears the flag so later
        // setRowHeights calls skip it.
        if (summaryPending) {
            // late normalized here
            CrossTabBuilder.normalizeCells(this);
            summaryPending = false;
        }
    }

    /**
     * Legacy merge properties are accepted and have no effect.
     */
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

    public void setVerticalGroupFirst(boolean verticalGroupFirst) {
        this.verticalGroupFirst = verticalGroupFirst;
    }

    public Vector getVerticalGroups() {
        return verticalGroups;
    }

    public void setVerticalGroups(Vector verticalGroups) {
        // convert String elements to ZCrossGroup
        if (verticalGroups != null && !verticalGroups.isEmpty() && verticalGroups.firstElement() instanceof String) {
            for (int i = 0; i < verticalGroups.size(); i++) {
                String element = (String) verticalGroups.get(i);

                verticalGroups.set(i, new ZCrossGroup(element));
            }
        }

        this.verticalGroups = verticalGroups;
    }

    public void setGroups(Vector groups) {
        // The same conversion, applied before the groups reach ZDbTable.
        if (groups != null && !groups.isEmpty() && groups.firstElement() instanceof String) {
            for (int i = 0; i < groups.size(); i++) {
                String element = (String) groups.get(i);

                groups.set(i, new ZCrossGroup(element));
            }
        }

        super.setGroups(groups);
    }
}
