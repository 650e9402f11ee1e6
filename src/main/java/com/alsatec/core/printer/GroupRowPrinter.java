/*
 * Tracks group row ranges without printing anything. isPrintable is always false, canPrint is
 * always true, and print2 only clears firstPass. On each row, afterPrint loads the cursor once.
 * When the row lies past the current range, it marks the span of rows that share the group columns
 * up to groupLevel in the context, and sets firstPass for that first row.
 */
package com.alsatec.core.printer;

import com.alsatec.core.view.ZCompoundView;
import com.alsatec.data.rowset.RowsCursor;
import com.alsatec.data.rowset.ZRowSet;

public final class GroupRowPrinter extends SectionPrinter {
  ZRowSet rowSet;
  /**
   * -1 makes the first row, index 0, open a range.
   */
  int startRow = -1, endRow = -1;
  RowsCursor cursor;
  boolean initialized;
  private int[] groupColumns;
  private int groupLevel;

  public final boolean canPrint(PrintContext source) {
    return true;
  }

  public final void print2(ZCompoundView dest, PrintContext source) {
    firstPass = false;
  }

  public final boolean isPrintable(PrintContext source) {
    return false;
  }

  public GroupRowPrinter(int[] groupColumns, int groupLevel) {
    super(null);
    this.groupColumns = groupColumns;
    this.groupLevel = groupLevel;
  }

  private void loadRowSet(PrintContext context) {
    cursor = context.getRowSet();
    rowSet = cursor.getRowSet();
  }

  private void printGroupRange(int startRowIndex, PrintContext dest) {
    startRow = startRowIndex;
    // For example, with startRow 10 and countEqualRows returning 3, endRow is 12, and rows 11 and
    // 12 then leave the range unchanged.
    endRow = startRow
        + rowSet.countEqualRows(startRow, groupColumns, groupLevel + 1) - 1;

    dest.markRange(groupColumns[groupLevel],
        startRow, endRow);
  }

  public final void afterPrint(PrintContext context) {
    if (!initialized) {
      this.loadRowSet(context);
      initialized = true;

    }
    firstPass = false;
    if (cursor != null && !cursor.isEnd()) {
      int currentRow = cursor.getRowIndex();
      if (currentRow > endRow) {
        printGroupRange(currentRow, context);
        firstPass = true;
      }
    }

  }

}
