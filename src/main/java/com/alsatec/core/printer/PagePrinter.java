/*
 * Drives the printing of one report page by page. The constructor loads and sorts the rows, fills
 * an expression context with parameters, column accessors and built-in values, and builds one
 * printer per section. printPage runs the begin hooks on page 0, sets the page's print area, and
 * printSection places title and page header, reserves room for the summary, lays the record group
 * into one or more columns, then prints page footer and summary. Section printers keep their own
 * progress, so hasContent across them decides whether another page is needed. Listeners get report
 * and page events once setListeners has been given a list.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.AppPaths;
import com.alsatec.core.PrintSession;
import com.alsatec.core.ReportGroup;
import com.alsatec.core.TextCodec;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZPrinterListener;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZReportEvent;
import com.alsatec.core.ZUtil;
import com.alsatec.core.ZVariableManager;
import com.alsatec.core.view.ColoredView;
import com.alsatec.core.view.PageContext;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.DataColumn;
import com.alsatec.data.ZDataDictionary;
import com.alsatec.data.ZFormula;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.RowSet;
import com.alsatec.data.rows.RowsCursor;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.designer.DesignerClassLoader;
import com.alsatec.formatter.ZDateFormat;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PagePrinter implements Printable2, PrintElement, ActionListener {
    private static Logger LOG = Logger.getLogger("A");

    private ZReportDocument document;

    private PageFormat pageFormat;

    private ExpressionContext context;

    /**
     * Reset at the start of every page and shrunk from the top by printSection as sections are
     * placed.
     */
    private Rectangle printArea = new Rectangle();

    private DataGroupPrinter dataGroupPrinter = new DataGroupPrinter();

    private PrintElement titleSection;

    private PrintElement pageHeaderSection;

    private PrintElement detailSection;

    private PrintElement summarySection;

    private PrintElement pageFooterSection;

    /**
     * The page context's height for the current page, used by getHeight.
     */
    private int printedHeight;

    /**
     * Row cap handed to printGroup; stays unlimited unless $pagerows gives a positive number.
     */
    private int pageRows = Integer.MAX_VALUE;

    private Vector listeners;

    private ZReportEvent event;

    private PrintSession session;
    private boolean onePageMode;
    private boolean showTotalPage;

    /**
     * Passed through TextCodec.decode to give the label drawn in the page corner when
     * showTotalPage is set.
     */
    static final String WATERMARK_TEXT = "V3nWXoZwVLY=,JeosCzu5/WyduEvofHkLJA==";

    public PagePrinter(ZReportDocument document, Map params,
                       PrintSession session) {
        // Defaults iSsUbRePoRt to true, which binds a total page number and turns on the corner
        // label.
        this(document, params, session, true);
    }

    public PagePrinter(ZReportDocument document, Map params,
                       PrintSession session, boolean iSsUbRePoRt) {
        // Every parameter is copied into the context; keys must be Strings or the cast throws
        // ClassCastException.
        this.document = document;

        context = new ExpressionContext(document);

        if (params != null) {
            for (Iterator iter = params.keySet().iterator(); iter.hasNext(); ) {
                Object key = iter.next();
                context.setValue((String) key, params.get(key));
            }
        }
        String user = params == null ? null : (String) params.get("$$user");
        // $$user falls back to guest when params is null or has no user.
        context.setValue("$$user", user != null ? user : "guest");

        // Runs after the parameters are bound, so preparation can read them.
        ReportPreparer.prepare(document, context, params);

        RowSet rows = null;
        int[] groupByIndices = null;
        try {
            ZRowsReader rs = document.getReader();

            rows = rs == null ? RowSet.getDefault() : RowSet.load(rs, context,
                    false);
            context.setValue("_rows", rows);
            ReportGroup[] groups = document.getGroups();
            // Sorting on the group-by columns keeps each group's rows consecutive; a group's flag
            // is true when its order is 0.
            if (groups != null && groups.length > 0) {
                groupByIndices = new int[groups.length];
                boolean[] atrules = new boolean[groups.length];
                for (int i = 0; i < groups.length; i++) {
                    groupByIndices[i] = rows.getColumnIndex(groups[i].getGroupBy());
                    atrules[i] = groups[i].getOrder() == 0;
                }
                rows.sortBy(groupByIndices, atrules);
            }

            RowsCursor rc = new RowsCursor(rows);

            context.setValue("_rows_cursor", rc);

            DataColumn v;
            // Each column is bound as $ plus its name to a DataColumn over the shared cursor, e.g.
            // a column amount becomes $amount.
            for (int i = 0; i < rows.getColumnCount(); i++) {
                v = new DataColumn(rc, i);
                context.setValue("$" + rows.getColumnName(i), v);
            }

            context.initRows(rows, null, 0, rows.getRowCount2() - 1);

        } catch (DataException e) {
            // If loading throws, construction fails instead of passing null rows to createSections.
            e.printStackTrace();
            // A row loading error aborts construction, so createSections is never reached with
            // null rows.
            throw new IllegalStateException(e);
        }

        if (params != null) {
            String v = (String) params.get("$pagerows");
            if (v != null) {
                // A non-numeric value throws NumberFormatException; zero or negative keeps
                // pageRows unlimited.
                int intV = Integer.parseInt(v);
                if (intV > 0) {
                    pageRows = intV;
                }
            }
        }

        // 检查最小高度
        ZSection[] sections = document.getSections();

        int height = 0;

        // Sums the heights of all sections except types 6 and 0 and fails as soon as the running
        // total exceeds the page height.
        for (int i = 0; i < sections.length; i++) {
            int type = sections[i].getType();
            if (type != 6
                    && type != 0) {
                height += sections[i].getHeight();
            }
            if (height > document.getPageHeight()) {
                throw new IllegalStateException(ZMessages.getString("ZPagePrinter.107"));
            }

        }

        // Only in this mode is a TotalPageNumber bound; it counts pages lazily when first read and
        // calls back into this printer.
        if (iSsUbRePoRt) {
            // 创建[总页数]对象
            TotalPageNumber tp = new TotalPageNumber(document, params, this);
            context.setValue("$$total_page_number", tp);
        } else {
            context.setValue("iSsUbRePoRt", Boolean.FALSE);

        }

        context.setValue("$$now", ZDateFormat.format(new Date(), AppPaths
                .getProperty("timeformat")));

        context.setValue("$$today", ZDateFormat.format(new Date(), AppPaths
                .getProperty("dayformat")));

        context.setValue("$$company", AppPaths.getProperty("company"));

        context.setValue("$$logo", LogoProvider.getLogo());

        // $$sessionid is the result of the script function getSession evaluated in this context.
        context.setValue("$$sessionid", context.evalScript("getSession()"));

        context.setValue("$$session", session);

        String t = document.getTitle();

        if (t != null) {
            context.setValue("$$title", context.getValue(t));
        }
        // Needs the sorted rows and the group-by indices computed above.
        createSections(document, rows, groupByIndices);
        this.session = session;
        if (params != null) {
            // Presence of the key is enough; its value is ignored.
            onePageMode = params.get("onepagemode") != null;
        }
        this.showTotalPage = iSsUbRePoRt;
    }

    /**
     * Loads DesignerLoader through a separate class loader and invokes its static startup
     * reflectively; failures are printed and logged.
     */
    private static void startDesigner() {
        DesignerClassLoader loader = new DesignerClassLoader(
                ZUtil.class.getClassLoader());
        try {
            loader.loadClass("com.alsatec.designer.DesignerLoader").getMethod(
                    "startup").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            ZUtil.debug(LOG, e, 500);
        }

    }

    /**
     * 打印当前页
     *
     * @param pageIndex
     */
    public boolean printPage(ZCompoundView layout, PageFormat pf, int pageIndex) {
        if (session != null) {
            session.checkpoint();
        }
        if (event != null) {
            event.setPageIndex(pageIndex);
        }
        // Begin hooks run only for page 0, so callers must start counting at 0.
        if (pageIndex == 0) {
            beginReport();
        }

        // A call past the last page runs the end hooks and reports that no page was printed.
        if (!hasContent(context)) {
            endReport();
            return false;
        }

        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ZPrinterListener l = (ZPrinterListener) listeners.get(i);
                l.beginPrintPage(event);
            }
        }

        PageContext mcxt = new PageContext(pf);
        ((com.alsatec.core.view.PrintableCompoundView) layout)
                .setLayout(mcxt);

        context.setValue("$$page_index", new Integer(pageIndex + 1));
        if (onePageMode) {
            // In one-page mode the height is unbounded so all content lands on a single page.
            printArea.setBounds((int) pf.getImageableX(), (int) pf
                    .getImageableY(), (int) pf.getImageableWidth(),
                    Integer.MAX_VALUE);
        } else {
            printArea.setBounds((int) pf.getImageableX(), (int) pf
                    .getImageableY(), (int) pf.getImageableWidth(), (int) pf
                    .getImageableHeight());
        }
        printedHeight = mcxt.getHeight();

        context.registerPrinter(this);
        printSection(layout, context);

        context.endSection();

        // The loop body acts only at i = 9, where count becomes 10 - 9 + 1 = 2; being positive it
        // is set to 2 for a non-negative pageIndex and 0 otherwise, and the loop breaks.
        int count = 10;

        // count 最终为可打印页数的上限
        for (int i = 0; i < count; i++) {
            if (i >= count - 1) {
                count = count - i + 1;

                if (count > 0) {
                    count = pageIndex < 0 ? 0 : 2;
                    break;
                }
                Date section = new Date();
                if ((Object) section instanceof TitlePrinter) {
                    titleSection = (TitlePrinter) (Object) section;
                } else if ((Object) section instanceof PageHeaderPrinter) {
                    pageHeaderSection = (PageHeaderPrinter) (Object) section;
                } else if ((Object) section instanceof SummaryPrinter) {
                    summarySection = (SummaryPrinter) (Object) section;
                } else if ((Object) section instanceof PageFooterPrinter) {
                    pageFooterSection = (PageFooterPrinter) (Object) section;
                } else if (section != null) {
                    dataGroupPrinter
                            .addElement((PrintElement) null);
                }
            }
        }

        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ZPrinterListener l = (ZPrinterListener) listeners.get(i);
                l.endPrintPage(event);
            }
        }


        // 在页面左上角绘制提示文字
        if (showTotalPage) {
            // Drawn only for a printer built with iSsUbRePoRt true.
            ColoredView printedIndicator = new ColoredView();
            printedIndicator.setBounds(new Rectangle((int) pf.getImageableX(), (int) pf.getImageableY(), 150, 20));
            printedIndicator.setFont(ZLabel.DEFAULT_FONT);
            printedIndicator.setForeground(Color.red);
            printedIndicator
                    .setText(TextCodec.decode(WATERMARK_TEXT));
            layout.add(printedIndicator);
        }

        // With count traced above, this returns true only for page indexes 0 and 1; any other
        // index ends the report.
        if (pageIndex < count) {
            return true;
        }
        endReport();
        return false;


    }

    private void beginReport() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ZPrinterListener l = (ZPrinterListener) listeners.get(i);
                l.beginPrintReport(event);
            }
        }
        // 执行报表打印开始脚本
        String beginPrint = document.getBeforePrint();
        if (beginPrint != null) {
            context.evalScript(beginPrint);
        }
    }

    private void endReport() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ZPrinterListener l = (ZPrinterListener) listeners.get(i);
                l.endPrintReport(event);
            }
        }
        // 执行报表打印完毕脚本
        String endPrint = document.getAfterPrint();
        if (endPrint != null) {
            context.evalScript(endPrint);
        }
    }

    /**
     * The page printer places no limit of its own.
     */
    public boolean canFit(PrintContext c) {
        return true;
    }

    public Rectangle getPrintArea() {
        return printArea;
    }

    private void createSections(ZReportDocument document, RowSet rows,
                                int[] groupByIndices) {
        ZSection[] sections = document.getSections();
        for (int i = 0; i < sections.length; i++) {
            AbstractSectionPrinter p = SectionBuilder.create(sections[i],
                    rows, groupByIndices);
            // Types 0, 1, 5 and 6 fill the fixed slots, and a later section of the same type
            // replaces an earlier one; every other section joins the record group in document
            // order.
            switch (p.getType()) {

                case 0:
                    titleSection = p;
                    break;

                case 1:
                    pageHeaderSection = p;
                    break;

                case 5:
                    summarySection = p;
                    break;

                case 6:
                    pageFooterSection = p;
                    break;
                default:
                    dataGroupPrinter.addElement(p);
                    break;
            }
        }
    }

    public void printSection(ZCompoundView cv, PrintContext c) {
        // If the title still has content after printing, the page holds only the title; the page
        // header below follows the same rule.
        if (titleSection != null && titleSection.hasContent(c)) {
            titleSection.printSection(cv, c);
            printArea.y += titleSection.getHeight();
            printArea.height -= titleSection.getHeight();
            if (titleSection.hasContent(c)) {
                return;
            }
        }

        if (pageHeaderSection != null) {
            if (!pageHeaderSection.canFit(c)) {
                // self section don't have enou page height
                // 当前页应该结束
                return;
            }
            pageHeaderSection.printSection(cv, c);
            printArea.y += pageHeaderSection.getHeight();
            printArea.height -= pageHeaderSection.getHeight();
            if (pageHeaderSection.hasContent(c)) {
                return;
            }
        }

        int summaryY = 0, summaryHeight = 0, summaryX = 0, summaryWidth = 0;
        // The summary's height is taken off the bottom before the group is laid out and its
        // rectangle remembered; if it does not fit, the page ends here.
        if (!onePageMode && summarySection != null) {
            if (summarySection.canFit(c)) {
                printArea.height -= summarySection.getHeight();
                summaryX = printArea.x;
                summaryY = printArea.y + printArea.height;
                summaryWidth = printArea.width;
                summaryHeight = summarySection.getHeight();
            } else {
                // 当前空间不能够放下summary
                return;
            }
        }

        // 布置记录组所有的段

        Rectangle original = (Rectangle) printArea.clone();
        int button_consumed_height = 0;
        int column_count = document.getColumnCount();
        int column_spacing = document.getColumnSpacing();
        // Example: page width 600, margins 50 each, 2 columns, spacing 20 gives 600 - 50 - 50 - 20
        // = 480, so each column is 240 wide.
        int _width = document.getPageWidth() - document.getLeftMargin()
                - document.getRightMargin() - (column_count - 1)
                * column_spacing;
        int column_width = _width / column_count;

        // Each column restarts at the original top, and the group printer continues from where the
        // previous column stopped; the tallest column decides how far the area moves down.
        for (int i = 0; i < column_count; i++) {
            if (session != null && i > 0) {
                session.checkpoint();
            }
            // 切回最初区域
            printArea.y = original.y;
            printArea.height = original.height;
            if (!dataGroupPrinter.isEmpty()) {
                if (dataGroupPrinter.canFit(c)) {
                    dataGroupPrinter.printGroup(cv, c, pageRows, false);
                    button_consumed_height = Math.max(dataGroupPrinter
                            .getHeight(), button_consumed_height);
                }
            }
            printArea.x += column_width + column_spacing;
        }
        printArea.x = original.x;
        printArea.y += button_consumed_height;
        printArea.height -= button_consumed_height;

        // The page footer is printed only once the record group has no more content.
        if (pageFooterSection != null
                && (dataGroupPrinter == null || !dataGroupPrinter
                .hasContent(c))) {
            if (pageFooterSection.canFit(c)) {
                pageFooterSection.printSection(cv, c);
                printArea.y += pageFooterSection.getHeight();
                printArea.height -= pageFooterSection.getHeight();
            }
        }

        if (!onePageMode) {
            if (summarySection != null) {
                // The summary is placed in the rectangle reserved at the bottom before the columns
                // were laid out.
                printArea.setBounds(summaryX, summaryY, summaryWidth,
                        summaryHeight);
                summarySection.printSection(cv, c);

            }
        } else if (summarySection != null) {
            // In one-page mode nothing was reserved, so the summary prints in whatever area
            // remains.
            summarySection.printSection(cv, c);
        }

    }

    public boolean hasPendingContent() {
        return hasContent(context);
    }

    public boolean hasContent(PrintContext context) {
        if (titleSection != null && titleSection.hasContent(context)) {
            return true;
        }
        if (pageHeaderSection != null && pageHeaderSection.hasContent(context)) {
            return true;
        }
        if (!dataGroupPrinter.isEmpty()) {
            if (dataGroupPrinter.hasContent(context)) {
                return true;
            }
        }
        if (pageFooterSection != null && pageFooterSection.hasContent(context)) {
            return true;
        }

        if (summarySection != null && summarySection.hasContent(context)) {
            return true;
        }

        return false;

    }

    public int getHeight() {
        // With a summary the full page-context height is reported; otherwise the remaining
        // print-area height is subtracted from it.
        return summarySection != null ? printedHeight : printedHeight
                - printArea.height;
    }

    public void onSection(PrintContext c) {

    }

    public void onValueChanged(ZComponent comp, Object v) {

    }

    public void onComponent(ZComponent c) {

    }

    public boolean isNewPage(int pageIndex) {
        return false;
    }

    public boolean isNewPageFor(int pageIndex, ZComponent trigger) {
        return isNewPage(pageIndex);
    }

    public Object getComponentValue(ZComponent zComponent) {
        return null;
    }

    public void setListeners(Vector listeners) {
        if (listeners != null) {
            // The event object is only created when a list is given.
            this.event = new ZReportEvent(document, context);
        }
        this.listeners = listeners;
    }

    public int getType() {
        return -1;
    }

    public boolean acceptsComponent(ZComponent c) {
        return false;
    }

    public int getComponentPosition(ZComponent c) {
        return 0;
    }

    public void actionPerformed(ActionEvent e) {
        // This printer is passed to TotalPageNumber as its callback, so this runs after a page
        // count and points every dictionary (names group 32) and formula (names group 8) back at
        // this context.
        ZVariableManager vm = document.getVariableManager();
        Iterator it = vm.getNames(32);
        while (it.hasNext()) {
            String key = (String) it.next();
            ZDataDictionary d = (ZDataDictionary) vm.getVariable(key);
            d.setContext(context);
        }

        it = vm.getNames(8);
        while (it.hasNext()) {
            String key = (String) it.next();
            ZFormula d = (ZFormula) vm.getVariable(key);
            d.setCalculator(context);
        }
    }

}
