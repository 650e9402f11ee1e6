/*
 * Builds a report layout in which every field sits in a column of one background table: group-by
 * fields come first, then display fields, then any summary field not yet shown. apply reads the
 * wizard's properties, orders the columns, and stacks the sections by table row: report header
 * (rows 0-2, title in row 1), page header with column labels (row 3), detail (row 4), one footer
 * per group from innermost outward, then the report footer and page footer. Each section is placed
 * by a ZCell whose first argument is its start row and whose last is its row count. Labels, values
 * and summaries are added as cells of the table itself. Summary variables are declared on the
 * document under names numbered by sumIndex.
 */
package com.alsatec.designer.styler2;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.SimpleGroupSpec;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.table.ZTable;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.SummaryItem;
import com.alsatec.designer.styler.WizardFactory;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

public final class DropTableStyler implements Styler
{
    /**
     * Localized name returned by getName and toString.
     */
    static final String displayName = ZMessages.getString("ZDropTableStyler.12"); //$NON-NLS-1$

    /**
     * Counter for the summary variable names "$sum_1", "$sum_2", and so on; apply resets it to 1
     * and addSummaryCells adds one per summary, so names are unique within one report.
     */
    int sumIndex;

    public final String toString()
    {
        return getName();
    }

    public final String getName()
    {
        return displayName;
    }

    public final Icon getIcon()
    {
        return ZUtil.getIcon("/com/alsatec/icons/droptablestyle.gif"); //$NON-NLS-1$
    }

    public final void apply(ZReportDocument report, ReportProperties properties)
    {
        // The display, group and summary arrays are required; if one is missing, apply throws
        // NullPointerException before the document is touched.
        String[] fields = (String[]) properties.get("display.items"); //$NON-NLS-1$
        if (fields == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.2")); //$NON-NLS-1$
        }
        SimpleGroupSpec[] groupItems = (SimpleGroupSpec[]) properties.get("group.items"); //$NON-NLS-1$
        if (groupItems == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.3")); //$NON-NLS-1$
        }
        SummaryItem[] summaryItems = (SummaryItem[]) properties.get("summary.items"); //$NON-NLS-1$
        if (summaryItems == null) {
            throw new NullPointerException(ZMessages.getString("ZIndentStyler.4")); //$NON-NLS-1$
        }

        report.setReader((ZRowsReader) properties.get("reader")); //$NON-NLS-1$
        sumIndex = 1;
        PageFormat pageFormat = (PageFormat) properties.get("page.format");
        if (pageFormat != null) {
            ZUtil.setPageFormat(report, pageFormat);
        }

        // Each group-by field is removed from wherever it was and reinserted at position i, so the
        // first groupItems.length columns hold the group fields in group order; e.g. fields [a, b,
        // c] with group [c] give [c, a, b].
        Vector vec = new Vector(Arrays.asList(fields));
        for (int i = 0; i < groupItems.length; i++) {
            String groupField = groupItems[i].getGroupBy();
            if (vec.contains(groupField)) {
                vec.remove(groupField);
            }
            vec.insertElementAt(groupField, i);
        }
        for (int i = 0; i < summaryItems.length; i++) {
            SummaryItem item = summaryItems[i];
            String field = item.getField();
            // The search starts past the group columns, so a group column does not match a summary
            // on the same field, and that field is appended again as its own column.
            int pos = vec.indexOf(field, groupItems.length);
            if (pos < 0) {
                vec.add(field);
            }
        }

        // create the background table.
        ZTable backTable = new ZTable();
        // Column 0 is left for the section constraints, columns 1 to vec.size() hold the fields,
        // and column 1 + vec.size() takes the page number.
        backTable.setColumnCount(1 + vec.size() + 5);
        backTable.setX(0);
        backTable.setY(0);

        ZSection header;
        int rowIndex = 0;

        // report header
        header = new ZSection(50);
        header.setName("reportheader");
        header.setType(ZSection.REPORT_HEADER_SECTION);

        report.add(header);
        // The report header covers rows 0 to 2; the title, if any, goes in row 1.
        header.setConstraints(new ZCell(0, 0, 0, 3));
        rowIndex += 3;

        // page header
        ZSection pageHeader = new ZSection(36);
        pageHeader.setName("page header");
        pageHeader.setType(ZSection.PAGE_HEADER);

        for (int i = 0; i < vec.size(); i++) {
            String field = (String) vec.get(i);
            ZLabel label = new ZLabel();
            label.setText(resolveAlias(properties, field));
            // Field i goes in table column i + 1, in row 3, the page header's row.
            label.setConstraints(new ZCell(3, i + 1, 1, 1));
            label.setBorder(new ZPlainBorder());
            backTable.add(label);
        }

        report.add(pageHeader);
        pageHeader.setConstraints(new ZCell(3, 0, 0, 1));
        rowIndex += 1;

        // detail
        ZSection detail = new ZSection();
        detail.setName("detail");
        detail.setType(ZSection.DETAIL);

        // Holds, per field column, the cell that decides what each footer row shows; it starts as
        // the detail texts and is overwritten with nulls and summary texts as footers are built.
        Object[] textObjects = new Object[vec.size()];

        for (int i = 0; i < vec.size(); i++) {
            ZText text = new ZText();
            String field = (String) vec.get(i);
            // Each detail value refers to the row variable "$" plus the field name.
            text.setVariable("$" + field); //$NON-NLS-1$
            text.setConstraints(new ZCell(4, i + 1, 1, 1));
            text.setBorder(new ZPlainBorder());
            backTable.add(text);
            textObjects[i] = text;
        }

        report.add(detail);
        detail.setConstraints(new ZCell(4, 0, 0, 1));
        rowIndex += 1;

        // group footer
        for (int i = groupItems.length - 1; i >= 0; i--) {
            // add section
            int depth = maxSummaryDepth(summaryItems, groupItems[i].getGroupBy());

            // Footers are built from the last group to the first, so the innermost group's footer
            // takes the lowest rows; depth is the number of rows its summaries need.
            ZGroupSection groupFooter = new ZGroupSection();
            groupFooter.setName("group footer(" + groupItems[i].getGroupBy() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            groupFooter.setGroupBy(groupItems[i].getGroupBy());
            groupFooter.setType(ZSection.GROUP_FOOTER);
            groupFooter.setOrder(groupItems[i].getOrder());

            // suppress group components.
            String suppressKey = "sg"; //$NON-NLS-1$

            // The footer of group i repeats the values of group columns 0 to i. The key grows as
            // "sg0", "sg0#sg1", "sg0#sg1#sg2", so column j gets the same key in every footer and
            // on its detail text.
            for (int j = 0; j < i + 1; j++) {
                ZComponent selcomp = cloneTextInGroup(textObjects, j, suppressKey + j);

                selcomp.setConstraints(new ZCell(rowIndex, j + 1, 1, 1));
                backTable.add(selcomp);
                suppressKey += (j + "#" + "sg"); //$NON-NLS-2$ //$NON-NLS-1$
            }

            // Columns past i are cleared so that only this footer's summaries, added next, fill
            // them; the rest get empty labels below.
            for (int colIndex = i + 1; colIndex < textObjects.length; colIndex++) {
                textObjects[colIndex] = null;
            }

            // Summaries whose group-by is this group; their texts also replace the nulls in
            // textObjects for their columns.
            addSummaryCells(report, filterSummaries(summaryItems, groupItems[i].getGroupBy()), backTable, vec, groupItems,
                            textObjects, rowIndex);

            // Each column still null gets an empty bordered label, so the footer's first row has a
            // cell in every field column.
            for (int k = 0; k < textObjects.length; k++) {
                if (textObjects[k] == null) {
                    ZLabel labeltmp = new ZLabel();
                    labeltmp.setConstraints(new ZCell(rowIndex, k + 1, 1, 1));
                    backTable.add(labeltmp);
                    labeltmp.setBorder(new ZPlainBorder());
                }
            }

            // add the group fotter into report doc.
            report.add(groupFooter);
            groupFooter.setConstraints(new ZCell(rowIndex, 0, 0, depth));

            rowIndex += depth;
        }

        // report footer
        ZSection reportFooter = new ZSection();
        reportFooter.setName("report footer");
        report.add(reportFooter);
        reportFooter.setType(ZSection.REPORT_FOOTER);

        // Report-footer summaries are those with no group-by; no empty labels are added for this
        // footer.
        addSummaryCells(report, filterSummaries(summaryItems, null), backTable, vec, groupItems, textObjects, rowIndex);

        // The report footer takes at least 3 rows, even when there are no grand summaries.
        int footerDepth = Math.max(3, maxSummaryDepth(summaryItems, null));
        reportFooter.setConstraints(new ZCell(rowIndex, 0, 0, footerDepth));
        rowIndex += footerDepth;

        // page footer
        ZSection pageFooter = new ZSection();
        pageFooter.setName("pagefooter"); //$NON-NLS-1$
        report.add(pageFooter);
        pageFooter.setType(ZSection.PAGE_FOOTER);

        pageFooter.setConstraints(new ZCell(rowIndex, 0, 0, 1));
        rowIndex++;

        Boolean wherePageNumber = (Boolean) properties.get("where.page.number"); //$NON-NLS-1$

        if (wherePageNumber != null) {
            // true puts the page number in the page footer and false in the page header; if the
            // property is absent, no page number is added.
            ZSection footerOrHeader = wherePageNumber.booleanValue() ? pageFooter : pageHeader;

            ZText pageNumberLabel = new ZText();
            pageNumberLabel.setVariable("$$page_index");
            // Placed in the chosen section's row, in the column just past the last field.
            pageNumberLabel.setConstraints(new ZCell(((ZCell) footerOrHeader.getConstraints()).row, 1 + vec.size(), 1, 1));
            backTable.add(pageNumberLabel);
        }

        // rowIndex now equals the number of rows laid out above.
        backTable.setRowCount(rowIndex);
        String title = (String) properties.get("title"); //$NON-NLS-1$
        if (title != null && !title.equals("")) //$NON-NLS-1$
        {
            ZLabel titleLabel = new ZLabel();
            titleLabel.setText(title);
            titleLabel.setFont(ReportProperties.font);
            titleLabel.setHorizontalAlignment(ZLabel.CENTER);
            // The third argument spans the title across all vec.size() field columns.
            titleLabel.setConstraints(new ZCell(1, 1, vec.size(), 1));
            backTable.add(titleLabel);

            Rectangle2D stringBound = ReportProperties.font.getStringBounds(title, new FontRenderContext(null, false, false));
            // Row 1 is sized to the title's height in ReportProperties.font.
            backTable.setRowHeight(1, stringBound.getBounds().height);
        }

        // add the background table to document.
        report.add(backTable);
        report.setBackgroundTable(backTable);

        report.updateComponentVariables();
    }

    /**
     * Returns a new bordered ZText that shows the same variable as components[index] and carries
     * the given suppression key. The source text gets that key only if it has none, so the first
     * footer built, the innermost, sets it.
     */
    private static ZComponent cloneTextInGroup(Object[] components, int index, String key)
    {
        ZText text = (ZText) components[index];
        if (text.getSuppressGroup() == null) {
            text.setSuppressGroup(key);
        }

        ZText copy = new ZText();

        copy.setSuppressGroup(key);
        copy.setVariable(text.getVariable());
        copy.setBorder(new ZPlainBorder());

        return copy;
    }

    /**
     * Adds one summary text per item to the table, starting at the given row;
     * repeated summaries of the same field go to the following rows.
     */
    private void addSummaryCells(ZReportDocument report, SummaryItem[] summaryItems, ZTable table, Vector colItems,
                                 SimpleGroupSpec[] groupItems, Object[] components, int rowIndex)
    {
        // Each summary gets a text in column col + 1 at rowIndex plus offset, where offset counts
        // the earlier items on the same field; e.g. fields [x, y, x] go to rows r, r and r + 1.
        for (int i = 0; i < summaryItems.length; i++) {
            SummaryItem summaryItem = summaryItems[i];
            String field = summaryItem.getField();
            int offset = 0;
            for (int j = i - 1; j >= 0; j--) {
                if (field.equals(summaryItems[j].getField())) {
                    offset++;
                }
            }

            // The search starts at the same index used when the columns were built, so it finds
            // the column appended for the summary.
            int col = colItems.indexOf(field, groupItems.length);

            ZText comp = new ZText();

            comp.setConstraints(new ZCell(rowIndex + offset, col + 1, 1, 1));

            // Records the summary text in the shared column array so that apply treats the column
            // as filled.
            components[col] = comp;
            comp.setText(summaryItems[i].getPrefix() + summaryItems[i].getField() + summaryItems[i].getGroupBy());
            comp.setBorder(new ZPlainBorder());

            // Each summary gets its own variable, declared on the document with the group
            // calculation built from the item.
            String varName = "$sum_" + sumIndex;
            report.declareVariable(varName, SummaryItem.toGroupCalc(summaryItems[i]));
            comp.setVariable(varName);

            table.add(comp);
            sumIndex++;
        }
    }

    /**
     * Returns the rows a set of summaries needs: one plus the largest count of later items sharing
     * a field with some item; e.g. fields [a, b, a, a] give 2 repeats after the first a, so 3.
     * With no items it returns 1.
     */
    private int maxSummaryDepth(SummaryItem[] summaryItems, String groupField)
    {
        int max = 0;
        SummaryItem[] items = filterSummaries(summaryItems, groupField);
        for (int i = 0; i < items.length; i++) {
            int depth = 0;
            String field = items[i].getField();
            for (int j = i + 1; j < items.length; j++) {
                if (field.equals(items[j].getField())) {
                    depth++;
                }
            }
            if (depth > max) {
                max = depth;
            }
        }
        return max + 1;
    }

    /**
     * Keeps the summaries whose group-by equals groupField; a null groupField keeps those with no
     * group-by, which are the report-wide totals.
     */
    private static SummaryItem[] filterSummaries(SummaryItem[] summaryItems, String groupField)
    {
        Vector vec = new Vector();
        for (int i = 0; i < summaryItems.length; i++) {
            if ((groupField == null ? summaryItems[i].getGroupBy() == null : groupField.equals(summaryItems[i].getGroupBy()))
                    && !vec.contains(summaryItems[i].getField())) {
                vec.add(summaryItems[i]);
            }
        }

        return (SummaryItem[]) vec.toArray(new SummaryItem[0]);
    }

    /**
     * @see com.alsatec.designer.styler.Styler#getWizard()
     */
    public final WizardFactory getWizard()
    {
        // Returns the shared wizard instance after pointing it back at this styler.
        ReportWizard wizard = ReportWizard.getInstance();
        wizard.setHandler(this);
        return wizard;
    }

    /**
     * Returns the alias of the field, or the field itself when no alias is set.
     */
    private static String resolveAlias(ReportProperties properties, String field)
    {
        Map map = (Map) properties.get("alias_looker");
        if (map == null) {
            return field;
        }

        String alias = (String) map.get(field);
        if (alias == null) {
            return field;
        }

        return alias;
    }

    /**
     * @see com.alsatec.designer.styler.Styler#getDescription()
     */
    public final String getDescription()
    {		
        return ZMessages.getString("ZDropTableStyler.01"); //$NON-NLS-1$
    }
}
