/*
 * Splits a cross tab's columns into a header section, a body of detail and group-total sections,
 * and an optional footer section, then prints them from left to right. The constructor walks the
 * widths returned by getVerticalSections and gives each section a consecutive inclusive column
 * range. printLayout prints the header first. It then has the body print its repeated sections at
 * an offset past the header. Finally it shifts the footer so it starts where the body's printed
 * width ends. Before each section prints, the evaluator's current section is set so cell
 * expressions read values for that section.
 */
package com.alsatec.core.crosstab;

import com.alsatec.core.printer.PrintContext;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.core.view.TranslateView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.data.rows.RowSet;

import java.util.Map;
import java.util.Vector;

/**
 * 代表循环打印过程中的打印方案．在ZTable中循环打印时代表交叉表的那一个
 * 循环变量.
 *
 */
public class CrossTabLayout {

    /**### control header */
    TabSection headerSection;

    /**### control footer */
    TabSection footerSection;

    /**### vertical bounds */

    DataGroupSection bodySection;

    public CrossTabLayout( ZCrossTab table ) {

        // Holds column counts per section. Index 0 is the header and the last index is the footer;
        // the indexes between them are body sections, ordered as isVerticalGroupFirst decides.
        int[] sections = table.getVerticalSections();

        // This is the next unused column, and each section takes the range location to
        // location+count-1. For example, with sections {2,3,1,1,2} the header covers columns 0 to
        // 1 and the next section starts at column 2.
        int location = 0;

        // header section
        headerSection = new TabSection(table, location, location + sections[0] - 1);

        //body sections
        location += sections[0];
        bodySection = new DataGroupSection(table);

        // In the left-right layout the detail section comes first, followed by the group totals.
        // In the up-down layout the group sections come first and the detail section comes last.
        if (!table.isVerticalGroupFirst()) {
            // left-right layout 
            bodySection.addSection(new DetailSection(table, location, location + sections[1] - 1));
            location += sections[1];

            // Starts at the deepest group and drops by one for each total section. The total right
            // after the detail therefore gets the deepest group, and later totals get outer
            // groups.
            int depth = table.getVerticalGroups().size() - 2;

            // row sections
            int[] groupColumns = new int[table.getVerticalGroups().size() - 1];

            for (int columns = 0; columns < groupColumns.length; columns++) {
                groupColumns[columns] = columns;
            }

            // Index 1 went to the detail section and the last index is the footer, so group
            // sections use indexes 2 to length-2. With length 5, indexes 2 and 3 get depths 1 and
            // 0 when three vertical groups exist.
            for (int rowIndex = 2; rowIndex < sections.length - 1; rowIndex++) {
                bodySection.addSection(new GroupRowSection(table, location, location
                                + sections[rowIndex] - 1, groupColumns, depth));
                location += sections[rowIndex];
                depth--;
            }
        } else {
            // up-down 

            int[] groupColIndexes = new int[table.getVerticalGroups().size() - 1];

            for (int columns = 0; columns < groupColIndexes.length; columns++) {
                groupColIndexes[columns] = columns;
            }

            // Group sections take indexes 1 to length-3 with depth rowIndex-1, so the outermost
            // group comes first. The detail section then takes index length-2.
            for (int rowIndex = 1; rowIndex < sections.length - 2; rowIndex++) {
                bodySection.addSection(new GroupRowSection(table, location, location
                                + sections[rowIndex] - 1, groupColIndexes, rowIndex - 1));
                location += sections[rowIndex];
            }

            bodySection.addSection(new DetailSection(table, location, location
                            + sections[sections.length - 2] - 1));
            location += sections[sections.length - 2];
        }

        // footer section
        if (sections[sections.length - 1] > 0) {
            // A footer is created only when its width is positive; otherwise footerSection stays
            // null and printLayout skips it.
            footerSection = new TabSection(table, location, location + sections[sections.length - 1] - 1);
        }
    }

    public void indexSections( Map grpSections, RowSet rowSet ) {
        // The header is keyed by emptyMarker, and this is the entry the evaluator's
        // getSectionValue and getHeaderValue look up.
        grpSections.put( CrossTabEvaluator.emptyMarker, headerSection );
        bodySection.indexSections(grpSections, rowSet );
    }


  

    protected ZView printLayout( ZCompoundView senior, PrintContext context, Vector elements,
            CrossTabEvaluator crossContext ) {
        int offset = 0;

        if (headerSection != null) {
            crossContext.setCurrentSection( headerSection );
            headerSection.print(senior, context, elements );
            offset += headerSection.width();
        }

        if (bodySection != null) {
             // The offset equals the header width, so the body's first section is placed right
             // after the header.
             bodySection.print(senior, context, elements, null, offset, crossContext );
        }


        int bodyWidth = bodySection.getWidth();

        if (footerSection != null) {

            // The footer is designed at widthBefore, so shifting by bodyWidth-widthBefore moves it
            // to bodyWidth. For example, a bodyWidth of 500 and a widthBefore of 300 give a shift
            // of 200.
            int moveOffset = bodyWidth-footerSection.widthBefore();
            senior.add( new TranslateView(moveOffset, 0) );
            crossContext.setCurrentSection( footerSection );

            footerSection.print(senior, context, elements );
            // Undoes the shift so that views added to senior later are not moved.
            senior.add( new TranslateView( -moveOffset, 0 ) );
        }

        // All output has already been added to senior, so the return value is always null.
        return null;
    }
}
