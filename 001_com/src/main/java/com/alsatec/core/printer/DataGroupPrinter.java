/*
 * Lays out a report's record-group sections row by row into the current print area and remembers
 * where it stopped, so the next call resumes mid-group rather than restarting. addElement sorts
 * printers into a header (type 7), a footer (type 8) or the ordered element list, and puts a group
 * break in front when a row break arrives without a matching keyed first element. printGroup
 * prints the header if it fits, then printRows walks the cursor and prints every element for each
 * row, shrinking bounds and adding to consumedHeight, and finally prints the footer or marks it
 * pending. pendingSection, pendingFooter and continueGroup carry the progress from one call to the
 * next.
 */
package com.alsatec.core.printer;

import com.alsatec.core.ZUtil;
import com.alsatec.core.crosstab.CrossTabBody;
import com.alsatec.core.table.section.DataSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rows.DataException;
import com.alsatec.data.rows.RowsCursor;

import org.apache.log4j.Logger;

/**
 * 记录组打印程序
 */
public class DataGroupPrinter extends BasePrinter {
    private static Logger LOG = Logger.getLogger("ZDataGroupPrinter");

    public static final int MAX_FOOTER_ROWS = 10;

    /**
     * Evaluates to 11.
     */
    public static final int MIN_ROWS = MAX_FOOTER_ROWS + 1;

    /**
     * Set by bindRows; when it is null, printRows reads the row set of the print context instead.
     */
    RowsCursor rows;

    int count;

    // 最后一次打印到了第几个元素
    AbstractSectionPrinter pendingSection;

    // 表示下一次打印是不是要打印footer
    boolean pendingFooter;

    // 已经打印的区域的高度
    int consumedHeight;

    ShowCasePrinter header;

    FooterPrinter footer;

    /**
     * True when the last element printed was a type-3 section that still has values; printRows
     * then does not advance the cursor, so the same row is continued.
     */
    boolean continueGroup;

    public void addElement(PrintElement element) {
        int type = element.getType();
        // Header and footer are kept apart and never enter the element list, so printRows never
        // prints them as part of a row.
        if (type == 7) {
            header = (ShowCasePrinter) element;
        } else if (type == 8) {
            footer = (FooterPrinter) element;
        } else {
            if (element instanceof RowBreakPrinter) {
                RowBreakPrinter rbp = (RowBreakPrinter) element;
                // Only a KeyedPrinter in first position whose key equals the row break's key
                // counts as an existing group break.
                AbstractSectionPrinter s = (AbstractSectionPrinter) elements.firstElement();
                if (s instanceof KeyedPrinter) {
                    KeyedPrinter sw = (KeyedPrinter) s;
                    if (sw.getKey().equals(rbp.getKey())) {
                        // 已有相同键的首元素,不必再插入
                    } else {
                        s = null;
                    }
                } else {
                    s = null;
                }
                if (s == null) {
                    // The new group break goes to index 0, so it is visited before every other
                    // element of each row.
                    GroupBreakPrinter gbp = new GroupBreakPrinter(rbp.getGroupSection(), rbp
                            .getGroupIndex());
                    elements.insertElementAt(gbp, 0);
                }
            }
            // The row break itself and every other element are appended after any inserted group
            // break.
            super.addElement(element);
        }
    }

    public void printGroup(ZCompoundView main, PrintContext c, int max_rows,
                           boolean best) {
        // Reset on each call, so getHeight reports only the height used by this call.
        consumedHeight = 0;
        if (pendingFooter) {
            // 打印悬空的footer,本情况下是在前一页记录组已经打印完了

            footer.printSection(main, c);
            // The pending footer is all this group prints on the page, so the height is assigned
            // rather than added, and rows are not touched.
            consumedHeight = footer.getHeight();
            pendingFooter = false;
            return;
        }
        if (!hasContent(c)) {
            return;
        }
        // bounds starts as the whole print area of the current printer and shrinks from the top as
        // sections are placed.
        bounds.setBounds(c.getCurrentPrinter().getPrintArea());
        if (header != null && header.canPrint() && header.canFit(c)) {
            header.printSection(main, c);
            bounds.y += header.getHeight();
            bounds.height -= header.getHeight();
            consumedHeight += header.getHeight();
        }
        if (footer != null) {

            // 有footer的打印策略
            if (footer.getSection().getShowCase() == 100) {
                // Show case 100 pins the footer: consumedHeight starts at the full print area
                // height, the footer's height is taken off the bottom of bounds when it fits, and
                // the footer is printed after the rows whether or not the group is finished.
                consumedHeight = c.getCurrentPrinter().getPrintArea().height;
                if (footer.canFit(c)) {
                    bounds.height -= footer.getHeight();
                }
                c.registerPrinter(this);
                printRows(main, c, max_rows, best);
                footer.printSection(main, c);
                c.endSection();
            } else {
                c.registerPrinter(this);
                printRows(main, c, max_rows, best);
                // The footer is only placed once rows and sections are exhausted; if it does not
                // fit, pendingFooter makes the next printGroup call print it alone.
                if (!hasContent(c)) {
                    if (footer.canFit(c)) {
                        footer.printSection(main, c);
                        consumedHeight += footer.getHeight();
                    } else {
                        pendingFooter = true;
                        pendingSection = footer;
                    }
                }
                c.endSection();
            }
        } else {
            c.registerPrinter(this);
            printRows(main, c, max_rows, best);
            c.endSection();
        }
    }

    public boolean hasContent(PrintContext context) {
        // A pending footer keeps the group reporting content after its rows are done, so the
        // caller asks for one more page.
        return super.hasContent(context) || pendingFooter;

    }

    public void printRows(ZCompoundView main, PrintContext c, int max_rows, boolean best) {

        RowsCursor rs = rows != null ? rows : c.getRowSet();
        int printed_rows = 0;
        AbstractSectionPrinter sp = null;
        int size = elements.size();
        // Resume: the element that stopped the last call and every later one are retried before a
        // new row is fetched, so a row cut off at a page end is completed first.
        if (pendingSection != null) {
            int pos = elements.indexOf(pendingSection);
            for (int i = pos; i < size; i++) {
                pendingSection = (AbstractSectionPrinter) elements.get(i);
                if (pendingSection.hasContent(c)) {
                    if (best || pendingSection.canFit(c)) {
                        if (printed_rows >= max_rows) {
                            return;
                        }
                        pendingSection.printSection(main, c);
                        bounds.y += pendingSection.getHeight();
                        bounds.height -= pendingSection.getHeight();
                        consumedHeight += pendingSection.getHeight();
                        // In this resume loop each printed section counts toward max_rows, whereas
                        // the main loop counts whole rows.
                        printed_rows++;
                        continueGroup = !(pendingSection.hasNoValues())
                                && pendingSection.getSection().getType() == 3;
                    } else {
                        return;
                    }
                }
            }
        }
        while (true) {
            // The cursor advances only when no type-3 section was left unfinished.
            if (!continueGroup) {
                try {
                    if (rs.isAtEnd()) {
                        // At the end of the cursor the normal mode stops; in best mode the loop
                        // continues, because sections may then print without content until
                        // printed_rows reaches max_rows.
                        if (!best || printed_rows >= max_rows) {
                            return;
                        }
                    } else {
                        rs.next();
                    }
                } catch (DataException e) {
                    // A cursor error is logged and printing of rows stops.
                    ZUtil.debug(LOG, ZUtil.toString(e, 500));
                    // A cursor error is treated like the end of the rows for this call.
                    return;
                }
            }

            for (int i = 0; i < size; i++) {
                sp = pendingSection = (AbstractSectionPrinter) elements.get(i);
                sp.onSection(c);
                // Precedence groups this as hasContent || (best && printed_rows < max_rows).
                if (sp.hasContent(c) || best && printed_rows < max_rows) {
                    if (best || sp.canFit(c)) {
                        // Hitting the row cap or failing to fit both leave pendingSection on this
                        // element, which is where the next call resumes.
                        if (printed_rows >= max_rows) {
                            continueGroup = sp.getSection().getType() == 3
                                    && !sp.hasNoValues();
                            return;
                        }
                        sp.printSection(main, c);
                        bounds.y += sp.getHeight();
                        bounds.height -= sp.getHeight();
                        consumedHeight += sp.getHeight();

                        continueGroup = !(sp.hasNoValues())
                                && sp.getSection().getType() == 3;
                    } else {

                        continueGroup = sp.getSection().getType() == 3
                                && !sp.hasNoValues();
                        return;
                    }

                }
            }
            // A row is counted only after all elements were visited; with max_rows 3 the fourth
            // row stops at its first printable section.
            printed_rows++;
            // Cleared after a complete row so the next call starts on a fresh row instead of
            // resuming.
            pendingSection = null;
        }
    }

    public int getHeight() {
        return consumedHeight;
    }

    public boolean canFit(PrintContext c) {
        // Fit is judged by where printing would resume: the pending section, or else the first
        // element.
        AbstractSectionPrinter sp = pendingSection != null ? pendingSection
                : (AbstractSectionPrinter) elements.firstElement();
        if (sp == null) {
            return false;
        }
        return sp.canFit(c);
    }

    public void onSection(PrintContext c) {

    }

    public RowsCursor getRows() {
        return rows;
    }

    public void bindRows(RowsCursor rows) {
        this.rows = rows;
        // Each CrossTabBody and DataSection already in the list gets the same cursor as printRows;
        // elements added after this call do not.
        for (Object element : elements) {
            if(element instanceof CrossTabBody) {
                CrossTabBody ctb = (CrossTabBody) element;
                ctb.setRows(rows);
            } else if(element instanceof DataSection){
                DataSection ds = (DataSection) element;
                ds.setCursor(rows);
            }
        }
    }

}
