/*
 * Chooses the printer class for a report section from its numeric type. Types 2 and 4, and any
 * type not listed, go to createGroupPrinter, which also finds the group level of the section's
 * group-by column.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZSection;
import com.alsatec.data.rows.RowSet;

public class SectionBuilder {
    /**
     * rowSet and groupIndexes are used only on the default branch.
     */
    public static AbstractSectionPrinter create(ZSection section, RowSet rowSet, int[] groupIndexes) {
        AbstractSectionPrinter sec = null;

        switch (section.getType()) {
            case 0:
                sec = new HeaderSectionPrinter(section);
                break;
            case 1:
                sec = new ColumnPrinter(section);
                break;

            case 3:
                sec = new NonEmptySectionPrinter(section);

                break;
            case 5:
                sec = new FooterPrinter(section);

                break;

            case 6:
                sec = new SimpleSectionPrinter(section);

                break;
            case 7:
                sec = new ShowCasePrinter(section);

                break;
            case 8:
                sec = new SummaryPrinter(section);

                break;
            default:
                // For types other than 2 and 4 this branch returns null.
                sec = createGroupPrinter(section, groupIndexes, rowSet);
                break;
        }

        return sec;
    }

    /**
     * The section must be a ZGroupSection, since the cast happens before the type check. If the
     * group-by column is not in groupIndexes, groupLevel ends equal to its length. For
     * groupIndexes {3, 7}, column 7 gives level 1 and column 5 gives level 2.
     */
    public static AbstractSectionPrinter createGroupPrinter(ZSection section, int[] groupIndexes, RowSet rowSet) {
        KeyedPrinter groupPrinter = null;
        int columnIndex = rowSet.getColumnIndex(((ZGroupSection) section).getGroupBy());
        int groupLevel = 0;
        for (; groupLevel < groupIndexes.length; groupLevel++) {
            if (columnIndex == groupIndexes[groupLevel]) {
                break;
            }
        }


        if (section.getType() == 2) {
            groupPrinter = new KeyedPrinter(section, groupIndexes, groupLevel);
        } else if (section.getType() == 4) {
            // RowBreakPrinter must be a KeyedPrinter subtype to be assigned here, and it takes the
            // same arguments.
            groupPrinter = new RowBreakPrinter(section, groupIndexes, groupLevel);
        }
        return groupPrinter;
    }
}
