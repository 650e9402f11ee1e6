package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * The style of a series, an item, an axis or a text: colours, border, fill mode and line. It also
 * draws with that style. Points are in chart pixels with y growing upward; they are flipped
 * against the chart height (options.offsetX).
 */
public final class ChartPainter2 implements Serializable {
	public static final Color DEFAULT_COLOR = new Color(102, 102, 204);

	public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 11);

	/**
	 * Compared by reference: only this instance counts as transparent.
	 */
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	/**
	 * Fill colours given to series and items by their index.
	 */
	static final Color[] PALETTE = { DEFAULT_COLOR, new Color(204, 51, 51), new Color(51, 153, 51),
			new Color(255, 153, 0), new Color(153, 51, 204), new Color(0, 153, 204),
			new Color(204, 204, 0), new Color(153, 102, 51), new Color(255, 102, 204),
			new Color(102, 102, 102) };

	public Color fillColor = DEFAULT_COLOR;

	public Color borderColor = Color.black;

	public float lineWidth = 1;

	/**
	 * -1 draws solid lines, 0..2 the dash patterns of ChartPainter.
	 */
	public int dashIndex = -1;

	/**
	 * 0 fills with a gradient, 1 with a texture, any other value with the plain fill colour.
	 */
	public int fillMode = -1;

	public boolean showBorder;

	public boolean threeD;

	boolean visible = true;

	public transient Image image;

	public String imageSource;

	public ChartOptions options;

	public ChartSize chartSize;

	/**
	 * While activeStyle equals highlightStyle, areas are filled translucent.
	 */
	public int activeStyle = 0;

	public int highlightStyle = 1;

	private transient ChartPainter floatPainter;

	public ChartPainter2(boolean showBorder, ChartOptions options, boolean threeD) {
		this.showBorder = showBorder;
		this.options = options;
		this.threeD = threeD;
	}

	/**
	 * A painter whose fill and outline are both color.
	 */
	public ChartPainter2(Color color, ChartOptions options) {
		this(false, options, false);
		fillColor = color;
		borderColor = color;
	}

	static Color paletteColor(int index) {
		return PALETTE[Math.abs(index) % PALETTE.length];
	}

	/**
	 * Width of the widest line; lines are separated by '|'.
	 */
	public static int textWidth(FontMetrics fm, String s) {
		int w = 0;
		for (StringTokenizer st = new StringTokenizer(s == null ? "" : s, "|"); st.hasMoreTokens();)
			w = Math.max(w, fm.stringWidth(st.nextToken()));
		return w;
	}

	private int flip(int y) {
		return options == null ? y : options.offsetX - y;
	}

	private Color areaColor() {
		return activeStyle == highlightStyle
				? new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), 96)
				: fillColor;
	}

	/**
	 * The Graphics2D helper for gradients, textures, dashes and float outlines, or null when the
	 * chart does not use Graphics2D.
	 */
	public ChartPainter getFloatPainter() {
		if (options == null || !options.graphics2D)
			return null;
		if (floatPainter == null)
			floatPainter = new ChartPainter(this);
		return floatPainter;
	}

	ChartSize scaleSettings() {
		return chartSize;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color color) {
		fillColor = color;
	}

	public Color getOutlineColor() {
		return borderColor;
	}

	public void setOutlineColor(Color color) {
		borderColor = color;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Fills the box spanned by two corners and outlines it when showBorder is set. A box without
	 * width or height is drawn as a line.
	 */
	public void fillBox(Graphics g, Point a, Point b) {
		if (!visible)
			return;
		if (a.x == b.x || a.y == b.y) {
			drawLine(g, a, b);
			return;
		}
		if ((fillMode == 0 || fillMode == 1) && getFloatPainter() != null) {
			// ChartPainter reorders the y values of the points it is given
			getFloatPainter().fillRectangle(g, new Point(a), new Point(b));
			return;
		}
		int x = Math.min(a.x, b.x), y = flip(Math.max(a.y, b.y));
		int w = Math.abs(b.x - a.x), h = Math.abs(b.y - a.y);
		if (fillColor != TRANSPARENT) {
			g.setColor(areaColor());
			g.fillRect(x, y, w, h);
		}
		if (showBorder && borderColor != TRANSPARENT) {
			g.setColor(borderColor);
			g.drawRect(x, y, w, h);
		}
	}

	public void drawLine(Graphics g, Point a, Point b) {
		drawLine(g, a.x, a.y, b.x, b.y);
	}

	/**
	 * A line in the fill colour, stroked with lineWidth and dashIndex where Graphics2D is used.
	 */
	public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
		if (!visible || fillColor == TRANSPARENT)
			return;
		g.setColor(fillColor);
		if ((lineWidth != 1 || dashIndex != -1) && getFloatPainter() != null)
			getFloatPainter().drawSegment(g, new Point(x1, y1), new Point(x2, y2));
		else
			g.drawLine(x1, flip(y1), x2, flip(y2));
	}

	private void polygon(Graphics g, Point[] p, boolean fill) {
		int[] xs = new int[p.length], ys = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			xs[i] = p[i].x;
			ys[i] = flip(p[i].y);
		}
		if (fill)
			g.fillPolygon(xs, ys, p.length);
		else
			g.drawPolygon(xs, ys, p.length);
	}

	public void fillPolygon(Graphics g, Point[] p) {
		if (!visible)
			return;
		if ((fillMode == 0 || fillMode == 1) && getFloatPainter() != null) {
			getFloatPainter().fillPolygon(g, p);
			return;
		}
		if (fillColor != TRANSPARENT) {
			g.setColor(areaColor());
			polygon(g, p, true);
		}
		if (showBorder && borderColor != TRANSPARENT) {
			g.setColor(borderColor);
			polygon(g, p, false);
		}
	}

	/**
	 * The outline of a polygon in the fill colour.
	 */
	public void drawPolygon(Graphics g, Point[] p) {
		if (!visible || fillColor == TRANSPARENT)
			return;
		g.setColor(fillColor);
		polygon(g, p, false);
	}

	/**
	 * An open outline through the points in the border colour.
	 */
	void drawOutline(Graphics g, Point[] p) {
		g.setColor(borderColor);
		for (int i = 1; i < p.length; i++)
			g.drawLine(p[i - 1].x, flip(p[i - 1].y), p[i].x, flip(p[i].y));
	}

	/**
	 * One edge in the border colour.
	 */
	void drawEdge(Graphics g, Point a, Point b) {
		g.setColor(borderColor);
		g.drawLine(a.x, flip(a.y), b.x, flip(b.y));
	}

	/**
	 * Fills the arc of the ellipse of the given size around center, as a pie slice; angles are in
	 * degrees counter-clockwise from three o'clock.
	 */
	public void fillArc(Graphics g, Point center, Point size, int startAngle, int sweepAngle) {
		if (!visible)
			return;
		int x = center.x - size.x / 2, y = flip(center.y + size.y / 2);
		if (fillColor != TRANSPARENT) {
			g.setColor(areaColor());
			g.fillArc(x, y, size.x, size.y, startAngle, sweepAngle);
		}
		if (showBorder && borderColor != TRANSPARENT && g instanceof Graphics2D) {
			g.setColor(borderColor);
			((Graphics2D) g).draw(new Arc2D.Double(x, y, size.x, size.y, startAngle, sweepAngle,
					Arc2D.PIE));
		}
	}

	/**
	 * Draws text at (x, y) in the current colour of g. halign places it: 0 below the point, 1 to
	 * its left, 2 above it, 3 to its right. angle turns it counter-clockwise in degrees.
	 */
	public void drawText(Graphics g, int x, int y, int halign, int angle, FontMetrics fm,
			String s) {
		if (s == null || options == null)
			return;
		if (!(g instanceof Graphics2D) || options.textPainter == null)
			angle = 0;
		ChartPainter.drawRotatedText(g, x, y, halign, angle, fm, s, options);
	}

	/**
	 * Draws one line of text with its baseline at y, in the current colour of g.
	 */
	public void drawString(Graphics g, int x, int y, String s) {
		if (s == null || g.getColor() == TRANSPARENT)
			return;
		g.drawString(s, x, flip(y));
	}
}
