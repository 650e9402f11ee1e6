/*
 * Carries a ZDbTable through printing, possibly across several calls. The constructor splits the
 * table's rows into a header section, a detail printer holding the data and group sections, and a
 * footer section. The first print call loads the rows, publishes them to scripts in a private
 * namespace and binds them to the detail printer. Each print call emits whatever header, detail
 * and footer content applies, moving bounds down and recording the height used, while needsPrint
 * reports whether anything remains. Aggregate helpers compute over all loaded rows.
 */
package com.alsatec.core.table;

import bsh.NameSpace;
import bsh.UtilEvalError;

import com.alsatec.component.ZComponent;
import com.alsatec.core.printer.DataGroupPrinter;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.printer.PrintElement;
import com.alsatec.core.printer.Printable2;
import com.alsatec.core.table.section.DataSection;
import com.alsatec.core.table.section.GroupSection;
import com.alsatec.core.table.section.TableSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.fun.ZGroupAvg;
import com.alsatec.data.fun.ZGroupMax;
import com.alsatec.data.fun.ZGroupMin;
import com.alsatec.data.fun.ZGroupSum;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.RowsCursor;
import com.alsatec.data.rows.ZRowsReader;

import java.awt.Rectangle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 表格在打印期间状态信息
 */
public class TablePrintState implements Printable2, PrintElement
{

    private static Logger logger = Logger.getLogger("A");

    /**
     * Context whose interpreter builds the script objects; hasRows also checks against it.
     */
    private ExpressionContext printContext;
    /**
     * Area still available: each printed part moves y down and shrinks height by its own height.
     */
    private Rectangle bounds = new Rectangle();

    private DataGroupPrinter detailSection = new DataGroupPrinter();
    private PrintElement headerSection;
    private PrintElement footerSection;

    private DataSection sectionCache;

    /**
     * Height printed by the latest printTo call, returned by getHeight.
     */
    private int consumedHeight;
    private int maxHeight = Integer.MAX_VALUE;
    private ZDbTable table;

    /**
     * Null until the first print call loads the rows.
     */
    private RowsCursor rowSet;

    /**
     * Private script namespace, pushed around each print so the row variables resolve.
     */
    private NameSpace nameSpace;

    public TablePrintState(ZDbTable table, ExpressionContext printContext) {
        this.table = table;
        this.printContext = printContext;
        initSections(table);
        this.nameSpace = printContext.newDummyNameSpace();
    }

    public void printTo(ZCompoundView view) {

        if (!needsPrint(this.printContext)) {
            return;
        }

        // The namespace is pushed before printing and popped after, so the names bound in
        // createRowSet are visible while this table prints.
        printContext.pushNameSpace(nameSpace);
        consumedHeight = 0;
        printTo(view, printContext);
        printContext.popNameSpace();
    }

    public boolean isSplittable(PrintContext pctx) {
        return true;
    }

    /**
     * @return Rectangle
     */
    public java.awt.Rectangle getBounds() {
        return bounds;
    }

    private void initSections(ZDbTable table) {
        // sizes[0] is the header row count and the last entry is the footer row count; each
        // section gets an inclusive row range starting where the previous one ended, e.g. {1,2,1}
        // without groups gives header 0..0, data 1..2 and footer 3..3.
        int[] sizes = table.getSections();
        int seq = 0;


        headerSection = new TableSection(table, seq, seq + sizes[0] - 1);

        seq += sizes[0];

        int last;
        // Data rows first: sizes[1] data rows, then entries 2 to length-2 become group sections
        // whose levels count down from the group count minus 2; a zero entry adds no section but
        // still uses up a level.
        if (!table.isGroupFirst()) {
            detailSection.addElement(new DataSection(table, seq, seq + sizes[1] - 1));
            last = seq + sizes[1];
            if (table.getGroups() != null) {
                int level = table.getGroups().size() - 2;
                int[] groups = new int[table.getGroups().size() - 1];
                for (int i = 0; i < groups.length; i++) {
                    groups[i] = i;
                }
                for (int j = 2; j < (sizes.length - 1); j++) {
                    if (sizes[j] > 0) {
                        detailSection.addElement(new GroupSection(table, last, last + sizes[j] - 1, groups, level));
                        last += sizes[j];
                    }
                    level--;
                }
            }
        }
        else {
            // Groups first: entries 2 to length-3 become group sections at levels 0, 1 and so on,
            // followed by a data section of sizes[length-2] rows.
            GroupSection hs;
            Vector gs = table.getGroups();
            int[] groups = new int[gs == null ? 0 : gs.size() - 1];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = i;
            }
            last = seq;
            if (gs != null) {
                for (int i = 2; i < (sizes.length - 2); i++) {
                    hs = new GroupSection(table, last, last + sizes[i] - 1, groups, i - 2);
                    detailSection.addElement(hs);
                    last += sizes[i];
                }
            }

            detailSection.addElement(new DataSection(table, last, last + sizes[sizes.length - 2] - 1));
            last = last + sizes[sizes.length - 2];
        }

        // footer
        footerSection = new TableSection(table, last, last + sizes[sizes.length - 1] - 1);

    }

    public void printTo(ZCompoundView gc, PrintContext cctx) {

        // Rows are loaded on the first call; later calls continue with the same cursor.
        if (detailSection.getRows() == null) {
            this.rowSet = createRowSet(cctx);
            detailSection.bindRows(rowSet);
        }
        int printed = 0;
        int height;
        // 2. header
        if ((headerSection != null)) {
            // The header prints on every call when isHeaderAlways is set, otherwise only while it
            // still has content; consumedHeight restarts at the header height.
            if (table.isHeaderAlways() || headerSection.needsPrint(cctx)) {
           
                headerSection.printTo(gc, cctx);
                height = headerSection.getHeight();
                bounds.y += height;
                bounds.height -= height;
                consumedHeight = height;

                // If the header still has content after printing, it did not finish in this pass,
                // so nothing more is printed now.
                if (headerSection.needsPrint(cctx)) {
                    return;
                }

            }

        }

        // 3. detail-section
        if ((!detailSection.isFinished()) && detailSection.canFit(cctx)) {

            // A loop row count of 0 means no limit; otherwise that count is passed as the limit
            // together with a true flag.
            int looprows = table.getLoopRows();
            int loop = 0;
            if (looprows == 0) {
                loop = Integer.MAX_VALUE;  
            } else {
                loop = looprows;    
            }
            detailSection.printGroup(gc, cctx, loop, looprows != 0);
          
            height = detailSection.getHeight();
            bounds.y += height;
            bounds.height -= height;

            consumedHeight += height;
        }

        // 4. footer-section
        if ((footerSection != null) && !((detailSection != null) && detailSection.hasContent(cctx)) && footerSection.isSplittable(cctx)) {
            footerSection.printTo(gc, cctx);
            height = footerSection.getHeight();
            bounds.y += height;
            bounds.height -= height;

            consumedHeight += height;
        }
    }

    /**
     * 创建行集游标，并为每列绑定变量
     * @return RowsCursor
     */
    private RowsCursor createRowSet(PrintContext cctx) {
        try {

            // The reader is looked up in the print context under the table's reader variable.
            String var = table.getReaderVariable();
            ZRowsReader reader = (ZRowsReader) cctx.getValue(var);

            RowSet data = RowSet.load(reader, cctx, false);
            RowSet result = data;

            // Scripts see the reader variable as an object whose members are the column names,
            // each a RowItem that reads that column from this state's cursor; the state itself is
            // bound as _taBle_prinTer_.
            NameSpace rowsPublic = new NameSpace(nameSpace, "auto: " + var);
            nameSpace.setVariable(var, rowsPublic.getThis(printContext.interpreter), false);
            nameSpace.setVariable("_taBle_prinTer_", this, false);

            for (int i = 0; i < result.getColumnCount(); i++) {
                rowsPublic.setVariable(result.getColumnName(i), new RowItem(this, i), false);
            }

            return new RowsCursor(result);
        }
        catch (DataException ex1) {
            // Load or binding failures are printed, and null is returned in place of a cursor.
            ex1.printStackTrace();
        }

        catch (UtilEvalError ex1) {
            ex1.printStackTrace();
        }
        return null;

    }

    public boolean hasRows() {
        return needsPrint(this.printContext);
    }

    /**
     * True while the header, the unfinished detail or the footer still has content to print.
     */
    public boolean needsPrint(PrintContext cntx) {
        if ((headerSection != null) &&
                headerSection.needsPrint(cntx)) {
            return true;
        }
        if (!detailSection.isFinished() && detailSection.hasContent(cntx)) {
            return true; // detail 没完
        }

        if ((footerSection != null) && footerSection.needsPrint(cntx)) {
            return true;
        }

        return false;
    }

    public int getHeight() {
        return this.consumedHeight;
    }

    public void printChildren(PrintContext cctx) {
    }

    public void bindValue(ZComponent prt, Object data) {
    }

    // 工具函数, 返回表达式结果

    public Object sumOf(String columnExp) {
        // Aggregates evaluate columnExp over rows 0 to rowCount-1 of the loaded set; each one
        // returns null until the first print has loaded rows.
        if (rowSet != null) {
            RowSet rs = rowSet.getRowSet();
            return ZGroupSum.calculate(rs.getColumnValues(0, rs.getRowCount2() - 1, columnExp));
        }
        return null;
    }

    /**
     * Row count as an Integer, or null before rows are loaded.
     */
    public Object countRows() {
        if (rowSet != null) {
            RowSet rs = rowSet.getRowSet();
            return new Integer(rs.getRowCount2());
        }
        return null;
    }

    public Object averageOf(String columnExp) {
        if (rowSet != null) {
            RowSet rs = rowSet.getRowSet();
            return ZGroupAvg.calculate(rs.getColumnValues(0, rs.getRowCount2() - 1, columnExp));
        }
        return null;
    }

    public Object minOf(String columnExp) {
        if (rowSet != null) {
            RowSet rs = rowSet.getRowSet();
            return ZGroupMin.calculate(rs.getColumnValues(0, rs.getRowCount2() - 1, columnExp));
        }
        return null;
    }

    public Object maxOf(String columnExp) {
        if (rowSet != null) {
            RowSet rs = rowSet.getRowSet();
            return ZGroupMax.calculate(rs.getColumnValues(0, rs.getRowCount2() - 1, columnExp));
        }
        return null;
    }

    public void attach(ZComponent pc) {
    }

    /**
     * Fixed answers: this state accepts no index or component, has type -1 and status 0.
     */
    public boolean acceptsIndex(int index) {
        return false;
    }

    public boolean acceptsIndexFor(int index, ZComponent pc) {
        return acceptsIndex(index);
    }

    public Object getValueOf(ZComponent pc) {
        return null;
    }

    public int getType() {
        return -1;
    }

    public boolean accepts(ZComponent pc) {
        return false;
    }

    public RowsCursor getRowSet() {
        return rowSet;
    }

    public int getComponentStatus(ZComponent c) {
        return 0;
    }
}
