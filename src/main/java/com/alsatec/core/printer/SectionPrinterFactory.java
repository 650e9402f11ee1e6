/*
 * Picks the printer for a section from its type. Any type not listed is treated as a group
 * section, which gets a group header or footer printer together with the position of its group-by
 * column among the dimension columns.
 */
package com.alsatec.core.printer;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZSection;
import com.alsatec.data.rowset.ZRowSet;

public final class SectionPrinterFactory {



  public static SectionPrinter createPrinter(
      ZSection section, ZRowSet rowset, int[] dimensionColumns) {
    SectionPrinter printer = null;
    int type = section.getType();
    // Column header sections get FooterSectionPrinter and column footers get
    // SummarySectionPrinter, matching how DataGroupPrinter.addChild sorts them.
    switch (type) {
      case ZSection.REPORT_HEADER_SECTION:
        printer = new DetailSectionPrinter(section);
        break;
      case ZSection.PAGE_HEADER:
        printer = new TitleBand(section);
        break;
      case ZSection.DETAIL:
        printer = new NonEmptySectionPrinter(section);
        break;
      case ZSection.PAGE_FOOTER:
        printer = new PageSectionPrinter(section);
        break;
      case ZSection.REPORT_FOOTER:
        printer = new SummaryBand(section);
        break;
      case ZSection.COLUMN_HEADER:
        printer = new FooterSectionPrinter(section);
        break;
      case ZSection.COLUMN_FOOTER:
        printer = new SummarySectionPrinter(section);
        break;
      default:
        printer = createGroupPrinter(section, dimensionColumns, rowset);

    }
    return printer;
  }

  private static SectionPrinter createGroupPrinter(
      ZSection section, int[] dimensionColumns, ZRowSet rowset) {
    SectionPrinter printer = null;
    // This requires the section to be a ZGroupSection.
    int indexOfColumn = rowset.indexOfColumn(((ZGroupSection) section).getGroupBy());
    int groupIndex = 0;
    // For example, with dimension columns {4, 7, 9} and a group-by column at index 7, groupIndex
    // is 1. If the column is not found, groupIndex ends at the array length, which is 3 here.
    while (groupIndex < dimensionColumns.length
        && indexOfColumn != dimensionColumns[groupIndex]) {
      groupIndex++;
    }

    if (section.getType() == ZSection.GROUP_HEADER) {
      printer = new GroupSectionPrinter(section, dimensionColumns, groupIndex);

    } else

    if (section.getType() == ZSection.GROUP_FOOTER) {
      printer = new SkippingGroupPrinter(section, dimensionColumns, groupIndex);
    }
    return printer;
  }

}
