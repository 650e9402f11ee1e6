/*
 * Prints a group header section once per group of rows. On the first afterPrint it takes the
 * cursor and its row set from the context. Whenever the current row passes endRow, it computes the
 * run of rows equal on the group columns up to groupLevel and marks that range in the context. It
 * sets firstPass for that row, and print2 clears firstPass after printing.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZSection;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.ZRowSet;

/**
 * 
 * 分组打印
 * 
 */
public class GroupSectionPrinter extends SectionPrinter {
  ZRowSet rowSet;
  /**
   * Both start at -1, so row 0 begins the first group.
   */
  int startRow = -1, endRow = -1;
  RowsCursor cursor;
  boolean initialized;
  int[] groupColumns;
  int groupLevel;

  public GroupSectionPrinter(ZSection section, int[] groupColumns,
      int groupLevel) {
    super(section);
    this.groupColumns = groupColumns;
    this.groupLevel = groupLevel;
  }

  public final void print2(ZCompoundView dest, PrintContext context) {

    super.print2(dest, context);
    firstPass = false;
  }

  protected final void loadRowSet(PrintContext context) {
    cursor = context.getRowSet();
    rowSet = cursor.getRowSet();
  }

  /**
   * countEqualRows counts from startRow, so for example 4 equal rows starting at 20 give endRow
   * 23. The range is marked on the column at groupLevel.
   */
  public final void printGroupRange(int startRowIndex, PrintContext dest) {
    startRow = startRowIndex;
    endRow = startRow
        + rowSet.countEqualRows(startRow, groupColumns, groupLevel + 1) - 1;

    dest.markRange(groupColumns[groupLevel],
        startRow, endRow);
  }

  /**
   * This cast requires the section to be a ZGroupSection.
   */
  public final String getGroupBy2() {
    return ((ZGroupSection) section).getGroupBy();
  }

  public void afterPrint(PrintContext context) {
    if (!initialized) {
      this.loadRowSet(context);
      initialized = true;
    }
    // firstPass is cleared on every row and set again only when a new group starts.
    firstPass = false;
    if (cursor != null && !cursor.isEnd()) {
      int currentRow = cursor.getRowIndex();
      if (currentRow > endRow) {
        printGroupRange(currentRow, context);
        firstPass = true;
      }
    }

  }

  public final int getGroupLevel() {
    return groupLevel;
  }

  public final int[] getGroupColumns() {
    return groupColumns;
  }
}
