/*
 * Group footer printer: it sets firstPass only on the last row of each group. When the row passes
 * endRow, the context's findBreakRow supplies the new end. If that returns -1, the range is
 * counted from equal rows and marked as in the header. For example, a group spanning rows 10 to 12
 * gets firstPass on row 12 only.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;

public final class SkippingGroupPrinter extends GroupSectionPrinter
     {

  public SkippingGroupPrinter(ZSection groupSection, int[] groupColumns,
      int groupLevel) {
    super(groupSection, groupColumns, groupLevel);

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
        // A value other than -1 is taken as the new end without marking a range in the context.
        int newEndRow = context.findBreakRow(currentRow, groupColumns[groupLevel]);
        if (newEndRow == -1) {
          printGroupRange(currentRow, context);
        } else {
          endRow = newEndRow;
        }
        
      }
      
      firstPass = currentRow == endRow;

    }
    
  
  }

}
