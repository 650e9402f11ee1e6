/*
 * Prints one data band page by page. An optional leading section is printed first, then the child
 * printers are run once per row of the cursor, then a trailing summary section. printRows keeps
 * the child where the page ran out in currentPrinter, and the next printSection call resumes from
 * that child. groupPending keeps the cursor on a DETAIL row whose content has not all been
 * printed. continuing marks a summary that did not fit, so the next call prints only that summary.
 * bounds shrinks by each printed height, and printedHeight reports what this call used.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZColumnFooterSection;
import com.alsatec.component.ZSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.crosstab.CrossTabCompoundSection;
import com.alsatec.core.table.span.FixedSpan;
import com.alsatec.data.rowset.RowsCursor;

import java.util.Enumeration;

import org.apache.log4j.Logger;

public final class DataGroupPrinter extends CompositeBand

{

  static {
    Logger.getLogger("ZDataGroupPrinter");
  }

  /**
   * The child where printing stopped on the previous page; it is null when a row finished cleanly.
   */
  SectionPrinter currentPrinter;

  FooterSectionPrinter footerPrinter;
  SummarySectionPrinter summaryPrinter;
  /**
   * True while a DETAIL child still has content for the current row, so the cursor is not
   * advanced.
   */
  boolean groupPending;
  boolean continuing;
  /**
   * Height used by the last printSection call.
   */
  int printedHeight;

  /**
   * Cursor used instead of the context's own cursor when set.
   */
  RowsCursor dataRowSet;

  public final void addChild(PrintableSection newChild) {

    int type = newChild.getType();

    // The column header section becomes footerPrinter, printed before the rows, and the column
    // footer becomes summaryPrinter, printed after them. Neither one is added to children.
    if (type == ZSection.COLUMN_HEADER) {
      footerPrinter = (FooterSectionPrinter) newChild;
    } else if (type == ZSection.COLUMN_FOOTER) {
      summaryPrinter = (SummarySectionPrinter) newChild;

    } else {
      // A group footer needs someone to track group ranges. If the first child is not a group
      // header on the same group-by, a GroupRowPrinter is put at the front to track them. This
      // relies on children already holding at least one printer.
      if (newChild instanceof SkippingGroupPrinter) {
        SkippingGroupPrinter pp = (SkippingGroupPrinter) newChild;
        SectionPrinter first = (SectionPrinter) this.children.firstElement();

        boolean top = first instanceof GroupSectionPrinter

            && ((GroupSectionPrinter) first).getGroupBy2().equals(pp.getGroupBy2());

        if (!top) {
          this.children.insertElementAt(
              new GroupRowPrinter(pp.getGroupColumns(), pp.getGroupLevel()), 0);
        }
      }

      super.addChild(newChild);
    }
  }

  public final void printSection(ZCompoundView dest, PrintContext context, int limit,
      boolean partial) {

    printedHeight = 0;

    // This branch only prints the summary deferred from the previous page. It does not call
    // endSection.
    if (continuing) {
      summaryPrinter.print2(dest, context);
      printedHeight = summaryPrinter.getHeight();
      continuing = false;
    } else {

      if (!isPrintable(context)) {
        return;
      }

      // 更新可用的大小
      bounds.setBounds(context.getPrintArea());

      if (footerPrinter != null && footerPrinter.shouldDisplay()) {
        if (footerPrinter.canPrint(context)) {
          footerPrinter.print2(dest, context);
          bounds.y += footerPrinter.getHeight();
          bounds.height -= footerPrinter.getHeight();
          printedHeight += footerPrinter.getHeight();
        }

      }

      if (summaryPrinter != null) {
        // With EVERY_COLUMN_SHOW the summary's height is reserved before the rows when it fits,
        // the summary is printed after every page of rows, and the whole print area height is
        // reported.
        if (summaryPrinter.getSection().getShowCase() == ZColumnFooterSection.EVERY_COLUMN_SHOW) {
          printedHeight = context.getPrintArea().height;
          if (summaryPrinter.canPrint(context)) {
            bounds.height -= summaryPrinter.getHeight();
          }
          context.registerPrinter(this);
          printRows(dest, context, limit, partial);
          summaryPrinter.print2(dest, context);
        } else {
          context.registerPrinter(this);
          printRows(dest, context, limit, partial);
          // Otherwise the summary prints only once the band has nothing left. If it does not fit,
          // it is deferred and continuing keeps isPrintable true for the next call.
          if (!isPrintable(context)) {
            if (summaryPrinter.canPrint(context)) {
              summaryPrinter.print2(dest, context);
              printedHeight += summaryPrinter.getHeight();
            } else {
              continuing = true;
              currentPrinter = summaryPrinter;
            }
          }
        }
      } else {
        context.registerPrinter(this);
        printRows(dest, context, limit, partial);
      }

      context.endSection();
    }
  }

  /**
   * Asks the child where printing paused, or the first child if nothing paused.
   */
  public final boolean canPrint(PrintContext context) {
    SectionPrinter printer = null;

    if (currentPrinter != null) {
      printer = currentPrinter;
    } else {
      printer = (SectionPrinter) this.children.firstElement();
    }

    if (printer == null) {
      return false;
    }

    return printer.canPrint(context);
  }

  public final boolean isPrintable(PrintContext context) {
    // A pending summary keeps the band printable even when the inherited check says no.
    if (!super.isPrintable(context)) {
      if (!continuing) {
        return false;
      }
    }
    return true;
  }

  private void printRows(ZCompoundView dest, PrintContext context, int limit,
      boolean partial) {

    RowsCursor rowSet = dataRowSet == null ? context.getRowSet() : dataRowSet;
    int count = 0;
    // Resume phase: run from the interrupted child to the end for the current row. A child that is
    // not printable is skipped. A child that does not fit, or the limit being reached, stops
    // again.
    if (currentPrinter != null) {
      // 继续打印
      int currentIndex = this.children.indexOf(currentPrinter);
      for (int i = currentIndex; i < this.children.size(); i++) {

        currentPrinter = (SectionPrinter) this.children.get(i);
        // The children after the interrupted one have not yet seen this row.
        if (i > currentIndex) {
          currentPrinter.afterPrint(context);
        }
        if (currentPrinter.isPrintable(context)) {

          // In partial mode a child is printed without checking that it fits.
          if (partial || (!partial && currentPrinter.canPrint(context))) {
            if (count < limit) {
              currentPrinter.print2(dest, context);

              bounds.y += currentPrinter.getHeight();
              bounds.height -= currentPrinter.getHeight();
              printedHeight += currentPrinter.getHeight();

              count++;

              groupPending = (!currentPrinter.isEmptyState()) &&
                  (currentPrinter.getSection().getType() == ZSection.DETAIL);
            } else {
              return;
            }
          } else {
            // 可以打印，但当前页不满足条件
            return;

          }
        }
      }
    }

    while (true) { // 以下情况要求了groupPending=false
      // groupPending means a DETAIL section printed content, so the same row is printed again
      // without advancing the cursor.
      if (groupPending) {
        // 继续打印组内行
      } else {
        // At the end of the rows a normal call stops. A partial call keeps running the children on
        // the last row until count reaches limit.
        if (rowSet.isEnd()) {
          if (!partial) {
            break;
          }
          if (count >= limit)
            break;
        } else {
          rowSet.next();
        }
      }

      // Each child is first told about the current row through afterPrint, then printed if it is
      // due. In partial mode a child is also printed when it is not due, as long as count is still
      // under limit.
      for (int i = 0; i < this.children.size(); i++) {
        currentPrinter = (SectionPrinter) this.children.get(i);
        currentPrinter.afterPrint(context);
        if (currentPrinter.isPrintable(context) || partial && count < limit) {
          // This returns with currentPrinter on the child that did not fit, so the next call
          // resumes from this child on the same row.
          if (!partial && (!currentPrinter.canPrint(context))) {
            // 当前页放不下必须打印的内容
            groupPending = currentPrinter.getSection().getType() == ZSection.DETAIL
                && !currentPrinter.isEmptyState();
            return;
          } else {
            if (count < limit) {
              currentPrinter.print2(dest, context);
              bounds.y += currentPrinter.getHeight();
              bounds.height -= currentPrinter.getHeight();
              printedHeight += currentPrinter.getHeight();
              groupPending = (!currentPrinter.isEmptyState()) &&
                  (currentPrinter.getSection().getType() == ZSection.DETAIL);

            } else {
              // 当前页打印不下了
              groupPending = currentPrinter.getSection().getType() == ZSection.DETAIL
                  && !currentPrinter.isEmptyState();
              return;
            }

          }
        }
      }

      // count grows once per completed row. currentPrinter is cleared so that canPrint falls back
      // to the first child.
      count++;
      currentPrinter = null;

    }

  }

  /**
   * This is the height used by the last printSection call, or the full print area height when the
   * summary shows on every page.
   */
  public final int getHeight() {
    return printedHeight;
  }

  public final RowsCursor getDataRowSet() {
    return dataRowSet;
  }

  /**
   * Passes the cursor on to crosstab and fixed-span children. Other children keep reading the
   * context's cursor.
   */
  public final void setDataRowSet(RowsCursor dataRowSet) {
    this.dataRowSet = dataRowSet;

    Enumeration ee = this.children.elements();
    while (ee.hasMoreElements()) {
      Object sp = ee.nextElement();
      if (sp instanceof CrossTabCompoundSection) {
        ((CrossTabCompoundSection) sp).setDataSet(dataRowSet);
      } else {
        if (sp instanceof FixedSpan) {
          ((FixedSpan) sp).setRowSet(dataRowSet);
        }
      }

    }
  }

}
