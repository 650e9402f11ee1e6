/*
 * Paints nothing until a report is set; then it fills a white rectangle of the report's size,
 * optionally outlines the margin area with a dashed grey line, and lets the report paint itself on
 * top with text antialiasing. setReport asks the canvas to relayout and repaint so a new report
 * shows at once.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZReport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Bottom layer of the designer: the white page of the report, its margins (when shown) and the
 * report's own painting.
 */
public final class ReportPainter implements LayerPainter {
	private static final Color marginColor = new Color(200, 200, 200);

	JComponent canvas;
	boolean showMargins;
	ZReport report;

	public ReportPainter(JComponent canvas, boolean showMargins) {
		this.canvas = canvas;
		this.showMargins = showMargins;
	}

	/**
	 * A null report leaves the canvas empty.
	 */
	public final void setReport(ZReport report) {
		this.report = report;
		canvas.revalidate();
		canvas.repaint();
	}

	public final void paint(Graphics2D g) {
		if (report == null) {
			return;
		}
		int w = report.getWidth(), h = report.getHeight();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		if (showMargins) {
			g.setColor(marginColor);
			// Dashes of 2 pixels with gaps of 2 pixels.
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 2, 2 }, 0));
			int left = report.getLeftMargin(), top = report.getTopMargin();
			// The box spans the page minus both margins: width 600, left 20 and right 30 give a
			// box 550 wide starting at x 20.
			g.drawRect(left, top, w - left - report.getRightMargin(), h - top - report.getBottomMargin());
			// Restores a solid stroke so the report's own lines are not dashed.
			g.setStroke(new BasicStroke(1));
		}
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		report.paint(g);
	}
}
