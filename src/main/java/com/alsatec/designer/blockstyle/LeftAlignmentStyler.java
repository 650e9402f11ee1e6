/*
 * Builds a flat report layout in which all data columns sit side by side from the left margin,
 * each group value is printed at the left edge of its own header, and detail and summary fields
 * get alignment code 2. build reads the required display, group and summary lists and forms one
 * column list with the group-by names appended last. It then adds the report header, a page header
 * with labels and double rule lines, group headers, the detail row, group footers in reverse group
 * order, the report footer and the page footer. addSummaries numbers summary variables with the
 * shared sumCounter, and maxGroupDepth sizes each footer.
 */
package com.alsatec.designer.blockstyle;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZLine;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.SimpleGroupSpec;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.designer.wizard.StyleConfig;
import com.alsatec.designer.wizard.Styler;
import com.alsatec.designer.wizard.SummaryItem;
import com.alsatec.designer.wizard.OptionMap;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.print.PageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

public class LeftAlignmentStyler implements Styler {

    static final String NAME = ZMessages.getString("ZLeftAlignmentStyler.0");

    static final String ICON_PATH = "/com/alsatec/icons/leftalignmentstyle.gif";

    /**
     * Numbers the $sum_ variables. It is reset to 1 in build and rises once per placed summary, so
     * names are unique across all footers of one document.
     */
    int sumCounter;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Icon getIcon() {
        return ZUtil.getIcon(ICON_PATH);
    }

    @Override
    public void build(final ZReportDocument document, final OptionMap options) {
        // The three list options are required; a missing one fails with a NullPointerException
        // carrying a localized message.
        String[] display_fields = (String[]) options.get("display.items");
        if (display_fields == null) {
            throw new NullPointerException(ZMessages.getString("ZLeftAlignmentStyler.2")); //$NON-NLS-1$
        }

        SimpleGroupSpec[] _groups = (SimpleGroupSpec[]) options.get("group.items");
        if (_groups == null) {
            throw new NullPointerException(ZMessages.getString("ZLeftAlignmentStyler.3")); //$NON-NLS-1$
        }

        SummaryItem[] _constants = (SummaryItem[]) options.get("summary.items");
        if (_constants == null) {
            throw new NullPointerException(ZMessages.getString("ZLeftAlignmentStyler.4")); //$NON-NLS-1$
        }

        document.setReader((ZRowsReader) options.get("reader"));
        sumCounter = 1;

        PageFormat pf = (PageFormat) options.get("page.format");

        if (pf != null) { //显式指定纸张规格
            ZUtil.setPageFormat(document, pf);
        }

        Vector display_fields_vector = new Vector(Arrays.asList(display_fields));

        // A summary field is appended only when it is not yet in the list, so it never adds a
        // duplicate column.
        for (int i = 0; i < _constants.length; i++) {
            SummaryItem sc = _constants[i];
            if (!display_fields_vector.contains(sc.getField())
                    && display_fields_vector.indexOf(sc.getField(), _groups.length) < 0) {
                display_fields_vector.add(sc.getField());
            }
        }

        // Group-by names go last, so the first size() - _groups.length entries are the data
        // columns. Example: display fields x and y, summaries on y and z, and group A give x, y,
        // z, A with three data columns.
        for (int i = 0; i < _groups.length; i++) {
            display_fields_vector.add(_groups[i].getGroupBy());
        }

        ZSection rheader = new ZSection(50);

        rheader.setName("report header"); //$NON-NLS-1$
        rheader.setType(0);
        String	title	= (String) options.get("title");
        if ((title != null) && !title.equals("")) {
            ZLabel label = new ZLabel();
            label.setText(title);

            label.setFont(OptionMap.defaultFont);
            Rectangle bound = OptionMap.defaultFont.getStringBounds(title, new FontRenderContext(null, false, false))
                    .getBounds();
            // The title is placed at the left edge instead of being centred.
            label.setX(0);
            label.setY(15);
            label.setWidth((int) bound.width);
            label.setHeight((int) bound.height);
            rheader.add(label);
            rheader.setHeight((int) (rheader.getHeight() + bound.height));
        }

        document.add(rheader);

        ZSection pheader = new ZSection(36);
        pheader.setName("page header"); //$NON-NLS-1$
        pheader.setType(1);

        int y = 8;

        // headers
        for (int i = 0; i < display_fields_vector.size() - _groups.length; i++) {
            String fieldName = (String) display_fields_vector.get(i);

            // Columns are counted from 0 and shifted by the left margin, so the first header
            // starts at margin + 4.
            int x = columnX(i) + document.getLeftMargin();

            ZLabel headerText = new ZLabel(x, y, 90, 20);

            headerText.setText(resolveAlias(options, fieldName));
            pheader.add(headerText);
        }

        document.add(pheader);

        // lines
        {

            // Unlike IndentStyler, the rule lines are always drawn. They start at the first column
            // and span 94 pixels per data column, which is 282 for three columns.
            int sx = document.getLeftMargin() + 4;

            int width = (display_fields_vector.size() - _groups.length) *94;

            // Two double rules frame the 20-pixel header row: one just above the labels and one 2
            // pixels below them.
            int yAnchor = document.getTopMargin() + rheader.getHeight() + 8 - 4;

            ZLine top = new ZLine(sx, yAnchor, width, 0);
            top.setForeColor(Color.blue);
            document.add(top);

            top = new ZLine(sx, yAnchor + 2, width, 0);
            top.setForeColor(Color.blue);
            document.add(top);

            yAnchor = document.getTopMargin() + rheader.getHeight() + 8 + 20 + 2;

            top = new ZLine(sx, yAnchor, width, 0);
            top.setForeColor(Color.blue);
            document.add(top);

            top = new ZLine(sx, yAnchor + 2, width, 0);
            top.setForeColor(Color.blue);
            document.add(top);
        }

        // group headers.
        for (int i = 0; i < _groups.length; i++) {
            SimpleGroupSpec gr = _groups[i];

            // Every group value sits at x = 0 in its own header, so groups are not indented, and
            // no sort order is copied onto the group sections.
            ZText field = new ZText(0, 8, 90, 20);
            field.setText("XXXXXXX");
            field.setVariable("$" + gr.getGroupBy()); //$NON-NLS-1$

            ZGroupSection gheader = new ZGroupSection(36, 2);
            gheader.setName("group header(" + gr.getGroupBy() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            gheader.add(field);
            gheader.setGroupBy(_groups[i].getGroupBy());
            gheader.setType(2);

            document.add(gheader);
        }

        // detail.
        ZSection detail = new ZSection(36);

        detail.setName("detail"); //$NON-NLS-1$
        detail.setType(3);

        for (int i = 0; i < display_fields_vector.size() - _groups.length; i++) {
            int x = columnX(i) + document.getLeftMargin();
            ZText field = new ZText(x, 8, 90, 20);
            String fieldName = (String) display_fields_vector.get(i);
            // Alignment code 2 is applied to detail and summary fields alike.
            field.setHorizontalAlignment(2);
            field.setVariable("$" + fieldName); //$NON-NLS-1$
            detail.add(field);
        }

        document.add(detail);

        // groups footer
        for (int i = _groups.length - 1; i >= 0; i--) {
            // The height fits the tallest stack of summaries on one field; two summaries on the
            // same field give (1 + 1) * 28 + 8 = 64 pixels.
            int maxDuplicates = maxGroupDepth(_constants, _groups[i].getGroupBy()) + 1;
            if (maxDuplicates == 0) {

                maxDuplicates = 1;
            }

            ZGroupSection gfooter = new ZGroupSection((maxDuplicates * 28) + 8, 4);
            gfooter.setName("group footer(" + _groups[i].getGroupBy() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            gfooter.setGroupBy(_groups[i].getGroupBy());
            gfooter.setType(4);
            document.add(gfooter);
            addSummaries(options, document, summariesForGroup(_constants, _groups[i].getGroupBy()), gfooter,
                    display_fields_vector, _groups);
        }

        // page footer.
        ZSection pfooter = new ZSection(36);
        pfooter.setName("page footer"); //$NON-NLS-1$
        pfooter.setType(5);

        // Summaries with a null group-by belong to the report footer, which is sized like the
        // group footers.
        ZSection rfooter = new ZSection(((maxGroupDepth(_constants, null) + 1) * 28) + 8);
        rfooter.setName("report footer"); //$NON-NLS-1$
        document.add(rfooter);
        document.add(pfooter);

        rfooter.setType(6);
        addSummaries(options, document, summariesForGroup(_constants, null), rfooter, display_fields_vector, _groups);

        // page number controller
        Boolean b = (Boolean) options.get("where.page.number");
        if (b != null) {
            ZSection section = b.booleanValue() ? pfooter : pheader;
            ZText page_number = new ZText();
            page_number.setVariable("$$page_index"); //$NON-NLS-1$
            section.add(page_number);
            centerLabel(page_number, document);
        }
    }

    /**
     * Places one text field per summary under the column with the same field name, stacking
     * summaries on the same field 28 pixels apart, and binds each to a newly declared $sum_N
     * variable.
     */
    void addSummaries(final OptionMap options, final ZReportDocument document, final SummaryItem[] summaries,
            final ZSection footer, final Vector display_fields_vector, final SimpleGroupSpec[] _groups) {

        int y = 8;

        for (int i = 0, count = summaries.length; i < count; i++) {
            String fieldName = summaries[i].getField();
            // earlier summaries on the same field push this one further down
            int mulCounter = 0;
            for (int ii = i - 1; ii >= 0; ii--) {
                // Summary fields must be non-null here, since equals is called on them. Example:
                // summaries on z, z and x get rows at y 8, 36 and 8.
                if (fieldName.equals(summaries[ii].getField())) {
                    mulCounter++;
                }
            }

            y = 8 + (mulCounter * 28);
            // indexOf searches the whole list from the start, so the summary lands under the first
            // column with that field name.
            int x = columnX(display_fields_vector.indexOf(fieldName));

            ZText field = new ZText(x, y, 90, 20);
            field.setText(summaries[i].getFunction() + summaries[i].getField() + summaries[i].getGroupBy());

            String summaryVar = "$sum_" + sumCounter; //$NON-NLS-1$
            document.declareVariable(summaryVar, SummaryItem.variableType(summaries[i]));
            field.setHorizontalAlignment(2);
            field.setVariable(summaryVar);
            footer.add(field);
            sumCounter++;
        }
    }

    /**
     * Centres a label across the printable width from its font's text bounds, 8 pixels down.
     * Example: page width 600, margins of 50 and text width 40 give x = 230.
     */
    void centerLabel(final ZLabel label, final ZReportDocument document) {
        FontRenderContext frc = new FontRenderContext(null, false, false);

        Rectangle bound = label.getFont().getStringBounds(label.getText(), frc).getBounds();

        label.setX((document.getPageWidth() - document.getLeftMargin() - document.getRightMargin() - bound.width) / 2);
        label.setY(8 );
        label.setWidth(bound.width);
        label.setHeight(bound.height);
    }

    /**
     * Returns the highest count of later summaries sharing a field with an earlier one in the
     * group, or 0 when no field repeats, so the footer always gets at least one row.
     */
    int maxGroupDepth(final SummaryItem[] constants, final String group_by) {
        int max = 0;
        SummaryItem[] group_constants = summariesForGroup(constants, group_by);

        for (int i = 0; i < group_constants.length; i++) {
            int count = 0;
            String fieldName = group_constants[i].getField();
            for (int ii = i + 1; ii < group_constants.length; ii++) {
                if (fieldName.equals(group_constants[ii].getField())) {
                    count++;
                }
            }

            if (count > max) {
                max = count;
            }
        }

        return max;
    }

    /**
     * Selects summaries whose group-by equals group_by, with null selecting the report-level ones,
     * in input order.
     */
    public SummaryItem[] summariesForGroup(final SummaryItem[] constants, final String group_by) {
        Vector group_vector = new Vector();

        for (int i = 0; i < constants.length; i++) {
            if (group_by == null ? constants[i].getGroupBy() == null : group_by.equals(constants[i].getGroupBy())) {
                if (!group_vector.contains(constants[i].getField())) {
                    group_vector.add(constants[i]);
                }
            }
        }

        return (SummaryItem[]) group_vector.toArray(new SummaryItem[0]);
    }

/**
 * Left edge of column slot i: 90-pixel fields plus a 4-pixel gap, so slot 1 starts at 98.
 */
private static int columnX(int i) {
	return  4 + i * 94;
}
    @Override
    public StyleConfig createConfig() {
        // Registers this styler on the factory from getInstance and returns that factory as the
        // style configuration.
        ReportDocumentFactory factory = ReportDocumentFactory.getInstance();
        factory.setStyler(this);

        return factory;
    }

	/**
	 * Returns the alias_looker caption for a field, or the field name when the map or the entry is
	 * missing.
	 */
	public String resolveAlias(OptionMap options, String fieldName) {
		Map map= (Map)options.get("alias_looker");
		if (map == null) {
			return fieldName;
		}
		String alias = (String) map.get(fieldName);
		if (alias == null) {
			return fieldName;
		}else{
			return alias;
		}
	}

	@Override
	public String getDescription() {
		return ZMessages.getString("ZLeftAlignmentStyler.0q");
	}
}
