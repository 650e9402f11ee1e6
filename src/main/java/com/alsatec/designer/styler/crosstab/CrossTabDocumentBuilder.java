/*
 * Wizard factory for cross-tab reports, shared as one lazily created instance. create shows a
 * modal CrossTabWizard and reads whether it finished before disposing it. Only then does it build
 * a document of the chosen page size and let the styler lay it out; a cancelled wizard yields
 * null.
 */
package com.alsatec.designer.styler.crosstab;

import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.styler.Styler;
import com.alsatec.designer.styler.WizardFactory;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.Dimension;
import java.awt.Frame;

public final class CrossTabDocumentBuilder implements WizardFactory {
	/**
	 * Because the instance is shared, the last styler set applies for every caller.
	 */
	Styler styler;

	private static CrossTabDocumentBuilder instance;

	public final static CrossTabDocumentBuilder getInstance() {
		if (instance == null) {
			instance = new CrossTabDocumentBuilder();
		}

		return instance;
	}

	public final ZReportDocument create(final Frame frame, final ReportProperties props) {
		// The wizard writes its choices into props, which the styler then reads.
		CrossTabWizard wiz = new CrossTabWizard(frame, props);
		wiz.setLocationRelativeTo(frame);
		wiz.show();
		boolean finished = wiz.isFinished();
		wiz.dispose();
		if (finished) {
			ZReportDocument doc = new ZReportDocument((Dimension) props.get("page.size"));
			if (styler != null) {
				styler.apply(doc, props);
			}
			return doc;
		}

		return null;
	}

	public final void setStyler(final Styler styler) {
		this.styler = styler;
	}
}
