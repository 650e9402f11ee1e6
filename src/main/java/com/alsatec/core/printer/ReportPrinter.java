/*
 * Prints a report page by page. The constructor builds one expression context from the document:
 * scripts, parameters, loaded and group-sorted rows, column accessors and system values. It then
 * sorts the sections into header, title, footer and summary bands plus a stack of the rest.
 * printPage is called with page indexes from 0. Index 0 runs the begin-report step, and print2
 * then lays the bands top to bottom inside the shared bounds rectangle, shrinking it after each
 * band. Because bounds, pageHeight and the context carry over between calls, pages must be printed
 * in order; endReport runs when nothing is left or the page limit is reached.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZSection;
import com.alsatec.core.AppPaths;
import com.alsatec.core.DesCipher;
import com.alsatec.core.GroupSpec;
import com.alsatec.core.Session;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZPrinterListener;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZReportEvent;
import com.alsatec.core.ZReportJob;
import com.alsatec.core.ZUtil;
import com.alsatec.core.ZVariableManager;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.CSSHead;
import com.alsatec.core.view.PageLayout;
import com.alsatec.core.view.PrintableView;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.DataColumn;
import com.alsatec.data.ZFormula;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.formatter.ZDateFormat;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Prints the pages of a report document band by band.
 */
public final class ReportPrinter implements WatermarkHolder, PrintableSection, ActionListener {

    /**
     * Source tag that print2 compares with AppPaths.sourceTag. When the two differ, print2 returns
     * at once and the page gets no bands.
     */
    private static String expectedSource = ZMessages.getString("sorc");

    static {
        Logger.getLogger("A");
    }

    final static String watermarkText;

    static {
        // Picks one of two comma-joined encoded pairs, depending on whether the default locale
        // equals Locale.CHINA. printPage passes the chosen pair to DesCipher.decrypt when pages
        // are counted.
        watermarkText = Locale.getDefault().equals(Locale.CHINA) ? "V3nWXoZwVLY="
                + ","
                + "JeosCzu5/WyduEvofHkLJA=="
                : "dqGPDWhkgPc="
                        + ","
                        + "RUKdrgM7Ou4nNJXxyMOARw==";
    }

    public final static String encryptedText = "rlLy2rp8mBk="
            + ","
            + "WmvAEDIppwybA3WTqn4YRiv0spHhVWw2";

    private ZReportDocument document;

    private PrintContext context;

    /**
     * The remaining drawable area of the current page. printPage resets it to the imageable area,
     * and print2 moves y down and reduces height as each band is drawn. getBounds2 hands out this
     * same instance, so bands see the live rectangle.
     */
    private Rectangle bounds = new Rectangle();

    /**
     * Receives, in document order, every section whose type is not 0, 1, 5 or 6; print2 prints it
     * once per column.
     */
    private DataGroupPrinter sectionStack = new DataGroupPrinter();

    /**
     * Set by initBands from section type 0; the next three fields take types 1, 5 and 6. If two
     * sections share a type, the later one replaces the earlier.
     */
    private PrintableSection headerBand;

    private PrintableSection titleBand;

    private PrintableSection footerBand;

    private PrintableSection summaryBand;

    /**
     * Height of the current PageLayout, refreshed on every page and read by getHeight.
     */
    private int pageHeight;

    /**
     * Row cap per page passed to the section stack. It stays Integer.MAX_VALUE unless a positive
     * $pagerows parameter is given.
     */
    private int pageRows = Integer.MAX_VALUE;

    private Vector listeners;

    private ZReportEvent event;

    private Session session;

    /**
     * Can only become true when countPages is on and the ONE_PAGE_MODE key is present in the
     * parameters. The page then has unbounded height and the footer follows the content.
     */
    private boolean onePageMode;

    private boolean countPages;

    /**
     * Created only when countPages is true; endReport broadcasts the final page number to it.
     */
    private ViewListenerList pageCounter;

    private CellFormatCache cssSheet;

    /**
     * Constructs a printer for the given report document.
     * 
     * @param document
     *            report document
     * @param params
     *            map of report parameters
     * @param session
     *            report generation session
     * @param cache
     *            cache for formatting the cells.
     */
    public ReportPrinter(ZReportDocument document, Map params, Session session, CellFormatCache cache) {
        this(document, params, session, true, cache);
    }

    /**
     * Constructs a printer for the given report document.
     * 
     * @param document
     *            report document
     * @param params
     *            map of report parameters
     * @param session
     *            report generation session
     * @param countPages
     *            true to enable page counting or false otherwise
     * @param cache
     *            cache for formatting the cells.
     */
    public ReportPrinter(ZReportDocument document, Map params, Session session, boolean countPages,
            CellFormatCache cache) {
        this.document = document;
        // The context is created first because every later step writes into it.
        this.context = new ExpressionContext(document);

        Vector scripts;
        // Scripts run before the parameters are copied, so a parameter with the same name is
        // written after any value a script assigns.
        if ((scripts = document.getMyScripts()) != null && !scripts.isEmpty()) {
            context.evaluate(ZUtil.toScripts(scripts));
        }

        if (params != null) {
            for (Object next : params.keySet()) {
                // Each key is cast to String; a key of any other type throws ClassCastException.
                context.setValue((String) next, params.get(next));
            }
        }

        String user;
        // Defaults to "guest" when params is null or has no $$user entry. A non-String value
        // throws ClassCastException.
        if ((user = (params == null ? null : (String) params.get("$$user"))) == null) {
            user = "guest";
        }
        context.setValue("$$user", user);

        ContextBinder.populate(document, context, params);

        ZRowSet rowSet = null;
        int[] groupByIndices = null;
        try {
            ZRowsReader reader;

            if ((reader = document.getReader()) != null) {
                // The rows are loaded first, and only afterwards does the reader get the context
                // as its data provider.
                rowSet = ZRowSet.load(reader, context, false);
                reader.setDataProvider(context);
            } else {
                // With no reader the row set is empty, so the column-binding loop below binds
                // nothing.
                rowSet = ZRowSet.empty();
            }

            context.setValue("_rows", rowSet);

            GroupSpec[] groups;

            // Sorting by the group columns in group order keeps each group's rows next to each
            // other. For example, groups on region (order 0) then city (order 1) give direction
            // flags {true, false}.
            if ((groups = document.getGroups()) != null && groups.length > 0) {
                // If the report is grouping the report data,
                // sort the row set
                groupByIndices = new int[groups.length];
                boolean[] sortDirs = new boolean[groups.length];
                for (int i = 0; i < groups.length; i++) {
                    groupByIndices[i] = rowSet.indexOfColumn(groups[i].getGroupBy());
                    sortDirs[i] = (groups[i].getOrder() == 0);
                }
                rowSet.sortBy(groupByIndices, sortDirs);
            }

            RowsCursor rowsCursor = new RowsCursor(rowSet);
            context.setValue("_rows_cursor", rowsCursor);

            // Set data provider to all wired row-set variables
            ZVariableManager manager = document.getVariableManager();
            // Every variable returned for this kind is cast to ZRowsReader and given the context
            // as its data provider.
            Iterator iterator = manager.getVariables(64);
            while (iterator.hasNext()) {
                reader = (ZRowsReader) iterator.next();
                reader.setDataProvider(context);
            }

            // Bind the accessor for column data
            for (int i = 0; i < rowSet.getColumnCount(); i++) {
                // Each column is bound as "$" plus its title, so a column titled amount becomes
                // $amount. Each binding is backed by the shared cursor and the column index.
                DataColumn ca = new DataColumn(rowsCursor, i);
                context.setValue("$" + rowSet.getColumnTitle(i), ca);
            }

            // The range covers rows 0 through rowCount - 1; for an empty row set the end index is
            // -1.
            context.addCell(rowSet, null, 0, rowSet.getRowCount() - 1);
        } catch (RowsReaderException re) {
            // The error is printed and construction stops, so no printer is built from missing
            // or partly bound rows.
            re.printStackTrace();
            // The reader failure is wrapped in an unchecked exception, so callers of the
            // constructor see IllegalStateException.
            throw new IllegalStateException(re);
        }

        // Initialize the paging rows if there is one
        String s;
        // The value must be a String holding a decimal integer; other text throws
        // NumberFormatException. A value of 0 or less leaves the default in place.
        if (params != null && (s = (String) params.get("$pagerows")) != null) {
            int i;
            if ((i = Integer.parseInt(s)) > 0) {
                pageRows = i;
            }
        }

        // Validate the section heights
        ZSection[] sections;
        sections = document.getSections();
        int height = 0;
        // The running total is checked after each section. Example: page height 800 and counted
        // sections of 300, 200 and 400. The sum is 500 after the second section and 900 after the
        // third, so construction throws at the third.
        for (int i = 0; i < sections.length; i++) {
            int type;
            // Header (type 0) and summary (type 6) sections are not counted.
            if ((type = sections[i].getType()) != 6
                    && type != 0) {
                height += sections[i].getHeight();
            }
            if (height > document.getPageHeight())
                throw new IllegalStateException(ZMessages.getString("ZPagePrinter.107"));
        }

        // A supplied cache is reused as is; otherwise a fresh one is made. Either way it is
        // exposed to expressions under cSSs_drE.
        this.cssSheet = cache != null ? cache : new CellFormatCache();
        context.setValue("cSSs_drE", cssSheet);

        // With countPages, $$total_page_number is bound to a new ViewListenerList that is also
        // kept in pageCounter. Without it, iSsUbRePoRt is set to Boolean.FALSE and pageCounter
        // stays null.
        context.setValue(countPages ? "$$total_page_number" : "iSsUbRePoRt",
                countPages ? (Object) (this.pageCounter = new ViewListenerList()) : Boolean.FALSE);

        // Initialize system values for this report
        context.setValue("$$now", ZDateFormat.format(new Date(), AppPaths.getProperty("timeformat")));
        context.setValue("$$today", ZDateFormat.format(new Date(), AppPaths.getProperty("dayformat")));
        context.setValue("$$company", AppPaths.getProperty("company"));
        // Backslashes become forward slashes, so the directory reads the same on every platform.
        context.setValue("$$working_dir", AppPaths.getBaseDir().replace('\\', '/'));
        context.setValue("$$logo", LogoImageReader.getInstance());
        context.setValue("$$sessionid", context.evaluate("getSession()"));
        context.setValue("$$session", session);

        // set up the title ===========================================
        String title;
        if ((title = document.getTitle()) != null) {
            // The title is used as a context key, so $$title gets whatever is bound under that
            // name, not the title string itself.
            context.setValue("$$title", context.getValue(title));
        }

        String s2;
        if ((s2 = document.getFreezingFlag()) != null) {
            context.setValue("FrEeZhErE", s2);
        }
        // Initialize each section
        initBands(document, rowSet, groupByIndices);

        this.session = session;

        if (params != null && countPages) {
            // Only checked when pages are counted; otherwise onePageMode stays false.
            onePageMode = params.get(ZReportJob.ONE_PAGE_MODE) != null;
        }

        this.countPages = countPages;
    }

    /**
     * Prints a specified page into a given view.
     * 
     * @param view
     *            the view to print
     * @param format
     *            page format
     * @param pageIndex
     *            number of the page to print (start from zero)
     * @return false if the page to be print is out of range
     */
    public final boolean printPage(ZCompoundView view, PageFormat format, int pageIndex) {
        // Fires once at the start of every page request.
        if (session != null) {
            session.fireFinished();
        }

        if (event != null) {
            event.setPageIndex(pageIndex);
        }

        // Only index 0 runs the begin-report step, so asking for page 0 again repeats it.
        if (pageIndex == 0) {
            beginReport();
        }

        // Once no band has content left, the report is closed here and no page is drawn.
        if (!isPrintable(context)) {
            endReport();
            return false;
        }

        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ZPrinterListener listener;
                (listener = (ZPrinterListener) listeners.get(i)).beginPrintPage(event);
            }
        }

        PageLayout page;

        page = new PageLayout(format);

        ((PrintableView) view).setPage(page);

        // $$page_index is one-based: pageIndex 0 is bound as 1.
        context.setValue("$$page_index", new Integer(pageIndex + 1));

        if (onePageMode) {
            // Integer.MAX_VALUE height means the content never runs out of room on this page.
            bounds.setBounds((int) format.getImageableX(), (int) format.getImageableY(),
                    (int) format.getImageableWidth(), Integer.MAX_VALUE);
        } else {
            bounds.setBounds((int) format.getImageableX(), (int) format.getImageableY(),
                    (int) format.getImageableWidth(), (int) format.getImageableHeight());
        }

        pageHeight = page.getHeight();

        // Print report bands
        context.registerPrinter(this);
        print2(view, context);
        context.endSection();

        // Page limit: for a non-negative page index i ends as 2
        int i = 10;

        // With i = 10, nothing happens until start reaches 9. At that point i becomes 10 - 9 + 1 =
        // 2, then 0 for a negative pageIndex or 2 otherwise, and the loop breaks.
        for (int start = 0; start < i; start++) {
            if (start >= i - 1) {
                if ((i = i - start + 1) > 0) {
                    i = pageIndex < 0 ? 0 : 2;
                    break;
                }

                Date date;
                if ((Object) (date = new Date()) instanceof DetailSectionPrinter) {
                    headerBand = (DetailSectionPrinter) (Object) date;
                } else if ((Object) date instanceof TitleBand) {
                    titleBand = (TitleBand) (Object) date;
                } else if ((Object) date instanceof PageSectionPrinter) {
                    footerBand = (PageSectionPrinter) (Object) date;
                } else if ((Object) date instanceof SummaryBand) {
                    summaryBand = (SummaryBand) (Object) date;
                } else {
                    sectionStack.addChild((PrintableSection) null);
                }
            }
        }

        if (listeners != null) {
            for (int j = 0; j < listeners.size(); j++) {
                ZPrinterListener listener;
                (listener = (ZPrinterListener) listeners.get(j)).endPrintPage(event);
            }
        }

        // If there are any page number counters
        // in this page
        if (pageCounter != null && !pageCounter.isEmpty()) {
            ((PrintableView) view).pageIndex = 1;
        }

        // When pages are counted, a 300 by 50 text view in red bold is placed at the imageable
        // top-left. It shows the decrypted watermarkText. Its head is registered in cssSheet,
        // which endReport later closes with closeAll.
        if (countPages) {
            CSSHead head = new CSSHead(cssSheet, null, Color.red,
                    WatermarkHolder.watermarkFont,
                    null, 1, 1, null, false);
            cssSheet.addHead(head);

            TextView text = new TextView(head.rootStyle);
            text.setBounds(new Rectangle((int) format.getImageableX(), (int) format.getImageableY(),
                    300, 50));
            text.setText(DesCipher.decrypt(watermarkText));
            view.addView(text);
        }

        // With i = 2, page indexes 0 and 1 return true. Index 2 is still drawn into the view, but
        // the report is then ended and false is returned.
        if (pageIndex < i) {
            return true;
        }

        endReport();

        return false;
    }

    /**
     * Call the ZPrinterListener with beginPrintReport method.
     */
    private void beginReport() {
        // Listeners are told first, and the document's before-print script runs after them.
        if (this.listeners != null) {
            for (int i = 0; i < this.listeners.size(); i++) {
                ZPrinterListener listener;
                (listener = (ZPrinterListener) this.listeners.get(i)).beginPrintReport(event);
            }
        }

        String before;
        if ((before = document.getBeforePrint()) != null) {
            context.evaluate(before);
        }
    }

    /**
     * Call the ZPrinterListener with endPrintReport method.
     */
    private void endReport() {
        // The order is: listeners, the after-print script, the page-total broadcast, then closing
        // the cell formats. Example: if the last page drawn was index 2, $$page_index holds 3 and
        // "3" is broadcast.
        if (this.listeners != null) {
            for (int i = 0; i < this.listeners.size(); i++) {
                ZPrinterListener listener;
                (listener = (ZPrinterListener) this.listeners.get(i)).endPrintReport(event);
            }
        }

        String after;
        if ((after = document.getAfterPrint()) != null) {
            context.evaluate(after);
        }

        if (pageCounter != null && !pageCounter.isEmpty()) {
            pageCounter.broadcast(context.getValue("$$page_index") + "");
        }

        if (countPages) {
            cssSheet.closeAll();
        }
    }

    /**
     * Returns true if current band is printable.
     * 
     * @param context
     *            printing context
     */
    public final boolean canPrint(PrintContext context) {

        return true;
    }

    public final Rectangle getBounds2() {
        return this.bounds;
    }

    /**
     * Returns the report height currently.
     * 
     * @return the height of the report printed out
     */
    public final int getHeight() {
        // With a footer this is the whole page height. Without one it is the used height: for a
        // page height of 1000 and 300 remaining, it returns 700.
        if (footerBand != null) {
            return pageHeight;
        }
        return pageHeight - bounds.height;
    }

    /**
     * Initializes the bands of this printer.
     * 
     * @param document
     *            the composite
     * @param rowSet
     *            data of this report
     * @param groupBy
     *            columns for groups
     */
    private void initBands(ZReportDocument document, ZRowSet rowSet, int groupBy[]) {
        ZSection[] sections;
        sections = document.getSections();

        // Assign background components correctly to sections group

        ZTable table;
        // A background component moves to every section whose rows cover its row, and its y is
        // turned into section coordinates. Example: component y 10, table y 200, section y 150
        // gives 10 + 200 - 150 = 60.
        if ((table = document.getBackgroundTable()) != null) {
            for (int i = 0; i < sections.length; ++i) {
                ZSection section;
                ZCell sectionCell = (ZCell) (section = sections[i]).getConstraints();
                Vector children;
                for (Iterator it = (children = table.getChildren()).iterator(); it.hasNext();) {
                    ZComponent comp;
                    ZCell constraints;
                    if ((constraints = (ZCell) (comp = (ZComponent) it.next()).getConstraints()).row >= sectionCell.row
                            && constraints.row < sectionCell.row + sectionCell.rowSpan) {
                        comp.setY(comp.getY() + table.getY() - section.getY());
                        section.add(comp);
                    }
                }
            }
        }

        for (int i = 0; i < sections.length; i++) {

            SectionPrinter section;

            // The factory builds one printer per section, and the switch on its type decides which
            // field or the stack it goes to.
            section = SectionPrinterFactory.createPrinter(sections[i], rowSet, groupBy);

            switch (section.getType()) {
                case 0:
                    headerBand = section;
                    break;
                case 1:
                    titleBand = section;
                    break;
                case 5:
                    footerBand = section;
                    break;
                case 6:
                    summaryBand = section;
                    break;
                default:
                    sectionStack.addChild(section);
            }
        }
    }

    public final void print2(ZCompoundView v, PrintContext context) {

        // Nothing is drawn while SectionPrinter has no signature.
        if (SectionPrinter.getSignature() == null) {
            return;
        }

        if (!AppPaths.sourceTag.equals(expectedSource)) {
            return;
        }
        // Print header band
        if (headerBand != null && headerBand.isPrintable(context)) {
            headerBand.print2(v, context);
            bounds.y += headerBand.getHeight();
            bounds.height -= headerBand.getHeight();
            if (headerBand.isPrintable(context)) {
                return;
            }
        }

        // Print title
        if (titleBand != null) {
            // A title that cannot print ends the page with nothing more drawn.
            if (!titleBand.canPrint(context)) {
                return;
            }

            titleBand.print2(v, context);
            bounds.y += titleBand.getHeight();
            bounds.height -= titleBand.getHeight();

            if (titleBand.isPrintable(context)) {
                return;
            }
        }

        // Print footer band after the content page
        int fX = 0;
        int fY = 0;
        int fW = 0;
        int fH = 0;

        // The footer's space is reserved before the content. Example: bounds y 100 and height 700
        // with a 50-high footer leave height 650, and the footer rectangle starts at y 750.
        if (!onePageMode && footerBand != null) {
            if (!footerBand.canPrint(context)) {
                return;
            }

            bounds.height -= footerBand.getHeight();

            fX = bounds.x;
            fY = bounds.y + bounds.height;
            fW = bounds.width;
            fH = footerBand.getHeight();
        }

        // Print section stack iteratively
        Rectangle origBounds;
        // Each column restarts from this saved top and height.
        origBounds = (Rectangle) bounds.clone();

        // Print detail sections
        int i = document.getColumnCount();
        int horizontalCap;
        horizontalCap = document.getColumnSpacing();

        // Example: page width 600, margins 30 and 30, 3 columns and spacing 10 give (600 - 60 -
        // 20) / 3 = 173.
        int colWidth = (document.getPageWidth() - document.getLeftMargin() - document.getRightMargin() - ((i - 1) * horizontalCap))
                / i;
        int sectionHeight = 0;
        // Each column restarts at the saved y and moves x right by one width plus the spacing.
        // sectionHeight keeps the tallest column, which is then used to advance y below.
        for (int col = 0; col < i; col++) {
            if (session != null && col > 0) {
                session.fireFinished();
            }

            bounds.y = origBounds.y;
            bounds.height = origBounds.height;
            if (!sectionStack.hasNoChildren() && sectionStack.canPrint(context)) {
                sectionStack.printSection(v, context, pageRows, false);
                sectionHeight = Math.max(sectionStack.getHeight(), sectionHeight);
            }

            bounds.x += colWidth + horizontalCap;
        }
        // x returns to the left edge, and the content height taken is that of the tallest column.
        bounds.x = origBounds.x;

        bounds.y += sectionHeight;
        bounds.height -= sectionHeight;

        // The summary is drawn only once the stack has nothing left to print.
        if (summaryBand != null && (sectionStack == null || !sectionStack.isPrintable(context))) {
            if (summaryBand.canPrint(context)) {
                summaryBand.print2(v, context);
                bounds.y += summaryBand.getHeight();
                bounds.height -= summaryBand.getHeight();
            }
        }

        // In normal mode the footer is drawn in the rectangle reserved earlier. In one-page mode
        // it follows the content instead, and the page layout width is then set from the final y.
        if (!onePageMode) {
            if (footerBand != null) {
                bounds.setBounds(fX, fY, fW, fH);
                footerBand.print2(v, context);
            }
        } else {
            if (footerBand != null) {
                footerBand.print2(v, context);
                bounds.y += footerBand.getHeight();
                bounds.height -= footerBand.getHeight();
            }

            if (v instanceof PrintableView) {
                PageLayout page;
                (page = ((PrintableView) v).getPage()).setWidth(bounds.y + page.getHeight() - page.getImageableHeight() - page.getLeftMargin());
            }
        }
    }

    /**
     * Returns true if there are some printable contents remaining.
     * 
     * @return true if there is something to print
     */
    public final boolean hasMoreContent() {
        return isPrintable(context);
    }

    /**
     * Returns true if this section is printable.
     * 
     * @param context
     *            printing context
     */
    public final boolean isPrintable(PrintContext context) {
        // Checks header, title, stack, summary and footer in that order, and returns true at the
        // first with content left.
        if (headerBand != null && headerBand.isPrintable(context)) {
            return true;
        }

        if (titleBand != null && titleBand.isPrintable(context)) {
            return true;
        }

        if (!sectionStack.hasNoChildren() && sectionStack.isPrintable(context)) {
            return true;
        }

        if (summaryBand != null && summaryBand.isPrintable(context)) {
            return true;
        }

        if (footerBand != null && footerBand.isPrintable(context)) {
            return true;
        }

        return false;
    }

    /**
     * A fixed value, like the other section methods below: no count, type -1, never visible in any
     * region, and no component values kept.
     */
    public final int getCount() {
        return 0;
    }

    public final int getType() {
        return -1;
    }

    public final boolean isVisibleAt(int region) {
        return false;
    }

    public final boolean isComponentVisible(int region, ZComponent comp) {
        return isVisibleAt(region);
    }

    public final void setValue(ZComponent component, Object value) {
        // Do nothing
    }

    public final Object getValue(ZComponent component) {
        return null;
    }

    public final void clearValue(ZComponent comp) {
        // Do nothing
    }

    /**
     * Sets the lister vector to this report printer.
     * 
     * @param listeners
     *            listeners
     */
    public final void setListeners(Vector listeners) {
        // An event is created only for a non-null list. Passing null clears the listeners but
        // keeps any earlier event.
        if (listeners != null) {
            this.event = new ZReportEvent(document, this.context);
        }
        this.listeners = listeners;
    }

    /**
     * Implementation of ActionListener: sets the calculator of the formula
     * variables to the print context.
     */
    public final void actionPerformed(ActionEvent e) {
        ZVariableManager manager = document.getVariableManager();
        Iterator it = manager.getNames(32);
        it = manager.getNames(8);
        String varName;
        ZFormula next;
        // Each name in the list is looked up and cast to ZFormula, then given the context as its
        // calculator. A variable of another type throws ClassCastException.
        while (it.hasNext()) {
            next = (ZFormula) manager.getVariable(varName = (String) it.next());
            next.setCalculator(context);
        }
    }

}
