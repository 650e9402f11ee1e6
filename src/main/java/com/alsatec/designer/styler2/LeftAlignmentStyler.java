package com.alsatec.designer.styler2;

import com.alsatec.component.ZGroupSection;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZLine;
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
 * Styler that places components by absolute position: columns 94 apart, 90 wide, shifted by the
 * left margin.
 */
public final class LeftAlignmentStyler implements Styler {
	static final String displayName = ZMessages.getString("ZLeftAlignmentStyler.0"); //$NON-NLS-1$

	int sumIndex;

	public final String getName() {
		return displayName;
	}

	/**
	 * return the name of styler.
	 */
	public final String toString() {
		return getName();
	}

	/**
	 * get the icon of this styler.
	 */
	public final Icon getIcon() {
		return ZUtil.getIcon("/com/alsatec/icons/leftalignmentstyle.gif"); //$NON-NLS-1$
	}

	public final void apply(ZReportDocument report, ReportProperties properties) {
		String[] fields = (String[]) properties.get("display.items"); //$NON-NLS-1$
		if (fields == null) {
			throw new NullPointerException(ZMessages.getString("ZLeftAlignmentStyler.2")); //$NON-NLS-1$
		}
		SimpleGroupSpec[] groupItems = (SimpleGroupSpec[]) properties.get("group.items"); //$NON-NLS-1$
		if (groupItems == null) {
			throw new NullPointerException(ZMessages.getString("ZLeftAlignmentStyler.3")); //$NON-NLS-1$
		}
		SummaryItem[] summaryItems = (SummaryItem[]) properties.get("summary.items"); //$NON-NLS-1$
		if (summaryItems == null) {
			throw new NullPointerException(ZMessages.getString("ZLeftAlignmentStyler.4")); //$NON-NLS-1$
		}

		// init the fields collection, include display fields, group fields and
		// summary fields.
		// initalize
		report.setReader((ZRowsReader) properties.get("reader")); //$NON-NLS-1$
		sumIndex = 1;
		PageFormat pageFormat = (PageFormat) properties.get("page.format");
		if (pageFormat != null) {
			ZUtil.setPageFormat(report, pageFormat);
		}
		
		// Order is display fields, then summary fields not yet shown, then group fields last. The
		// column loops stop at vec.size() - groupItems.length, so group fields get no column.
		Vector vec = new Vector(Arrays.asList(fields));
		for (int i = 0; i < summaryItems.length; i++) {
			SummaryItem sumItem = summaryItems[i];
			if (!vec.contains(sumItem.getField())
					&& vec.indexOf(sumItem.getField(), groupItems.length) < 0) {
				vec.add(sumItem.getField());
			}
		}
		for (int i = 0; i < groupItems.length; i++) {
			vec.add(groupItems[i].getGroupBy());
		}

		// report header section.
		ZSection header = new ZSection(50);
		header.setName("report header");
		header.setType(ZSection.REPORT_HEADER_SECTION);

		// The title sits at y 15 and the header grows by its height. The header height must be
		// final here because the lines below are placed from it.
		String title = (String) properties.get("title"); //$NON-NLS-1$
		if (title != null && !title.equals("")) //$NON-NLS-1$
		{
			ZLabel titleLabel = new ZLabel();
			titleLabel.setText(title);
			titleLabel.setFont(ReportProperties.font);
			Rectangle2D stringBound = ReportProperties.font.getStringBounds(
					title, new FontRenderContext(null, false, false));
			Rectangle bounds = stringBound.getBounds();
			titleLabel.setX(0);
			titleLabel.setY(15);
			titleLabel.setWidth(bounds.width);
			titleLabel.setHeight(bounds.height);
			header.add(titleLabel);

			header.setHeight(header.getHeight() + bounds.height);
		}

		report.add(header);

		// page header section
		ZSection pageHeader = new ZSection(36);
		pageHeader.setName("page header"); //$NON-NLS-1$
		pageHeader.setType(ZSection.PAGE_HEADER);
		// Only non-group fields get a column label.
		for (int i = 0; i < vec.size() - groupItems.length; i++) {
			String columnName = (String) vec.get(i);

			ZLabel columnLabel = new ZLabel(columnX(i)
					+ report.getLeftMargin(), 8, 90, 20);
			columnLabel.setText(resolveAlias(properties, columnName));

			pageHeader.add(columnLabel);
		}

		report.add(pageHeader);

		// add double lines above the page header's column labels.
		int x1 = report.getLeftMargin() + 4;
		int x2 = (vec.size() - groupItems.length) * 94;
		int y1 = report.getTopMargin() + header.getHeight() + 8 - 2 * 2;
		ZLine lineT1 = new ZLine(x1, y1, x2, 0);
		lineT1.setForeColor(Color.blue);
		report.add(lineT1);
		ZLine lineT2 = new ZLine(x1, y1 + 2, x2, 0);
		lineT2.setForeColor(Color.blue);
		report.add(lineT2);

		// add double lines below the page header's column labels.
		int y2 = report.getTopMargin() + header.getHeight() + 8 + 20 + 2;
		ZLine lineB1 = new ZLine(x1, y2, x2, 0);
		lineB1.setForeColor(Color.blue);
		report.add(lineB1);
		ZLine lineB2 = new ZLine(x1, y2 + 2, x2, 0);
		lineB2.setForeColor(Color.blue);
		report.add(lineB2);

		// create group header section.
		for (int i = 0; i < groupItems.length; i++) {
			SimpleGroupSpec spec = groupItems[i];
			// Each group header shows the group field's value; "XXXXXXX" is the design-time text.
			ZText text = new ZText(0, 8, 90, 20);
			text.setText("XXXXXXX"); //$NON-NLS-1$
			text.setVariable("$" + spec.getGroupBy()); //$NON-NLS-1$

			ZGroupSection groupSection = new ZGroupSection(36, ZSection.GROUP_HEADER);
			groupSection.setName("group header(" + spec.getGroupBy() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			groupSection.add(text);
			groupSection.setGroupBy(groupItems[i].getGroupBy());
			groupSection.setType(ZSection.GROUP_HEADER);
			report.add(groupSection);
		}

		// create the detail section in report document.
		ZSection detail = new ZSection(36);
		detail.setName("detail"); //$NON-NLS-1$
		detail.setType(ZSection.DETAIL);

		for (int i = 0; i < vec.size() - groupItems.length; i++) {
			ZText text = new ZText(columnX(i) + report.getLeftMargin(), 8, 90,
					20);
			String field = (String) vec.get(i);
			text.setHorizontalAlignment(ZText.RIGHT);
			text.setVariable("$" + field); //$NON-NLS-1$

			detail.add(text);
		}
		report.add(detail);

		// add group footer.
		for (int i = groupItems.length - 1; i >= 0; i--) {
			int maxDepth = maxSummaryDepth(summaryItems, groupItems[i]
					.getGroupBy());
			if (maxDepth == 0)
				maxDepth = 1;
			// 28 per summary row plus 8; depth 2 gives 64. maxSummaryDepth returns 0 when the group
			// has no summaries, so it is raised to 1.
			ZGroupSection groupFooter = new ZGroupSection((28) * (maxDepth)
					+ 8, ZSection.GROUP_FOOTER);
			groupFooter
					.setName("group footer(" + groupItems[i].getGroupBy() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			groupFooter.setGroupBy(groupItems[i].getGroupBy());
			groupFooter.setType(ZSection.GROUP_FOOTER);
			report.add(groupFooter);

			addSummaryFields(report, filterSummaries(summaryItems, groupItems[i]
					.getGroupBy()), groupFooter, vec);
		}

		// create the page footer section in report document.
		ZSection pageFooter = new ZSection(36);
		pageFooter.setName("page footer"); //$NON-NLS-1$
		pageFooter.setType(ZSection.PAGE_FOOTER);

		// create the report footer section in report document.
		ZSection reportFooter = new ZSection(28 * Math.max(maxSummaryDepth(summaryItems, null), 1) + 8);
		reportFooter.setName("report footer"); //$NON-NLS-1$
		// The report footer is added before the page footer.
		report.add(reportFooter);
		report.add(pageFooter);

		reportFooter.setType(ZSection.REPORT_FOOTER);
		addSummaryFields(report, filterSummaries(summaryItems, null),
				reportFooter, vec);

		Boolean wherePageNumber = (Boolean) properties
				.get("where.page.number"); //$NON-NLS-1$

		if (wherePageNumber != null) {
			ZSection footerOrHeader = wherePageNumber.booleanValue() ? pageFooter
					: pageHeader;

			ZText pageNumberLabel = new ZText();
			pageNumberLabel.setVariable("$$page_index");
			footerOrHeader.add(pageNumberLabel);
			centerLabelOnPage(pageNumberLabel, report);
		}

	}

	/**
	 * add the group summary cells.
	 * 
	 * @param summaryItems
	 *            the group summaries created by user
	 * @param groupFooter
	 *            the group footer that contains the summary
	 * @param fields
	 *            the fields that displayed on the report.
	 */
	private void addSummaryFields(ZReportDocument report,
			SummaryItem[] summaryItems, ZSection groupFooter, Vector fields) {
		// Each repeat of a field drops the cell 28 down; x follows the field's column. A second
		// summary on the field at index 2 lands at x 192, y 36.
		int col = 0;
		for (int i = 0; i < summaryItems.length; i++) {
			SummaryItem sumItem = summaryItems[i];

			String field = sumItem.getField();
			col = 0;
			for (int j = i - 1; j >= 0; j--) {
				if (field.equals(summaryItems[j].getField())) {
					col++;
				}
			}

			int y = 8 + (col) * 28;
			col = fields.indexOf(field);
			int x = columnX(col);
			ZText text = new ZText(x, y, 90, 20);
			text.setText(sumItem.getPrefix() + sumItem.getField()
					+ sumItem.getGroupBy());

			String variable = "$sum_" + sumIndex;
			report.declareVariable(variable, SummaryItem.toGroupCalc(sumItem));

			text.setHorizontalAlignment(ZText.RIGHT);
			text.setVariable(variable);

			groupFooter.add(text);

			sumIndex++;
		}
	}

	/**
	 * Centers the label across the printable width; page 600 with margins 50 and text width 20
	 * gives x 240.
	 */
	private static void centerLabelOnPage(ZLabel label, ZReportDocument report) {
		Font font = label.getFont();

		Rectangle2D stringBound = font.getStringBounds(label.getText(),
				new FontRenderContext(null, false, false));
		Rectangle bounds = stringBound.getBounds();

		label.setX((report.getPageWidth() - report.getLeftMargin()
				- report.getRightMargin() - bounds.width)
				/ 2);
		label.setY(8);
		label.setWidth(bounds.width);
		label.setHeight(bounds.height);
	}

	/**
	 * Largest number of items on one field; 0 when there are none.
	 */
	private int maxSummaryDepth(SummaryItem[] summaryItems, String groupField) {
		int max = 0;
		SummaryItem[] items = filterSummaries(summaryItems, groupField);
		for (int i = 0; i < items.length; i++) {
			int depth = 1;
			String field = items[i].getField();
			for (int j = i + 1; j < items.length; j++) {
				if (field.equals(items[j].getField())) {
					depth++;
				}
			}
			if (depth > max)
				max = depth;
		}
		return max;
	}

	private static SummaryItem[] filterSummaries(SummaryItem[] summaryItems,
			String groupField) {
		Vector vec = new Vector();
		for (int i = 0; i < summaryItems.length; i++) {
			if ((groupField == null ? summaryItems[i].getGroupBy() == null
					: groupField.equals(summaryItems[i].getGroupBy()))
					&& !vec.contains(summaryItems[i].getField())) {
				vec.add(summaryItems[i]);
			}
		}

		return (SummaryItem[]) vec.toArray(new SummaryItem[0]);
	}

	/**
	 * get left location of column, zero based.<br>
	 * 
	 * @param index
	 *            the index of column.zero based.
	 */
	private static int columnX(int index) {
		// Index 2 gives 192.
		return 4 + index * 94;
	}

	/**
	 * @see com.alsatec.designer.styler.Styler#getWizard()
	 */
	public final WizardFactory getWizard() {
		ReportWizard wizard = ReportWizard.getInstance();
		wizard.setHandler(this);
		return wizard;
	}

	/**
	 * Returns the alias of the field, or the field itself when no alias is set.
	 */
	private static String resolveAlias(ReportProperties properties,
			String field) {
		Map map = (Map) properties.get("alias_looker");
		if (map == null)
			return field;

		String alias = (String) map.get(field);
		if (alias == null)
			return field;

		return alias;
	}

	/**
	 * get the description of this styler.
	 * 
	 * @return the <tt>String</tt> value.
	 */
	public final String getDescription() {
		return ZMessages.getString("ZLeftAlignmentStyler.0q"); //$NON-NLS-1$
	}
}
