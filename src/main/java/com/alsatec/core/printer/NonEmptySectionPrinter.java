/*
 * Decides per row whether a detail section is due: afterPrint sets firstPass while the cursor
 * exists and is not at its end, and clears it when there is no cursor or the rows are exhausted.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;
import com.alsatec.data.rowset.RowsCursor;

/**
 *  如果数据集非空的时候才打印的section
 * 
 * 
 */
public final class NonEmptySectionPrinter extends SectionPrinter {

  public NonEmptySectionPrinter(ZSection section) {
    super(section);
  }

  public final void afterPrint(PrintContext source) {
    RowsCursor cursor = source.getRowSet();
    if (cursor != null && !cursor.isEnd()) {
      firstPass = true;
    } else {
      firstPass = false;
    }
  }

}
