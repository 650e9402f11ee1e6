/*
 * Lays out and draws legend entries for the items of the first series, each a marker box followed
 * by its label with '|' shown as a space. measureWidth gives the column width that all three
 * layout methods use. drawWrapped fills rows and wraps to a new row, drawStacked fills columns and
 * wraps to a new column, and layoutEntries only computes the share of space the legend takes.
 * options.offsetY acts as the pixel width and options.offsetX as the pixel height that positions
 * are checked against.
 */
package com.alsatec.kc.chart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public final class LegendLayout extends ChartLegend implements LegendBase {

	/**
	 * Width is the widest item label plus the marker and two paddings, whose fractions are scaled
	 * into pixels by offsetY.
	 */
	protected final int measureWidth(int itemCount, FontMetrics fm) {

		int maxWidth = 0;
		/* 
		 * try find the max length label of points .
		 */
		for (int i = 0; i < itemCount; i++) {
			int width = ChartPainter2.textWidth(fm, series[0].getItem(i).getDisplayLabel());
			if (width > maxWidth) {
				maxWidth = width;
			}
		}
		maxWidth += (int) (options.offsetY * (markerWidth + padding * 2.0));
		return maxWidth;
	}

	protected final synchronized void drawWrapped(Graphics g) {
		int i;
		int itemCount = series[0].items.size();
		g.setFont(font);
		FontMetrics fMetrics = g.getFontMetrics();
		int columnWidth = measureWidth(itemCount, fMetrics);

		int markerWidth = (int) (this.markerWidth * scaleX);
		int markerHeight = (int) (this.markerHeight * scaleY);
		int padding = (int) (this.padding * scaleX);
		Point p1 = mapper.toPoint(originX + this.padding,
				originY + this.padding);
		Point p2 = new Point(p1.x + markerWidth, p1.y + markerHeight);
		int startX = p1.x;
		// Entries per row, at least 1. separateLine is the row count minus one, so 7 entries at 3
		// per row give 2. The start is moved down that many rows and each wrap moves up one row,
		// so the last row ends at the origin.
		int line = (options.offsetY - p1.x + padding) / columnWidth;
		if (line <= 1)
			line = 1;
		int separateLine = itemCount / line;
		if (itemCount % line == 0) {
			separateLine--;
		}
		int h = separateLine * lineHeight();
		p1.translate(0, h);
		p2.translate(0, h);
		if (!reversed) {
			for (i = 0; i < itemCount; i++) {
				// Wraps when the next column would pass the width, except for the first entry
				// drawn, which stays in the first row even if it is too wide.
				if ((p1.x - padding + columnWidth) > options.offsetY
						&& i != 0) {
					p1.x = startX;
					p2.x = startX + markerWidth;
					p1.translate(0,
							-lineHeight());
					p2.translate(0,
							-lineHeight());
				}
				series[0].getItem(i).style.fillBox(g, p1, p2);
				if (collectShapes) {
					if (options.traceEnabled) {
						options.tracer.addRect(series[0].getItem(i) , p1, p2);	
						
					}
				}
				g.setColor(textColor);
				painter.drawString(g, p2.x + padding, p1.y,
						series[0].getItem(i).getDisplayLabel()
						.replace('|', ' '));
				p1.translate(columnWidth, 0);
				p2.translate(columnWidth, 0);
			}
		} else {
			// Same wrapping, but entries are drawn from the last item to the first.
			for (i = itemCount - 1; i >= 0; i--) {
				if ((p1.x - padding + columnWidth) > options.offsetY
						&& i != itemCount - 1) {
					p1.x = startX;
					p2.x = startX + markerWidth;
					p1.translate(0,
							-lineHeight());
					p2.translate(0,
							-lineHeight());
				}
				series[0].getItem(i).style.fillBox(g, p1, p2);
				if (collectShapes) {
					if (options.traceEnabled) {
						options.tracer.addRect(series[0].getItem(i) , p1, p2);	
					}
				}
				g.setColor(textColor);
				painter.drawString(g, p2.x + padding, p1.y,
						series[0].getItem(i)
						.getDisplayLabel()
						.replace('|', ' '));
				p1.translate(columnWidth, 0);
				p2.translate(columnWidth, 0);
			}
		}
	}

	protected final synchronized void drawStacked(Graphics g) {

		int i;
		g.setFont(font);
		FontMetrics fMetrics = g.getFontMetrics();

		final int itemCount = series[0].items.size();
		int columnWidth = measureWidth(itemCount, fMetrics);

		int line_height = lineHeight();

		int markerWidth = (int) (this.markerWidth * scaleX);
		int markerHeight = (int) (this.markerHeight * scaleY);
		int padding = (int) (this.padding * scaleX);
		Point p1 = mapper.toPoint(originX + this.padding,
				originY + this.padding);
		Point p2 = new Point(p1.x + markerWidth, p1.y + markerHeight);
		int startY = p1.y;

		if (!reversed) {
			for (i = 0; i < itemCount; i++) {
				series[0].getItem(i).style.fillBox(g, p1, p2);
				if (collectShapes) {
					if (options.traceEnabled) {
						options.tracer.addRect(series[0].getItem(i) , p1, p2);
					}
				}
				g.setColor(textColor);
				painter.drawString(g, p2.x + padding, p1.y,
						series[0].getItem(i)
						.getDisplayLabel()
						.replace('|', ' '));
				p1.translate(0, line_height);
				p2.translate(0, line_height);

				// Once a marker passes the height, the next entry goes to the top of the next
				// column.
				if (p2.y > options.offsetX) {
					p1.y = startY;
					p2.y = p1.y + markerHeight;
					p1.translate(columnWidth, 0);
					p2.translate(columnWidth, 0);
				}
			}
		} else {
			// number of rows that fit below the first entry
			int line = (int) Math.floor((options.offsetX - startY) / line_height);

			if (line == 0)
				line = 1;
			// Row count is clamped to 1..itemCount, so a column never has more rows than entries.
			if (line > itemCount)
				line = itemCount;
			{
				// Reversed order starts on the bottom row and moves upward. A step that lands
				// above the first row returns to the bottom row of the next column.
				p1.y = startY + (line - 1) * line_height;
				p2.y = p1.y + markerHeight;
			}
			for (i = 0; i < itemCount; i++) {

				series[0].getItem(i).style.fillBox(g, p1, p2);
				if (collectShapes) {
					if (options.traceEnabled) {
						options.tracer.addRect(series[0].getItem(i) ,p1, p2);
					}
				}
				g.setColor(textColor);
				painter.drawString(g,
						p2.x + padding,
						p1.y,
						series[0].getItem(i)
						.getDisplayLabel()
						.replace('|', ' '));
				p1.translate(0, -line_height);
				p2.translate(0, -line_height);

				if (p1.y < startY) {
					p1.y = startY + (line - 1) * line_height;
					p2.y = p1.y + markerHeight;
					p1.translate(columnWidth, 0);
					p2.translate(columnWidth, 0);
				}
			}
		}
	}

	public final synchronized void layoutEntries(Graphics g) {

		g.setFont(font);
		FontMetrics fMetrics = g.getFontMetrics();
		final int itemCount = series[0] == null ? 0 : series[0].items.size();
		int columnWidth = measureWidth(itemCount, fMetrics);

		int line_height = lineHeight();
		int row = 0;
		int column = 0;
		// Rows come from the free height and columns follow by rounding up, so 10 entries with 3
		// rows fitting give 4 columns. Otherwise columns come from the free width and rows follow
		// the same way.
		if (this.fitHeight) {
			int h = (int) (options.offsetX * (1.0 - originY));
			row = h / line_height;
			if (row > itemCount)
				row = itemCount;
			if (row == 0)
				row = 1;
			column = itemCount / row;
			if (itemCount % row != 0)
				column++;
		} else {
			int w = (int) (options.offsetY * (1.0 - originX));
			column = w / columnWidth;
			if (column > itemCount)
				column = itemCount;
			if (column == 0)
				column = 1;
			row = itemCount / column;
			if (itemCount % column != 0)
				row++;
		}
		// Covers an empty or missing first series, where the division above leaves 0 columns or
		// rows.
		if (row == 0)
			row = 1;
		if (column == 0)
			column = 1;
		// Results are fractions: the pixel size of the entry grid is divided back by the width or
		// height.
		usedWidth = originX + this.padding + (double) column * columnWidth
		/ options.offsetY;
		usedHeight = originY + this.padding + (double) row * line_height
		/ options.offsetX;
	}
}
