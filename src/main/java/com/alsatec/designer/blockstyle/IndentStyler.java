/*
 * Builds a grouped report layout in which each group's value column steps one column further
 * right, and the data columns start after all the group columns. build reads the display, group
 * and summary lists from the option map and forms one column list. It then adds the report header,
 * a page header with labels and double rule lines, one header per group, the detail row, group
 * footers in reverse group order, the report footer and the page footer. addSummaries fills the
 * footers with summary fields numbered by the shared sumCounter, and maxGroupDuplicates sizes each
 * footer so its stacked summaries fit.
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

public class IndentStyler implements Styler {

    static final String NAME = ZMessages.getString("ZIndentStyler.011");

    static final String ICON_PATH = "/com/alsatec/icons/indentstyle.gif";

    /**
     * Numbers the $sum_ variables. It is reset to 1 at the start of build and validate and rises
     * once per placed summary, so names stay unique across all footers of one document.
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
        // The three list options are required. A missing one fails with a NullPointerException
        // carrying a localized message, before the reader or page format is set.
        String[] display_fields = (String[]) options.get("display.items");
        if (display_fields == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.2"));
        }

        SimpleGroupSpec[] _groups = (SimpleGroupSpec[]) options.get("group.items");
        if (_groups == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.3"));
        }

        SummaryItem[] _constants = (SummaryItem[]) options.get("summary.items");
        if (_constants == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.4"));
        }

        document.setReader((ZRowsReader) options.get("reader"));

        // Restarting here makes the first summary variable of every build $sum_1.
        sumCounter = 1;

        // The page format is optional; without it the document keeps its current page setup.
        PageFormat pf = (PageFormat) options.get("page.format");

        if (pf != null) { //显式指定纸张规格
            ZUtil.setPageFormat(document, pf);
        }

        // Column list: each group-by field first, then display fields, then summary fields not
        // found from index _groups.length on. The loops below treat size() - _groups.length as the
        // number of non-group columns.
        Vector display_fields_vector = new Vector(Arrays.asList(display_fields));

        // add(i, ...) inserts the group-by names at the front in their given order. Example:
        // groups A and B, display fields x and y, and a summary on z give A, B, x, y, z, which is
        // three data columns at indexes 2 to 4.
        for (int i = 0; i < _groups.length; i++) {
            display_fields_vector.add(i, _groups[i].getGroupBy());
        }

        for (int i = 0; i < _constants.length; i++) {
            SummaryItem sc = _constants[i];

            // The search starts at _groups.length, so a summary on a group-by field still gets its
            // own data column, while a field already shown as a data column is not added twice.
            if (display_fields_vector.indexOf(sc.getField(), _groups.length) < 0) {
                display_fields_vector.add(sc.getField());
            }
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
            // Subtracting both margins and the text width, then halving, centres the title across
            // the printable width.
            label.setX((document.getPageWidth() - document.getLeftMargin() - document.getRightMargin()
                    - bound.width) / 2);

            label.setY(15);
            label.setWidth((int) bound.width);
            label.setHeight((int) bound.height);
            rheader.add(label);
            // The header grows by the title's text height on top of its initial 50.
            rheader.setHeight((int) (rheader.getHeight() + bound.height));
        }

        document.add(rheader);

        ZSection pheader = new ZSection(36);
        pheader.setName("page header"); //$NON-NLS-1$
        pheader.setType(1);

        int y = 8;

        // headers
        for (int i = 0; i < display_fields_vector.size() - _groups.length; i++) {
            String fieldName = (String) display_fields_vector.get(i + _groups.length);

            // Data columns begin after one column slot per group, so with two groups the first
            // header sits at columnX(2) = 192.
            int x = columnX(i+_groups.length);

            ZLabel headerText = new ZLabel(x, y, 90, 20);
            headerText.setText(resolveAlias(options, fieldName));
            pheader.add(headerText);
        }

        document.add(pheader);

        // lines
        if (display_fields.length > 0) {
            // The rule lines are added to the document rather than to a section, so their position
            // adds the left margin, top margin and report header height to the page header's
            // 8-pixel row offset.
            int sx = columnX(_groups.length) + document.getLeftMargin();

            // Spans the data columns at 94 per column minus the last 4-pixel gap; three columns
            // give 278.
            int width = (display_fields_vector.size() - _groups.length) * 94 - 4;

            int yAnchor = document.getTopMargin() + rheader.getHeight() + 8 - 4;

            ZLine top = new ZLine(sx, yAnchor, width, 0);
            top.setForeColor(Color.blue);
            document.add(top);

            top = new ZLine(sx, yAnchor + 2, width, 0);
            top.setForeColor(Color.blue);
            document.add(top);

            // The second double rule lies 2 pixels under the 20-pixel-high labels.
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

            // Group i's value goes in column slot i, so each later group in the list is indented
            // one 94-pixel column further right.
            int x = columnX(i);
            ZText field = new ZText(x, 8, 90, 20);
            field.setText("XXXXXXX");
            field.setVariable("$" + gr.getGroupBy());

            ZGroupSection gheader = new ZGroupSection(36, 2);

            gheader.setName("group header(" + gr.getGroupBy() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            gheader.setGroupBy(gr.getGroupBy());
            gheader.add(field);
            gheader.setType(2);
            // Unlike LeftAlignmentStyler, the group's order is copied onto both its header and its
            // footer.
            gheader.setOrder(_groups[i].getOrder());

            document.add(gheader);
        }

        // detail.
        ZSection detail = new ZSection(36);

        detail.setName("detail"); //$NON-NLS-1$
        detail.setType(3);

        for (int i = 0; i < display_fields_vector.size() - _groups.length; i++) {
            int x = columnX(i+_groups.length);
            ZText field = new ZText(x, 8, 90, 20);
            String fieldName = (String) display_fields_vector.get(i + _groups.length);
            field.setVariable("$" + fieldName); //$NON-NLS-1$
            detail.add(field);
        }

        document.add(detail);

        // groups footer
        for (int i = _groups.length - 1; i >= 0; i--) {
            // The height fits the tallest stack of summaries on one field. With two summaries on
            // the same field, maxGroupDuplicates returns 1, giving (1 + 1) * 28 + 8 = 64 pixels,
            // enough for rows at y 8 and 36.
            int maxDuplicates = maxGroupDuplicates(_constants, _groups[i].getGroupBy()) + 1;
            if (maxDuplicates == 0) {

                maxDuplicates = 1;
            }

            ZGroupSection gfooter = new ZGroupSection((maxDuplicates * 28) + 8, 4);
            gfooter.setName("group footer(" + _groups[i].getGroupBy() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            gfooter.setGroupBy(_groups[i].getGroupBy());
            gfooter.setType(4);
            gfooter.setOrder(_groups[i].getOrder());
            document.add(gfooter);
            addSummaries(options, document, summariesForGroup(_constants, _groups[i].getGroupBy()), gfooter,
                    display_fields_vector, _groups);
        }

        // page footer.
        ZSection pfooter = new ZSection(36);
        pfooter.setName("page footer"); //$NON-NLS-1$
        pfooter.setType(5);

        // Report-level summaries are those whose group-by is null; this footer is sized the same
        // way as the group footers.
        ZSection rfooter = new ZSection(((maxGroupDuplicates(_constants, null) + 1) * 28) + 8);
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
     * Places one text field per summary under its data column, stacking summaries on the same
     * field in 28-pixel rows, and binds each to a newly declared $sum_N variable typed from the
     * summary.
     */
    void addSummaries(final OptionMap options, final ZReportDocument document, final SummaryItem[] summaries,
            final ZSection footer, final Vector display_fields_vector, final SimpleGroupSpec[] _groups) {

        int y = 8;

        for (int i = 0, count = summaries.length; i < count; i++) {
            String fieldName = summaries[i].getField();
            // earlier summaries on the same field push this one further down
            int mulCounter = 0;
            // Example: summaries on z, z and x get rows at y 8, 36 and 8.
            for (int ii = i - 1; ii >= 0; ii--) {
                if (sameString(summaries[ii].getField(), fieldName)) {
                    mulCounter++;
                }
            }

            y = 8 + (mulCounter * 28);

            // The column is looked up from _groups.length on, which matches the data column index
            // used in build.
            int x = columnX(display_fields_vector.indexOf(fieldName, _groups.length)) ;
            ZText field = new ZText(x, y, 90, 20);
            field.setText(
                    summaries[i].getFunction() + summaries[i].getField() + summaries[i].getGroupBy());

            // sumCounter is shared across calls, so the group footers and the report footer never
            // reuse a variable name.
            String summaryVar = "$sum_" + sumCounter; //$NON-NLS-1$
            document.declareVariable(summaryVar, SummaryItem.variableType(summaries[i]));
            field.setVariable(summaryVar);
            footer.add(field);
            sumCounter++;
        }
    }

    /**
     * Centres a label across the printable width using its font's text bounds and places it 8
     * pixels down. Example: page width 600, margins of 50 each and text width 40 give x = 230.
     */
    void centerLabel(final ZLabel label, final ZReportDocument document) {
        FontRenderContext frc = new FontRenderContext(null, false, false);

        Rectangle bound = label.getFont().getStringBounds(label.getText(), frc).getBounds();

        label.setX((document.getPageWidth() - document.getLeftMargin() - document.getRightMargin() - bound.width) / 2);
        label.setY(8);
        label.setWidth(bound.width);
        label.setHeight(bound.height);
    }

    /**
     * For one group's summaries, counts how many later items share each item's field and returns
     * the highest count. It is 0 when no field repeats or the group has none, so the + 1 in build
     * gives at least one row.
     */
    int maxGroupDuplicates(final SummaryItem[] constants, final String group_by) {
        int max = 0;
        SummaryItem[] group_constants = summariesForGroup(constants, group_by);

        for (int i = 0; i < group_constants.length; i++) {
            int count = 0;
            String fieldName = group_constants[i].getField();
            for (int ii = i + 1; ii < group_constants.length; ii++) {
                if (sameString(group_constants[ii].getField(), fieldName)) {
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
     * Selects the summaries whose group-by equals group_by, with null matching the report-level
     * ones, and keeps their input order.
     */
    public SummaryItem[] summariesForGroup(final SummaryItem[] constants, final String group_by) {
        Vector group_vector = new Vector();
        for (int i = 0; i < constants.length; i++) {
            if (sameString(constants[i].getGroupBy(), group_by)) {
                if (!group_vector.contains(constants[i].getField())) {
                    group_vector.add(constants[i]);
                }
            }
        }

        return (SummaryItem[]) group_vector.toArray(new SummaryItem[0]);
    }

/**
 * Left edge of column slot i: 90-pixel fields with a 4-pixel gap, so slot 2 starts at 192.
 */
private static int columnX(int i) {
	return  4 + i * 94;
}

/**
 * Null-aware equality: two nulls match, and a null never matches a non-null value.
 */
private static boolean sameString(String a, String b) {
	return a == null ? b == null : a.equals(b);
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
     * Runs the same option checks and document setup as the start of build (reader, summary
     * counter, page format) without adding any sections.
     */
    public void validate(ZReportDocument document, OptionMap options) {
        String[] display_fields = (String[]) options.get("display.items");
        if (display_fields == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.2"));
        }

        SimpleGroupSpec[] _groups = (SimpleGroupSpec[]) options.get("group.items");
        if (_groups == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.3"));
        }

        SummaryItem[] _constants = (SummaryItem[]) options.get("summary.items");
        if (_constants == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.4"));
        }

        document.setReader((ZRowsReader) options.get("reader"));
        sumCounter = 1;

        PageFormat pf = (PageFormat) options.get("page.format");
        if (pf != null) { //显式指定纸张规格
            ZUtil.setPageFormat(document, pf);
        }

    }

	/**
	 * Maps a field to its caption through the optional alias_looker map, and falls back to the
	 * field name when the map or the entry is missing.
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
		return ZMessages.getString("ZIndentStyler.01");
	}
}
