package com.alsatec.kc.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * 用于绘制数据点.
 * <p>
 * 可以被继承,用来定制新的绘制方式
 */
public class SeriesRenderer extends ChartPlot {
	protected double barWidth = .8;
	protected double baseline = 0;
	protected double step = 1;
	protected boolean useIndex = true;
	boolean clip = false;
	double xMin, xMax, yMin, yMax;
	protected CoordinateMapper transform;
	protected boolean ignoreLabels = false;
	protected boolean errorBars = false;

	protected Color color = ChartPainter2.DEFAULT_COLOR;

	protected void computeBounds() {
		xMin = xAxis.getMin();
		xMax = xAxis.getMax();
		yMin = yAxis.getMin();
		yMax = yAxis.getMax();
		transform = new CoordinateMapper(xMin, yMin, xMax, yMax,
				config.geometry.toPoint(config.left, config.top),
				config.geometry.toPoint(config.right, config.bottom));
		transform.invertX = xAxis.isInverted();
		transform.invertY = yAxis.isInverted();
	}

	/**
	 * Counts up to the first null. Any series after a null gap is ignored.
	 */
	protected int countSeries() {
		int i = 0;
		for (i = 0; i < series.length; i++) {
			if (series[i] == null) {
				break;
			}
		}
		return i;
	}

	/**
	 * slice is the width share of one series. With barWidth 0.8 and 2 series, slice is 0.4. Item 3
	 * of series 1 then spans x 3.0 to 3.4. xRight holds that right edge on the base axis.
	 */
	protected void drawBar(Graphics g, double slice, int seriesNum, int index,
			boolean highlight) {
		double x, xRight, y1;
		double halfBarWidth = 0.5 * this.step * barWidth;
		DataItem2 dataItem = series[seriesNum].getItem(index);
		if (useIndex) {
			x = index - halfBarWidth + slice * seriesNum;
		} else {
			double base = dataItem.base - halfBarWidth;
			x = base + slice * this.step * seriesNum;
		}
		xRight = x + slice * this.step;
		try {
			y1 = dataItem.value;
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		}
		// Compared by reference. Only a label that is the same String object as the literal "D"
		// skips the bar.
		if (dataItem.label == "D") {
			return;
		}
		double value0 = baseline;
		Point a = transform.toPoint(x, value0);
		Point b = transform.toPoint(xRight, y1);
		// At least one pixel wide. Height is nudged only when the value differs from the baseline,
		// so zero bars stay flat.
		if (b.x - a.x < 1) {
			b.translate(1, 0);
		}
		if (b.y - a.y < 1 && value0 != y1) {
			b.translate(0, 1);
		}
		// not highlight is series styles
		((!highlight) ? series[seriesNum].painter : dataItem.style).fillBox(g,
				a, b);

		// An origin of NEGATIVE_INFINITY means no error bar. The whisker runs from the bar end to
		// value plus origin. Its cap is a quarter of the bar width, at least 1 pixel. b is then
		// moved to the whisker tip so the traced rectangle covers it.
		if (this.errorBars && (dataItem).origin != Double.NEGATIVE_INFINITY) {
			Point dev = transform.toPoint(
					x + slice * this.step / 2, dataItem.value + dataItem.origin);
			 
			
			int m = (b.x - a.x) / 4;
			if (m == 0) {
				m = 1;
			}
			series[seriesNum].painter.drawLine(g, dev.x, b.y, dev.x, dev.y);
			series[seriesNum].painter.drawLine(g, dev.x - m, dev.y, dev.x + m,
					dev.y);
			b.translate(0, (dev.y - b.y));
		}
		if (collectShapes) {
			if (options.traceEnabled) {
				options.tracer.addRect(dataItem, a, b);
				options.tracer.addRect(series[seriesNum], a, b);
				options.tracer.addRect(this,  a, b);
			}
		}

	}

	protected void drawLabel(Graphics g, double slice, int seriesNum, int index) {
		double x, xRight;
		double halfBarWidth = 0.5 * this.step * barWidth;
		DataItem2 dataItem = series[seriesNum].getItem(index);
		if (useIndex) {
			x = index - halfBarWidth + slice * seriesNum;
		} else {
			double base = dataItem.base - halfBarWidth;
			x = base + slice * this.step * seriesNum;
		}
		xRight = x + slice * this.step;
		double value = (dataItem).value ;
		// The label position includes the error offset, but its text shows the plain value.
		if (this.errorBars && dataItem.origin != Double.NEGATIVE_INFINITY) {
			value += dataItem.origin;
		}
		String label = (dataItem.label != null && !ignoreLabels) ? dataItem.label
				: formatValue((dataItem).value);
		g.setFont(series[seriesNum].labelFont);
		g.setColor(series[seriesNum].labelColor);
		FontMetrics fm = g.getFontMetrics();
		Point pos = transform.toPoint(x + (xRight - x) / 2.0, value);
		if ((dataItem).value < baseline) {
			series[seriesNum].painter.drawText(g, pos.x, pos.y - 2,
					0, labelOffset, fm, label);
		} else {
			series[seriesNum].painter.drawText(g, pos.x, pos.y + 2,
					2, labelOffset, fm, label);
		}

	}

	protected void drawSeries(Graphics g, boolean highlight) {
		int setNum;
		int i, j;
		int maxitems = 0;
		setNum = countSeries();
		double slice;
		for (i = 0; i < setNum; i++) {
			if (maxitems < series[i].items.size()) {
				maxitems = series[i].items.size();
			}
		}
		// With no series this is Infinity, but no loop body runs.
		slice = barWidth / setNum;
		
		if(useIndex){
			this.step = 1;
		}else{
			// step is the distance between the first two base values
			if(series[0]!=null){
				try {
					this.step = series[0].getItem(1).base - series[0].getItem(0).base;
				} catch (Exception e) {
					try {
						this.step = (series[0].getItem(0).base - xMin)/4;
					} catch (Exception e2) {
						this.step = 1;
					}
				}
			}
		}
		// The 3D path draws category by category, all series per category. The flat path draws
		// series by series.
		if (!options.reversed) {
			for (j = 0; j < setNum; j++) {
				for (i = 0; i < series[j].items.size(); i++) {
					drawBar(g, slice, j, i, highlight);
				}
			}
		}
		
		else{
			for(i=0;i<maxitems;i++){
					for(j=0;j<setNum;j++){
						if(i < (series[j].items.size())){
							drawBar3D(g, slice, j, i, highlight);
						}
					}
				}
		}
		// Labels come after every bar so no bar covers them.
		if (showLabels) {
			for (j = 0; j < setNum; j++) {
				for (i = 0; i < series[j].items.size(); i++) {
					drawLabel(g, slice, j, i);
				}
			}
		}
	}

	protected void drawBar3D(Graphics g, double slice, int seriesNum, int index,
			boolean highlight) {

		double x, xRight, y1;
		double halfBarWidth = 0.5 * this.step * barWidth;
		Point[] points = new Point[4];
		DataItem2 dataItem = series[seriesNum].getItem(index);
		if (useIndex) {
			x = index - halfBarWidth + slice * seriesNum;
		} else {
			double base = dataItem.base - halfBarWidth;
			x = base + slice * this.step * seriesNum;
		}
		xRight = x + slice * this.step;

		try {
			y1 = dataItem.value;
		} catch (Exception e) {
			return; 
		}
		
		double value0 = baseline;
		points[0] = transform.toPoint(x, value0);
		points[1] = transform.toPoint(xRight, y1);
		ChartPainter2 painter ;
		try {
			painter = !highlight ? series[seriesNum].painter
					: series[seriesNum].getItem(index).style;
		} catch (ArrayIndexOutOfBoundsException e) {
			painter = series[seriesNum].painter;
		}
		

		
		painter.fillBox(g, points[0], points[1]);
		if (collectShapes) {
			if (options.traceEnabled) {
				if (highlight) {
					options.tracer.addRect(dataItem, points[0], points[1]);
					options.tracer.addRect(series[seriesNum], points[0], points[1]);
				} else {
					options.tracer.addRect(series[seriesNum], points[0], points[1]);
					options.tracer.addRect(dataItem, points[0], points[1]);
				}
				options.tracer.addRect(this,
						transform.toPoint(x, value0), transform.toPoint(xRight, y1));
				 
			}
		}

		Color fc = painter.fillColor;
		painter.fillColor = fc.darker();

		Color shade = painter.getOutlineColor();
		painter.setOutlineColor(shade.darker());

		// Side face at the bar's right edge, from the baseline to the value.
		points[0] = transform.toPoint(xRight, value0);
		points[1] = transform.toPoint(xRight, y1);
		points[2] = new Point(points[1].x + options.paddingX, points[1].y + options.paddingY);
		points[3] = new Point(points[0].x + options.paddingX, points[0].y + options.paddingY);
		painter.fillPolygon(g, points);

		int basePattern;
		{
			if ((basePattern = painter.fillMode) == 0) {
				painter.fillMode = -1;
			}
		} 
		 
		// Top face sits at the value for bars above the baseline, otherwise at the baseline.
		if (y1 > value0) {
			points[0] = transform.toPoint(x, y1);
		} else {
			points[0] = transform.toPoint(x, value0);

			points[1] = transform.toPoint(xRight, value0);
			points[2].x = points[1].x + options.paddingX;
			points[2].y = points[1].y + options.paddingY;
		}
		points[3].x = points[0].x + options.paddingX;
		points[3].y = points[0].y + options.paddingY;
		painter.fillPolygon(g, points);
		painter.fillMode = basePattern;
		painter.fillColor = fc;
		painter.setOutlineColor(shade);
	}

	/**
	 * For an inverted y axis, a baseline at or below 0 is replaced by the axis minimum for this
	 * paint only. It is restored after drawing. The clip is applied to a copy of g so it does not
	 * leak. Its top is computed as options.offsetX minus p2.y.
	 */
	private void renderClipped(Graphics g, boolean highlight) {
		if (g == null) {
			return;
		}
		computeBounds();
		double oldBaseline = baseline;
		if ((yAxis.isInverted()) && (baseline <= 0)) {
			baseline = yAxis.getMin();
		}
		Graphics clipped = null;
		if (clip) {
			g = clipped = g.create();
			Point p1 = config.geometry.toPoint(config.left, config.top);
			Point p2 = config.geometry.toPoint(config.right, config.bottom);
			g.clipRect(p1.x, options.offsetX - p2.y, p2.x - p1.x, p2.y - p1.y);
		}
		drawSeries(g, highlight);
		baseline = oldBaseline;
		if (clipped != null) {
			clipped.dispose();
		}
	}

	public synchronized void paint(Graphics g) {
		renderClipped(g, false);
	}

	public final synchronized void paintHighlighted(Graphics g) {
		renderClipped(g, true);
	}

	// 一些属性的get set 方法
	
	// Get the Baseline property.
	// The Baseline property specifies the value on the y-axis from which bars
	// are drawn. The default Baseline value is 0.
	public final double getBaseline() {
		return baseline;
	}

	// Get the BarWidth property.
	//
	// The BarWidth property specifies the width of the bars in units along the
	// base axis. The default is 0.8.
	public final double getBarWidth() {
		return barWidth;
	}

	public final boolean isErrorBars() {
		return errorBars;
	}

	// Get the IgnoreLabels property.
	//
	// The IgnoreLabels property specifies whether the labels attached to the
	// data items are ignored, so that the values of the data items are shown
	// instead.
	public final boolean isIgnoreLabels() {
		return ignoreLabels;
	}

	// Get the Color property.
	public final Color getColor() {
		return color;
	}

	// Set the Baseline property.
	// The Baseline property specifies the value on the y-axis from which bars
	// are drawn. The default Baseline value is 0.
	public final void setBaseline(double value) {
		baseline = value;
	}

	// Set the BarWidth property.
	//
	// The BarWidth property specifies the width of the bars in units along the
	// base axis. The default is 0.8.
	public final void setBarWidth(double value) {
		barWidth = value;
	}

	public final void setErrorBars(boolean value) {
		errorBars = value;
	}

	// Set the IgnoreLabels property.
	//
	// The IgnoreLabels property specifies whether the labels attached to the
	// data items are ignored, so that the values of the data items are shown
	// instead.
	public final void setIgnoreLabels(boolean value) {
		ignoreLabels = value;
	}

	public SeriesRenderer() {
		super();
	}

	/**
	 * config must be non-null. Its options object is shared with this renderer.
	 */
	public SeriesRenderer(ChartSeries[] series, ChartInterface xAxis,
			ChartInterface yAxis, ChartConfig config) {
		super();

		this.series = series;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		this.config = config;
		this.options = this.config.options;
	}
}
