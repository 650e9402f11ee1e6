/*
 * Builds an indented banded layout into a ZReportDocument from wizard properties. Each group-by
 * field gets its own column, one column further right per nesting level, and the displayed fields
 * start to the right of all group columns. apply lays out the report header, the page header with
 * rule lines, group headers, detail, group footers and report footer with summaries, and the page
 * footer. Summary variables are named from sumCounter, which apply resets for each document.
 */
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
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.print.PageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

public final class IndentStyler implements Styler {

	static final String styleName = ZMessages.getString("ZIndentStyler.011"); //$NON-NLS-1$

	/**
	 * Next number for summary variable names. apply sets it to 1 and addSummaries increments it
	 * per summary, so names are unique within one document.
	 */
	int sumCounter;

	public final String getName() {
		return styleName;
	}

	public final String toString() {
		return getName();
	}

	public final Icon getIcon() {
		return ZUtil.getIcon("/com/alsatec/icons/indentstyle.gif"); //$NON-NLS-1$
	}

	/**
	 * Throws NullPointerException with a localized message when display.items, group.items or
	 * summary.items is absent; page.format, title and where.page.number are used only when
	 * present.
	 */
	public final void apply(ZReportDocument document, ReportProperties properties) {
		final String[] displayItems;
		if ((displayItems = (String[]) properties
				.get("display.items")) == null) { //$NON-NLS-1$
			throw new NullPointerException(ZMessages
					.getString("ZIndentStyler.2")); //$NON-NLS-1$
		}

		final SimpleGroupSpec[] groupItems;
		if ((groupItems = (SimpleGroupSpec[]) properties
				.get("group.items")) == null) { //$NON-NLS-1$
			throw new NullPointerException(ZMessages
					.getString("ZIndentStyler.3")); //$NON-NLS-1$
		}

		final SummaryItem[] summaryItems;
		if ((summaryItems = (SummaryItem[]) properties
				.get("summary.items")) == null) { //$NON-NLS-1$
			throw new NullPointerException(ZMessages
					.getString("ZIndentStyler.4")); //$NON-NLS-1$
		}

		document.setReader((ZRowsReader) properties
				.get("reader")); //$NON-NLS-1$
		sumCounter = 1;

		final PageFormat pageFormat;
		if ((pageFormat = (PageFormat) properties.get("page.format")) != null) { //$NON-NLS-1$
			ZUtil.setPageFormat(document, pageFormat);
		}

		// After the next loop this holds the group-by fields first, then the displayed ones, e.g.
		// groups [region, city] and display [name, total] give [region, city, name, total];
		// positions from groupItems.length on are the value columns.
		Vector items = new Vector(Arrays.asList(displayItems));

		for (int index = 0; index < groupItems.length; ++index) {
			items.add(index, groupItems[index].getGroupBy());
		}

		// summarized fields that are not displayed get their own column
		for (int i = 0; i < summaryItems.length; ++i) {
			SummaryItem item = summaryItems[i];

			// The search skips the group columns, so a field that is also a group-by still gets a
			// value column; this append also ensures addSummaries always finds each summary field.
			if (items.indexOf(item.getField(), groupItems.length) < 0) {
				items.add(item.getField());
			}
		}

		ZSection reportHeader;
		(reportHeader = new ZSection(50)).setName("report header"); //$NON-NLS-1$
		reportHeader.setType(ZSection.REPORT_HEADER_SECTION);

		String title;
		if ((title = (String) properties.get("title")) != null //$NON-NLS-1$
				&& !title.equals("")) { //$NON-NLS-1$
			ZLabel titleLabel;
			(titleLabel = new ZLabel()).setText(title);
			titleLabel.setFont(ReportProperties.font);
			Rectangle bounds;
			bounds = ReportProperties.font.getStringBounds(title, new FontRenderContext(
					null, false, false)).getBounds();
			// Centers within the printable width, e.g. page 600, margins 50 and 50, title 100 wide
			// gives x = (600-50-50-100)/2 = 200; the header then grows by the title height.
			titleLabel.setX((document.getPageWidth() - document.getLeftMargin()
					- document.getRightMargin() - bounds.width) / 2);
			titleLabel.setY(15);

			titleLabel.setWidth(bounds.width);
			titleLabel.setHeight(bounds.height);
			reportHeader.add(titleLabel);
			reportHeader.setHeight(reportHeader.getHeight() + bounds.height);
		}

		document.add(reportHeader);

		ZSection pageHeader;
		(pageHeader = new ZSection(36)).setName("page header"); //$NON-NLS-1$
		pageHeader.setType(ZSection.PAGE_HEADER);
		// Labels are shifted right by the group count so they sit over the detail columns.
		for (int i = 0; i < items.size() - groupItems.length; ++i) {
			String field= (String) items.get(i + groupItems.length);
			int x = columnX(i + groupItems.length);
			ZLabel label;
			(label = new ZLabel(x, 8, 90, 20)).setText(aliasOf(properties, field));
			pageHeader.add(label);
		}
		document.add(pageHeader);

		if (displayItems.length > 0) {
			int x=columnX(groupItems.length);
			
			// The rules are added to the document rather than a section, so margins and the report
			// header height are added to the coordinates here.
			int lineX = x + document.getLeftMargin();
			// Spans every value column, each 90 wide plus a 4 gap with the last gap dropped, e.g.
			// 3 columns give 3*94-4 = 278.
			int lineW = (items.size() - groupItems.length) * 94 - 4;
			// First double rule sits 4 above the header labels, which start at y 8; each second
			// line is 2 below the first.
			int lineY = document.getTopMargin() + reportHeader.getHeight() + 8
					- 4;

			ZLine line;
			(line = new ZLine(lineX, lineY, lineW, 0)).setForeColor(Color.blue);
			document.add(line);
			(line = new ZLine(lineX, lineY + 2, lineW, 0))
					.setForeColor(Color.blue);
			document.add(line);

			// The lower pair starts 2 below the labels' bottom edge at 8+20.
			lineY = document.getTopMargin() + reportHeader.getHeight() + 8 + 20
					+ 2;

			(line = new ZLine(lineX, lineY, lineW, 0)).setForeColor(Color.blue);
			document.add(line);

			(line = new ZLine(lineX, lineY + 2, lineW, 0))
					.setForeColor(Color.blue);
			document.add(line);
		}

		// Each group header holds only its group-by value, in column i, which produces the
		// indentation.
		for (int i = 0; i < groupItems.length; ++i) {
			SimpleGroupSpec group;
			int x = columnX(i);

			ZText groupText;
			(groupText = new ZText(x, 8, 90, 20)).setText("XXXXXXX"); //$NON-NLS-1$
			groupText.setVariable("$" + (group = groupItems[i]).getGroupBy()); //$NON-NLS-1$

			ZGroupSection groupHeader;
			(groupHeader = new ZGroupSection(36, ZSection.GROUP_HEADER))
					.setName("group header(" + group.getGroupBy() + ")"); //$NON-NLS-1$,//$NON-NLS-1$
			groupHeader.setGroupBy(group.getGroupBy());
			groupHeader.add(groupText);
			groupHeader.setType(ZSection.GROUP_HEADER);
			groupHeader.setOrder(groupItems[i].getOrder());

			document.add(groupHeader);
		}

		ZSection detail;
		(detail = new ZSection(36)).setName("detail"); //$NON-NLS-1$
		detail.setType(ZSection.DETAIL);

		for (int i = 0; i < items.size() - groupItems.length; ++i) {
			int x = columnX(i + groupItems.length);
			ZText text = new ZText(x, 8, 90, 20);
			String field = (String) items.get(i + groupItems.length);
			text.setVariable("$" + field); //$NON-NLS-1$
			detail.add(text);
		}

		document.add(detail);

		// Footers are added innermost first; each fits the deepest stack of summaries on one field
		// at 28 per row plus 8, at least one row, e.g. two summaries on total give 2*28+8 = 64.
		for (int i = groupItems.length - 1; i >= 0; --i) {
			int rows;
			if ((rows = this.maxDuplicates(summaryItems, groupItems[i]
					.getGroupBy())) == 0) {
				rows = 1;
			}

			ZGroupSection groupFooter;
			(groupFooter = new ZGroupSection(rows * 28 + 8, ZSection.GROUP_FOOTER))
					.setName("group footer(" + groupItems[i].getGroupBy() + ")"); //$NON-NLS-1$,//$NON-NLS-1$
			groupFooter.setGroupBy(groupItems[i].getGroupBy());

			groupFooter.setType(ZSection.GROUP_FOOTER);
			groupFooter.setOrder(groupItems[i].getOrder());

			document.add(groupFooter);
			addSummaries(document, summariesFor(summaryItems, groupItems[i]
					.getGroupBy()), groupFooter, items, groupItems);
		}

		ZSection pageFooter;
		(pageFooter = new ZSection(36)).setName("page footer"); //$NON-NLS-1$
		pageFooter.setType(ZSection.PAGE_FOOTER);

		ZSection reportFooter;
		(reportFooter = new ZSection(Math.max(maxDuplicates(summaryItems, null), 1) * 28 + 8)).setName("report footer"); //$NON-NLS-1$
		document.add(reportFooter);

		document.add(pageFooter);
		
		
		reportFooter.setType(ZSection.REPORT_FOOTER);
		
		addSummaries(document, summariesFor(summaryItems, null), reportFooter, items,
				groupItems);

		Boolean pageNumberInFooter;
		// True puts the page number in the page footer, false in the page header; absent adds
		// none.
		if ((pageNumberInFooter = (Boolean) properties.get("where.page.number")) != null) { //$NON-NLS-1$
			ZSection target = pageNumberInFooter.booleanValue() ? pageFooter : pageHeader;
			ZText pageNumber;
			(pageNumber = new ZText()).setVariable("$$page_index"); //$NON-NLS-1$
			target.add(pageNumber);
			centerLabel(pageNumber, document);
		}
	}

	/**
	 * Places one ZText per summary in its field's column and binds it to a new document variable
	 * $sum_N declared from SummaryItem.toGroupCalc.
	 */
	private void addSummaries(ZReportDocument document, SummaryItem[] summaries,
			ZSection section, Vector displayItems, SimpleGroupSpec[] groupItems) {
		String variableName = null;
		for (int si = 0; si < summaries.length; ++si) {
			String field = summaries[si].getField();
			// earlier summaries of the same field push this one down a row
			int depth = 0;
			for (int i = si - 1; i >= 0; --i) {
				if (sameString(summaries[i].getField(), field)) {
					++depth;
				}
			}
			// The third summary of a field gets depth 2, so y = 8 + 56 = 64.
			int y = 8 + depth * 28;
			// The search starts past the group columns, where apply has made sure the field
			// exists.
			int x = columnX(displayItems.indexOf(field, groupItems.length));
			ZText text;
			(text = new ZText(x, y, 90, 20))
					.setText(summaries[si].getPrefix() + summaries[si].getField()
							+ summaries[si].getGroupBy());
			variableName = "$sum_" + this.sumCounter; //$NON-NLS-1$

			document.declareVariable(variableName, SummaryItem
					.toGroupCalc(summaries[si]));
			text.setVariable(variableName);
			section.add(text);
			++this.sumCounter;
		}

	}

	/**
	 * Measures the text in the label's own font, sizes the label to it and centers it in the
	 * printable width at y 8.
	 */
	private static void centerLabel(ZLabel label, ZReportDocument report) {

		Rectangle rect;
		rect = label.getFont().getStringBounds(label.getText(),
				new FontRenderContext(null, false, false)).getBounds();
		label
				.setX((report.getPageWidth() - report.getLeftMargin()
						- report.getRightMargin() - rect.width) / 2);
		label.setY(8);
		label.setWidth(rect.width);
		label.setHeight(rect.height);
	}

	/**
	 * Largest number of summaries on one field among those for groupBy; 0 when there are
	 * none.
	 */
	private int maxDuplicates(SummaryItem[] summaries, String groupBy) {
		int max = 0;

		SummaryItem[] filteredSummaries = summariesFor(summaries, groupBy);
		int i = 0, j = filteredSummaries.length;
		// For each position counts that entry plus later ones on the same field, e.g. fields [a,
		// b, a, a] give 3 at the first a, so the result is 3.
		while (i < j) {
			int tempMax = 1;
			String field = filteredSummaries[i].getField();
			for (int k = i + 1; k < j; ++k) {
				if (sameString(filteredSummaries[k].getField(), field)) {
					++tempMax;
				}
			}

			if (tempMax > max) {
				max = tempMax;
			}
			++i;
		}
		return max;
	}

	/**
	 * Keeps only summaries whose group-by equals groupBy, null selecting report-level ones, in
	 * input order.
	 */
	private static SummaryItem[] summariesFor(SummaryItem[] summaries, String groupBy) {
		Vector ret = new Vector();
		for (int i = 0; i < summaries.length; i++) {
			if (sameString(summaries[i].getGroupBy(), groupBy)) {
				if (!ret.contains(summaries[i].getField())) {
					ret.add(summaries[i]);
				}
			}
		}
		return (SummaryItem[]) ret.toArray(new SummaryItem[0]);
	}

	/**
	 * Columns are 90 wide with a 4 gap, so column 0 starts at 4 and column 2 at 192.
	 */
	private static int columnX(int col) {
	    return 4 + col * 94;
	}

	private static boolean sameString(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The wizard is shared, so the styler that asked last becomes the handler whose apply runs.
	 */
	public final WizardFactory getWizard() {
		ReportWizard wizard = ReportWizard.getInstance();
		wizard.setHandler(this);
		return wizard;
	}

	/**
	 * Falls back to the field name when there is no alias map or no entry for the field.
	 */
	private static String aliasOf(ReportProperties properties, String field) {
		Map aliases;
		if ((aliases = (Map) properties.get("alias_looker")) == null) { //$NON-NLS-1$
			return field;
		} else {
			String alias;
			return (alias = (String) aliases.get(field)) != null ? alias
					: field;
		}
	}

	public final String getDescription() {
		return ZMessages.getString("ZIndentStyler.01"); //$NON-NLS-1$
	}
}
