/*
 * Section printer that SectionBuilder creates for section type 3. Its only behavior of its own is
 * how layoutRows sets the inherited complete flag.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZSection;
import com.alsatec.data.rows.RowsCursor;

public class NonEmptySectionPrinter extends AbstractSectionPrinter {
    public NonEmptySectionPrinter(ZSection section) {
        super(section);
    }

    /**
     * complete becomes true only while the context has a row cursor that is not yet at its end.
     */
    public void layoutRows(PrintContext context) {
        RowsCursor cursor = context.getRowSet();
        complete = (cursor != null) && !cursor.isAtEnd();
    }

}
