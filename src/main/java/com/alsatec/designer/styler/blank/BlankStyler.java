/*
 * Styler that lays out an empty report: a page header, a detail band and a page footer with no
 * content. apply adds the three sections in that order. The wizard it hands out creates a document
 * of the configured page size and applies the same layout without showing any dialog.
 */
package com.alsatec.designer.styler.blank;

import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.WizardFactory;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.Dimension;
import java.awt.Frame;

public final class BlankStyler implements Styler {
	final static String styleName = ZMessages.getString("ZBlankStyler.01"); //$NON-NLS-1$

	/**
	 * Created on the first call to getWizard and reused afterwards.
	 */
	WizardFactory creator;

	public final String toString() {
		return getName();
	}

	public final String getName() {
		return styleName;
	}

	public final javax.swing.Icon getIcon() {
		return ZUtil.getIcon("/com/alsatec/icons/blankstyle.gif"); //$NON-NLS-1$
	}

	public final void apply(final ZReportDocument doc, final ReportProperties props) {
		// Header and footer are fixed at 36; the detail starts at 0 and is sized only after both
		// bands exist, since its height depends on theirs.
		final ZSection pageHeader = new ZSection(36);
		pageHeader.setName("page header");
		pageHeader.setType(ZSection.PAGE_HEADER);
		doc.add(pageHeader);

		doc.getPageHeight();
		final ZSection detail = new ZSection(0);
		detail.setName("detail");
		detail.setType(ZSection.DETAIL);
		doc.add(detail);

		final ZSection pageFooter = new ZSection(36);
		pageFooter.setName("page footer");
		pageFooter.setType(ZSection.PAGE_FOOTER);
		doc.add(pageFooter);

		// Half of the document's page height left after margins and both bands.
		// Example: height 842, margins 72 each: (842 - 72 - 72 - 36 - 36) / 2 = 313.
		detail.setHeight((doc.getPageHeight() - doc.getBottomMargin() - doc.getTopMargin()
				- pageHeader.getHeight() - pageFooter.getHeight()) / 2);
	}

	public final WizardFactory getWizard() {
		if (creator == null) {
			creator = new WizardFactory() {
				public final ZReportDocument create(final Frame f, final ReportProperties props) {
					// The page.size property must hold a Dimension; the frame argument is not
					// used.
					ZReportDocument doc = new ZReportDocument((Dimension) props.get("page.size"));

					apply(doc, props);
					return doc;
				}
			};
		}

		return creator;
	}

	public final String getDescription() {
		return ZMessages.getString("ZBlankStyler.11"); //$NON-NLS-1$
	}

}
