/*
 * Styler that builds a cross-tab report from the properties the cross-tab wizard fills in. apply
 * applies a page format when one is given, adds one section, declares the chosen reader as a
 * document variable, and places in the section a ZCrossTab wired to that variable, its header
 * fields and its group calculations. getWizard returns the shared CrossTabDocumentBuilder after
 * pointing it back at this styler.
 */
package com.alsatec.designer.styler.crosstab;

import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.report.cross.CrossTabBuilder;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.WizardFactory;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.print.PageFormat;
import java.util.Vector;

public final class CrossTabStyler implements Styler {
	final static String styleName = ZMessages.getString("ZCrossTabStyler.3"); //$NON-NLS-1$

	public final String toString() {
		return getName();
	}

	public final String getName() {
		return styleName;
	}

	public final javax.swing.Icon getIcon() {
		return ZUtil.getIcon("/com/alsatec/icons/crosstabstyle.gif"); //$NON-NLS-1$
	}

	public final void apply(final ZReportDocument doc, final ReportProperties properties) {
		PageFormat pg;
		if ((pg = (PageFormat) properties.get("page.format")) != null) {
			ZUtil.setPageFormat(doc, pg);
		}

		// report header section
		ZSection master = new ZSection(200);
		master.setName("report header");
		// Named report header but typed as a detail section, 200 high; it holds the cross tab.
		master.setType(ZSection.DETAIL);
		doc.add(master);

		// The column and row header lists may be absent and then become empty arrays; the reader
		// and group.calc entries must be present.
		final Vector columnHeaders = (Vector) properties.get("column.header.field");
		final Vector rowHeaders = (Vector) properties.get("row.header.field");
		final Vector groupCalcs = (Vector) properties.get("group.calc");

		// cross tab
		ZCrossTab tabs = new ZCrossTab();
		final ZRowsReader reader = (ZRowsReader) properties.get("reader");
		tabs.setReaderVariable(reader.getName());
		// The cross tab refers to its data only by this name, so the reader is declared on the
		// document under the same name.
		doc.declareVariable(reader.getName(), reader);

		tabs.setData(
				(columnHeaders == null ? new Object[0] : columnHeaders.toArray()),
				(rowHeaders == null ? new String[0] : rowHeaders.toArray()),
				groupCalcs.toArray());
		
		tabs.setX(20);
		tabs.setY(20);
		// Each option is on when its key holds any non-null value, whatever that value is.
		tabs.setVerticalGroupFirst(properties.get("leftSummary") != null);

		tabs.setGroupFirst(properties.get("topSummary") != null);

		CrossTabBuilder.buildCrossTab(tabs, properties.get("flowlayout") != null);

		master.add(tabs);

	}

	public final WizardFactory getWizard() {
		// The builder is a shared instance, so this call makes this styler the one it applies.
		CrossTabDocumentBuilder building = CrossTabDocumentBuilder.getInstance();
		building.setStyler(this);
		return building;
	}

	public final String getDescription() {
		return ZMessages.getString("ZCrossTabStyler.01"); //$NON-NLS-1$
	}

}
