/*
 * Builds a banded report layout into a ZReportDocument from wizard options. apply reads the
 * display, group and summary lists, then adds sections in print order: report header, page header,
 * one header per group, detail, group footers innermost first, page footer and report footer.
 * Every column is placed by columnX on a fixed 94-unit grid, with group-by columns taking the
 * leftmost slots and the other fields shifted right by the group count. Summary texts are bound to
 * document variables that addSummaryLabels declares and names from the sumCounter field, which
 * apply resets on each call. summariesFor and maxRepeatCount pick one group's summaries and size
 * its footer.
 */
package com.alsatec.designer.blockstyle;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.component.ZText;
import com.alsatec.core.SimpleGroupSpec;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.SummaryItem;
import com.alsatec.designer.styler.WizardFactory;
import com.alsatec.designer.styler2.ReportWizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Styler that lays out a block report; it gives its localized name, icon and description to the
 * designer and hands itself to the shared wizard.
 */
public class BlockStyler implements Styler {
    final static String title = ZMessages.getString("ZBlockStyler.0");
    final static String iconPath = "/com/alsatec/icons/blockstyle.gif";

    /**
     * Number for the next generated summary variable name; apply sets it to 1 and each summary
     * label added by addSummaryLabels increments it, so names stay unique across all footers of
     * one document.
     */
    int sumCounter;

    public BlockStyler() {
    }



    public String toString(){
        return getName();
    }
    
    public String getName() {
        return title;
    }

    public Icon getIcon() {
        return ZUtil.getIcon(iconPath);
    }

    /**
     * a typical report looks like this: <li>report head</li> <li>page head</li>
     * <li>group head 1</li> <li>group head 2</li>
     * <li>detail</li> <li>group foot 2</li> <li>group foot 1</li> <li>page
     * foot</li> <li>report foot</li>
     */
    public void apply(ZReportDocument document, final ReportProperties options) {
        // The three option arrays are required; a missing one fails with a localized
        // NullPointerException before anything is added to the document.
        final String[] displayItems = (String[]) options.get("display.items");
        if (displayItems == null) {
            throw new NullPointerException(ZMessages
                    .getString("ZBlockStyler.2"));
        }

        final SimpleGroupSpec[] groups = (SimpleGroupSpec[]) options.get("group.items");
        if (groups == null) {
            throw new NullPointerException(ZMessages
                    .getString("ZBlockStyler.3"));
        }

        final SummaryItem[] summaries = (SummaryItem[]) options
                .get("summary.items");
        if (summaries == null) {
            throw new NullPointerException(ZMessages
                    .getString("ZBlockStyler.4"));
        }

        // 指定reader
        document.setReader((ZRowsReader) options.get("reader"));

        // 重置摘要变量个数计数器
        sumCounter = 1;

        // 指定纸张格式（横向 纵向 A4等）
        PageFormat pageFormat = (PageFormat) options.get("page.format");
        if (pageFormat != null) {
            ZUtil.setPageFormat(document, pageFormat);
        }

        // Column list built here: display fields, then summary fields not yet listed, then every
        // group-by field at the tail. Later loops stop at items.size() - groups.length to skip
        // that tail, because group fields get their own columns in the group headers. Example:
        // display [a, b], a summary on c and group g give [a, b, c, g] and three detail columns.
        Vector items = new Vector(Arrays.asList(displayItems));
        {

            for (int i = 0; i < summaries.length; i++) {
                SummaryItem summary = summaries[i];
                // A summary field gets a column only when the list does not hold it yet, so
                // several summaries on one field share a column.
                if (!items.contains(summary.getField())
                        && items.indexOf(summary.getField(), groups.length) < 0) {
                    items.add(summary.getField());
                }
            }

            // 将分组域也加进来
            for (int i = 0; i < groups.length; i++) {
                items.add(groups[i].getGroupBy());
            }
        }

        // The report header starts 50 high and grows by the title's measured height, so the title
        // placed at y 15 fits inside it.
        ZSection reportTitle = new ZSection(50);
        reportTitle.setName("report header");
        reportTitle.setType(ZSection.REPORT_HEADER_SECTION);
        {
            // 添加标题,如果标题为空,忽略之
            String title = (String) options.get("title");
            if (title != null && !title.equals("")) {
                ZLabel labelTitle = new ZLabel();
                labelTitle.setText(title);
                labelTitle.setForeColor(Color.red);
                labelTitle.setFont(ReportProperties.font);
                Font font = ReportProperties.font;
                // Measures the title with a default render context so the label is sized to the
                // text's bounds.
                FontRenderContext frc = new FontRenderContext(null, false,
                        false);

                Rectangle bnds = font.getStringBounds(title, frc).getBounds();
                labelTitle.setX(document.getLeftMargin());
                labelTitle.setY(15);
                labelTitle.setWidth(bnds.width);
                labelTitle.setHeight(bnds.height);
                reportTitle.add(labelTitle);

                // 改变section高度，区域不够
                int height = reportTitle.getHeight() + bnds.height;
                reportTitle.setHeight(height);
            }
        }
        document.add(reportTitle);

        ZSection pageTitle = new ZSection(36);
        pageTitle.setName("page header");
        pageTitle.setType(ZSection.PAGE_HEADER);

        int top = 8;
        // Page-header captions line up over the detail columns: item i goes to slot i +
        // groups.length, so with two groups item 0 sits at columnX(2) = 192.
        for (int i = 0; i < items.size() - groups.length; i++) {
            String item = (String) items.get(i);
            int left = columnX(i + groups.length);
            ZLabel label = new ZLabel(left, top, 90, 20);
            // Caption shows the field's alias when the options map one, otherwise the field name.
            label.setText(resolveAlias(options, item));
            label.setBackColor(Color.blue);
            label.setForeColor(Color.white);
            pageTitle.add(label);
        }

        document.add(pageTitle);

        // One group header per group, outermost first, each showing the group value in its own
        // slot i at the left of the page.
        for (int i = 0; i < groups.length; i++) {
            final SimpleGroupSpec g = groups[i];
            int left = columnX(i);
            ZText text = new ZText(left, 8, 90, 20);
            text.setText("XXXXXXX");
            text.setVariable("$" + g.getGroupBy());
            text.setForeColor(Color.blue);

            ZGroupSection header = new ZGroupSection(36, ZSection.GROUP_HEADER);
            header.setName("group header(" + g.getGroupBy() + ")");
            header.setGroupBy(g.getGroupBy());
            header.add(text);
            header.setType(ZSection.GROUP_HEADER);
            document.add(header);
        }

        ZSection detail = new ZSection(36);
        detail.setName("detail");
        detail.setType(ZSection.DETAIL);

        // Detail texts use the same slots and top as the page-header captions, so each value sits
        // under its caption and binds to the variable named after its field.
        for (int i = 0; i < items.size() - groups.length; i++) {
            int left = columnX(i + groups.length);
            ZText text = new ZText(left, top, 90, 20);
            String item = (String) items.get(i);
            text.setHorizontalAlignment(ZText.RIGHT);
            text.setVariable("$" + item);
            detail.add(text);
        }

        document.add(detail);

        // Footers are added in reverse group order so the innermost group's footer comes first,
        // mirroring the headers. Height allows one 28-high row per summary repeated on the same
        // field, plus 8: with two summaries on one field maxcnt is 2 and the footer is 64 high. A
        // group with no summaries still gets one row.
        for (int i = groups.length - 1; i >= 0; i--) {
            int maxcnt = maxRepeatCount(summaries, groups[i].getGroupBy());

            if (maxcnt == 0) {
                maxcnt = 1;
            }

            ZGroupSection footer = new ZGroupSection(maxcnt * 28 + 8,
                    ZSection.GROUP_FOOTER);
            footer.setName("group footer(" + groups[i].getGroupBy() + ")");
            footer.setGroupBy(groups[i].getGroupBy());
            footer.setType(ZSection.GROUP_FOOTER);
            document.add(footer);
            addSummaryLabels(options, document, summariesFor(summaries, groups[i]
                    .getGroupBy()), footer, items, groups);
        }

        ZSection pageFooter = new ZSection(36);
        pageFooter.setName("page footer");
        document.add(pageFooter);
        pageFooter.setType(ZSection.PAGE_FOOTER);

        // The report footer holds the summaries that have no group, sized the same way with at
        // least one row.
        ZSection reportFooter = new ZSection(Math.max(maxRepeatCount(summaries, null), 1) * 28 + 8);
        reportFooter.setName("report footer");
        document.add(reportFooter);
        reportFooter.setType(ZSection.REPORT_FOOTER);
        addSummaryLabels(options, document, summariesFor(summaries, null),
                reportFooter, items, groups);

        // add page number
        Boolean where = (Boolean) options.get("where.page.number");

        if (where != null) {
            ZSection labelSection = where.booleanValue() ? pageFooter
                    : pageTitle;
            ZText fileText = new ZText();
            fileText.setVariable("$$page_index");
            labelSection.add(fileText);
            centerOnPage(fileText, document);
        }

    }

    /**
     * 添加摘要标签
     * 
     * @param document
     * @param summaries
     * @param section
     * @param items
     * @param groups
     */
    void addSummaryLabels(ReportProperties options, ZReportDocument document,
            SummaryItem[] summaries, ZSection section, Vector items,
            SimpleGroupSpec[] groups) {
        // Each summary goes in its field's column; fieldCount counts earlier summaries on the same
        // field and picks the row, so repeats stack 28 apart: the third summary on one field lands
        // at top 8 + 2 * 28 = 64.
        int top = 8;
        for (int i = 0; i < summaries.length; i++) {
            String fieldName = summaries[i].getField();
            int fieldCount = 0;
            for (int j = i - 1; j >= 0; j--) {
                if (fieldName.equals(summaries[j].getField())) {
                    fieldCount++;
                }
            }
            // apply added every summary field to items, so the index finds its column, shifted by
            // the group count like the detail texts.
            int left = columnX(items.indexOf(fieldName) + groups.length);
            top = 8 + fieldCount * 28;
            ZText text = new ZText(left, top, 90, 20);
            // Caption text is the prefix, field name and group name joined.
            text.setText(summaries[i].getPrefix() + summaries[i].getField()
                    + summaries[i].getGroupBy());
            text.setHorizontalAlignment(ZText.RIGHT);

            // The name comes from the shared counter: if an inner footer's two summaries take
            // $sum_1 and $sum_2, the next footer starts at $sum_3. The calculation is declared on
            // the document before the text binds to it.
            String varname = "$sum_" + sumCounter;
            document.declareVariable(varname,
                    SummaryItem.toGroupCalc(summaries[i]));
            text.setVariable(varname);
            section.add(text);
            sumCounter++;
        }
    }

    /**
     * Centers a label across the printable width: x = (page width - left margin - right margin -
     * text width) / 2 with integer division, so (600 - 50 - 50 - 41) / 2 = 229; y is fixed at 8
     * and the size matches the measured text.
     */
    void centerOnPage(ZLabel label, ZReportDocument document) {
        // 页码居中显示
		FontRenderContext frc = new FontRenderContext(null, false, false);

        Font font = label.getFont();

        Rectangle2D bounds = font.getStringBounds(label.getText(), frc);
        Rectangle bnds = bounds.getBounds();

        label.setX((document.getPageWidth() - document.getLeftMargin()
                - document.getRightMargin() - bnds.width)
                / 2);
        label.setY(8);

        label.setWidth(bnds.width);
        label.setHeight(bnds.height);
    }

    /**
     * 根据分组域的名称(String),找到最大的摘要项个数
     * 
     * @param summaries
     * @param groupName
     * @return
     */
    int maxRepeatCount(SummaryItem[] summaries, String groupName) {
        // Largest number of summaries sharing one field within the group's summaries: for each
        // entry it counts that entry and the later ones with the same field, so fields [a, a, b]
        // give 2. An empty selection returns 0, which callers raise to 1.
        int size = 0;

        SummaryItem[] groupSummaries = summariesFor(summaries, groupName);

        for (int i = 0; i < groupSummaries.length; i++) {
            int count = 1;
            String f = groupSummaries[i].getField();
            for (int j = i + 1; j < groupSummaries.length; j++) {
                if (f.equals(groupSummaries[j].getField())) {
                    count++;
                }
            }

            if (count > size) {
                size = count;
            }
        }

        return size;
    }

    /**
     * 同一分组域的摘要项
     * 
     * @param summaries
     * @param groupName
     * @return
     */
    public SummaryItem[] summariesFor(SummaryItem[] summaries, String groupName) {
        // Keeps the summaries whose group equals groupName, keeping input order; a null groupName
        // selects those with no group, which the report footer uses.
        Vector v = new Vector();
        for (int i = 0; i < summaries.length; i++) {
            if ((groupName == null ? summaries[i].getGroupBy() == null
                    : groupName.equals(summaries[i].getGroupBy()))
                    && !v.contains(summaries[i].getField())) {
                v.add(summaries[i]);
            }
        }

        return (SummaryItem[]) (v.toArray(new SummaryItem[0]));
    }

    /**
     * Left edge of column slot i: labels 90 wide on a 94 pitch leave a gap of 4 and start 4 in, so
     * slot 3 is at 286.
     */
    private static int columnX(int i) {
        return 4 + i * 94;
    };

    /**
     * Sets this styler as handler of the shared wizard instance and returns that wizard as the
     * factory.
     */
    public WizardFactory getWizard() {
        ReportWizard factory = ReportWizard.getInstance();
        factory.setHandler(this);
        return factory;
    }

    /**
     * 报表配置的查询,主要是字段别名对照表,可以改变字段的显示名称
     * 
     * @param options
     * @param fieldName
     * @return
     */
    public String resolveAlias(ReportProperties options, String fieldName) {

        // Optional field-to-display-name map; without it, or without an entry for the field, the
        // field name itself is shown.
        Map map = (Map) options.get("alias_looker");

        if (map == null) {
            return fieldName;
        }

        String alias = (String) map.get(fieldName);
        if (alias == null) {
            return fieldName;
        }

        return alias;

    }

    public String getDescription() {
        return ZMessages.getString("ZBlockStyler.01");
    }

}
