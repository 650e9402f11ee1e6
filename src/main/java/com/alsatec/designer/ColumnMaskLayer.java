/*
 * Paints the column layout of a multi-column report as an overlay layer on the owner panel, so the
 * designer shows where columns repeat. The vertical band starts at the top margin plus the heights
 * of the leading sections accepted by isHeaderSection. The band then extends over the consecutive
 * sections accepted by isSpanning. The band is split into equal-width columns separated by the
 * column spacing, and every column after the first is shaded and labelled.
 */
package com.alsatec.designer;

import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.layer.LayerPainter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

public final class ColumnMaskLayer implements LayerPainter {

	ReportPanel owner;

	public ColumnMaskLayer(ReportPanel owner) {
		this.owner = owner;
	}

	public final void paint(Graphics2D g) {

		ZReportDocument doc = owner.getDocument();
		// A single-column document has nothing to mark, so no overlay is drawn.
		if (doc.getColumnCount() == 1) {
			return;
		}
		int y = doc.getTopMargin();

		ZSection[] sections = doc.getSections();

		// The index is kept after this loop so that the spanning scan below starts at the first
		// section that is not a header.
		int i = 0;
		for (; i < sections.length; i++) {
			if (isHeaderSection(sections[i])) {
				y += sections[i].getHeight();
			} else
				break;
		}

		int height = 0;
		for (; i < sections.length; i++) {

			if (isSpanning(sections[i])) {

				height += sections[i].getHeight();

			} else
				break;

		}

		int count = doc.getColumnCount();
		int hgap = doc.getColumnSpacing();
		// The printable width minus all gaps is divided evenly, with the remainder dropped. For
		// example, a 600-wide page with margins of 50 and 50, three columns and a gap of 10 gives
		// (600 - 100 - 20) / 3 = 160.
		int width = (doc.getPageWidth() - doc.getLeftMargin() - doc.getRightMargin() - (count - 1)
				* hgap)
				/ count;

		int x = doc.getLeftMargin();

		for (int k = 0; k < count; k++) {

			// The first column keeps this red outline; later columns switch to gray after their
			// fill.
			g.setColor(Color.red);

			if (k > 0) {

				Composite old = g.getComposite();
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
				g.setFont(ZLabel.DEFAULT_FONT);
				g.fillRect(x, y, width, height);
				// The previous composite is restored so the label and outline are drawn opaque
				// over the 75% fill.
				g.setComposite(old);
				g.setColor(Color.white);
				g.drawString(ZMessages.getString("ZColumnMask.0"), x + 2, y + 15);//$NON-NLS-1$

				g.setColor(Color.gray);
			}
			g.drawRect(x, y, width, height);
			x += width + hgap;

		}

	}

	private static boolean isSpanning(ZSection section) {
		switch (section.getType()) {
			case ZSection.GROUP_HEADER:
			case ZSection.DETAIL:
			case ZSection.GROUP_FOOTER:
			case ZSection.COLUMN_HEADER:
			case ZSection.COLUMN_FOOTER:
				return true;
		}
		return false;
	}

	private static boolean isHeaderSection(ZSection section) {

		int type = section.getType();

		if (type < 2) {
			return true;

		}
		return false;
	}
}
