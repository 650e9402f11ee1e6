package com.alsatec.core.printer;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZSection;
import com.alsatec.data.rowset.ZRowSet;

public final class SectionPrinterFactory {



  /**
   * Maps section type codes to printers. Any other type goes to createGroupPrinter, which returns
   * null unless the type is 2 or 4.
   */
  public static SectionPrinter createPrinter(
      ZSection section, ZRowSet rowset, int[] dimensionColumns) {
    SectionPrinter printer = null;
    int type = section.getType();
    switch (type) {
      case 0:
        printer = new DetailSectionPrinter(section);
        break;
      case 1:
        printer = new TitleBand(section);
        break;
      case 3:
        printer = new NonEmptySectionPrinter(section);
        break;
      case 5:
        printer = new PageSectionPrinter(section);
        break;
      case 6:
        printer = new SummaryBand(section);
        break;
      case 7:
        printer = new FooterSectionPrinter(section);
        break;
      case 8:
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
    int indexOfColumn = rowset.indexOfColumn(((ZGroupSection) section).getGroupBy());
    int groupIndex = 0;
    // If the group-by column is absent, groupIndex ends up equal to dimensionColumns.length.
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
