package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

/**
 * The legend: a marker and a name for each series, in rows along the bottom of the chart, or in
 * columns at its right side when fitHeight is set. Sizes are fractions of the chart size.
 */
public class ChartLegend implements Serializable {
	ChartSeries[] series = new ChartSeries[1];

	ChartOptions options;

	Font font = ChartPainter2.DEFAULT_FONT;

	Color textColor = Color.black;

	ChartPainter2 painter;

	CoordinateMapper mapper;

	/**
	 * Chart width and height in pixels.
	 */
	double scaleX = 640, scaleY = 480;

	double originX = 0.02, originY = 0.01;

	double markerWidth = 0.02, markerHeight = 0.03, padding = 0.01;

	boolean reversed;

	boolean collectShapes = true;

	boolean fitHeight;

	boolean visible = true;

	double usedWidth, usedHeight;

	public ChartLegend() {
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVertical() {
		return fitHeight;
	}

	/**
	 * Lists the entries in columns at the right side instead of rows at the bottom.
	 */
	public void setVertical(boolean vertical) {
		fitHeight = vertical;
	}

	protected final int lineHeight() {
		return (int) Math.round((markerHeight + padding) * scaleY);
	}

	private int entries() {
		int n = 0;
		while (n < series.length && series[n] != null)
			n++;
		return n;
	}

	protected int measureWidth(int itemCount, FontMetrics fm) {
		int w = 0;
		for (int i = 0; i < itemCount; i++)
			w = Math.max(w, ChartPainter2.textWidth(fm, series[i].name));
		return w + (int) (options.offsetY * (markerWidth + padding * 2.0));
	}

	private void entry(Graphics g, int i, int x, int y) {
		Point p1 = new Point(x, y);
		Point p2 = new Point(x + (int) (markerWidth * scaleX), y + (int) (markerHeight * scaleY));
		series[i].painter.fillBox(g, p1, p2);
		if (collectShapes && options.traceEnabled)
			options.tracer.addRect(series[i], p1, p2);
		g.setColor(textColor);
		painter.drawString(g, p2.x + (int) (padding * scaleX), p1.y, series[i].name);
	}

	/**
	 * Rows from left to right, the first row on top; the last row lies at the origin.
	 */
	protected synchronized void drawWrapped(Graphics g) {
		g.setFont(font);
		int n = entries(), column = measureWidth(n, g.getFontMetrics());
		Point p = mapper.toPoint(originX + padding, originY + padding);
		int perRow = Math.max(1, (options.offsetY - p.x) / column);
		int rows = (n + perRow - 1) / perRow;
		for (int i = 0; i < n; i++)
			entry(g, reversed ? n - 1 - i : i, p.x + i % perRow * column, p.y
					+ (rows - 1 - i / perRow) * lineHeight());
	}

	/**
	 * Columns from the origin upward, a new column where the chart's top is reached.
	 */
	protected synchronized void drawStacked(Graphics g) {
		g.setFont(font);
		int n = entries(), column = measureWidth(n, g.getFontMetrics());
		Point p = mapper.toPoint(originX + padding, originY + padding);
		int perColumn = Math.max(1, (options.offsetX - p.y) / lineHeight());
		for (int i = 0; i < n; i++)
			entry(g, reversed ? n - 1 - i : i, p.x + i / perColumn * column, p.y
					+ (Math.min(n, perColumn) - 1 - i % perColumn) * lineHeight());
	}

	/**
	 * Computes usedWidth and usedHeight, the extent of the legend as fractions of the chart.
	 */
	public synchronized void layoutEntries(Graphics g) {
		g.setFont(font);
		int n = Math.max(1, entries()), column = measureWidth(entries(), g.getFontMetrics());
		int rows, columns;
		if (fitHeight) {
			rows = Math.max(1, Math.min(n, (int) (options.offsetX * (1.0 - originY)) / lineHeight()));
			columns = (n + rows - 1) / rows;
		} else {
			columns = Math.max(1, Math.min(n, (int) (options.offsetY * (1.0 - originX)) / column));
			rows = (n + columns - 1) / columns;
		}
		usedWidth = originX + padding + (double) columns * column / options.offsetY;
		usedHeight = originY + padding + (double) rows * lineHeight() / options.offsetX;
	}

	public void paint(Graphics g) {
		if (!visible || series[0] == null)
			return;
		if (fitHeight)
			drawStacked(g);
		else
			drawWrapped(g);
	}
}
