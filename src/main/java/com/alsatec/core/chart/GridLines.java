/*
 * Draws the plot border and a dashed grid, one line per tick of each axis, relative to an origin
 * at the bottom-left with y growing upward as negative values.
 */
package com.alsatec.core.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JLabel;

/**
 * 网格。 
 *  
 *
 */
public class GridLines extends JLabel {

	/**
	 * A half-pixel-wide line, 2 pixels drawn and 2 skipped.
	 */
	static Stroke dashStroke =

	new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0,
			new float[] { 2, 2 }, 0);

	Color backColor = Color.white;

	Stroke gridStroke = dashStroke;

	Stroke axisStroke = dashStroke;

	Color gridColor = Color.lightGray;

	Color axisColor = Color.blue;

	public GridLines() {
	}

	public void paintLines(Graphics2D g, Axis xAxis, Axis yAxis) {

		final int tw = xAxis.getExtent();
		final int th = yAxis.getExtent();

		// 画坐标轴
		g.setColor(axisColor);
		// Starting at -th puts the rectangle above the origin, covering the whole plot area.
		g.drawRect(0, -th, tw, th);

		// 画网格
		g.setColor(gridColor);
		g.setStroke(dashStroke);

		int cx = xAxis.getCount();
		int cy = yAxis.getCount();

		int x;
		int y;

		for (int i = 0; i < yAxis.getTickCount(); i++) {
			// The axis count is added as a pixel offset, then negated because upward is negative
			// y.
			y = cy + yAxis.getTickValue(i);
			y = -y;
			g.drawLine(0, y, tw, y);
		}

		for (int i = 0; i < xAxis.getTickCount(); i++) {
			x = cx + xAxis.getTickValue(i);
			g.drawLine(x, 0, x, -th);
		}
	}

}
