/*
 * Draws a three-dimensional-looking pie in which each value becomes a slice whose sweep is its
 * share of the sum, painted as a darker side wall, then a gradient top, then boxed labels joined
 * to the slice by leader lines. paintPlot drives the flow: buildSlices fills one list with pieces
 * split at 0 and 180 degrees and sorted for the wall pass, and a second, unsplit list used for
 * tops and labels. Each label text is either the plain label or the chart's label expression,
 * evaluated after the slice label, value and percent are put into the data provider. Label boxes
 * are grouped by side, sorted by y and pushed apart by resolveOverlaps before being painted.
 */
package com.alsatec.core.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.Vector;
import com.alsatec.core.printer.ExpressionContext;

public class PieChart extends AbstractPlot {

	private static final double RIGHT_ANGLE = Math.toRadians(90);
	/**
	 * Names under which a slice's value, percentage and label are set in the data provider before
	 * the label expression is evaluated.
	 */
	private static final String VALUE_KEY = "_val";
	private static final String PERCENT_KEY = "_per";
	private static final String LABEL_KEY = "_lbl";
	private static final int DEFAULT_STYLE = 1;
	private static final int ALT_STYLE = 2;

	public static final int POSITION_OUTSIDE = 1;
	public static final int POSITION_INSIDE = 2;

	// color fill style of pie slices
	public static final int STYLE_NONE = 0;
	public static final int STYLE_SOLID = 1;
	public final static Color GRAY_200 = new Color(200, 200, 200);
	/**
	 * Used for the frames and leader lines of label boxes.
	 */
	public final static Color BORDER_COLOR = Color.darkGray;
	// 3-D depth of the pie
	int depth = 20;

	int startAngle = 90;

	// rotation of the pie in degrees
	float rotation = 0;

	// offset of each slice from the center
	int[] sliceOffsets;

	// color for each slice
	Color[] sliceColors;

	// the Margin object for this graph
	Insets margin = new Insets(40, 20, 40, 20);

	// distinct levels for each primary color
	private int[] colorLevels = new int[] { 128, 196, 255 };

	// default outline color of pie slices
	Color outlineColor = Color.lightGray;

	// outline stroke
	static Stroke outlineStroke = new BasicStroke(1.0f);

	// sum of the values in this pie
	double total;

	/**
	 * Reset from the chart at the start of each paintPlot and read by PieSlice.createLabel, which
	 * returns no box while it is null; paintPlot itself needs it non-null to set the font.
	 */
	private ZFont labelFont;

	Color[] palette;

	{
		// Ten fixed colours; the constructor gives slice k the colour palette[k % 10].
		palette = new Color[10];
		palette[0] = new Color(0, 128, 0);
		palette[1] = new Color(204, 0, 0);
		palette[2] = new Color(255, 153, 0);
		palette[3] = new Color(0, 0, 128);
		palette[4] = new Color(153, 0, 153);
		palette[5] = new Color(0, 153, 153);
		palette[6] = new Color(51, 51, 255);
		palette[7] = Color.GRAY;
		palette[8] = Color.MAGENTA;
		palette[9] = Color.LIGHT_GRAY;

	}

	// create a pie chart from an array of labels and an array of values

	public PieChart(String name, String[] labels, double[] values, int mode,
			int offset, int depth) {
		super(name, labels, values);
		// One offset and one colour per value; buildSlices indexes both by division number, and
		// setSliceOffset bounds its index by getDivisions.
		this.sliceOffsets = new int[values.length];
		this.sliceColors = new Color[values.length];

		// setup color array from combinations of the color levels

		int k = 0;
		for (int i = 0; i < colorLevels.length; i++) {
			for (int j = 0; j < colorLevels.length; j++) {
				for (int i2 = 0; i2 < colorLevels.length; i2++) {
					// check if no more colors available
					if (k >= sliceColors.length) {
						i = j = colorLevels.length;
						break;
					}
					sliceColors[k++] = new Color(colorLevels[i2],
							colorLevels[j], colorLevels[i]);
				}
			}
		}

		// colors are then taken from the fixed palette
		for (k = 0; k < sliceColors.length; k++) {
			// Overwrites every slot from the fixed palette, cycling every ten slices: slice 12
			// gets palette[2].
			sliceColors[k] = palette[k % 10];
		}

		// set default pie offset

		for (k = 0; k < sliceOffsets.length; k++) {
			// Every slice starts with the same outward offset; setSliceOffset can change single
			// slices later.
			sliceOffsets[k] = offset;
		}

		// save 3D depth of pie
		this.depth = depth;

		// sum up the values to be used in drawing pie slices
		for (k = 0; k < values.length; k++) {
			// This sum is computed once and used only by getPercent, while buildSlices sums the
			// values again on every paint.
			total += values[k];
		}
	}

	public double getPercent(int index) {
		double value = getValueAt(index);
		// Percent of the constructor's sum: values 1 and 3 give 25 and 75. With a zero sum the
		// double division gives NaN or infinity.
		return (value / this.total) * 100d;

	}

	// return graph mode
	public int getMode() {
		return ChartConstants.MODE_NONE;
	}

	// set the offset (in pixels) of a pie slice
	public void setSliceOffset(int slice, int offset) {
		// Indices outside 0 to getDivisions() - 1 are ignored without error.
		if (slice >= 0 && slice < getDivisions()) {
			sliceOffsets[slice] = offset;
		}
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	// splits the slice at 0 and 180 degrees
	private void splitSlice(Vector slices, PieSlice slice) {
		// Cuts the slice first at 0 and then at 180 degrees, giving one to three pieces; a slice
		// from 150 to 200 becomes 150-180 and 180-200. All pieces keep the parent's midAngle, so
		// the walls of a split slice shift out together.
		PieSlice[] sliceA = slice.split(0);
		if (sliceA.length == 2) {
			slices.add(sliceA[0]);
			// Only the later piece can still contain 180, since the cut at 0 lies before it.
			sliceA = sliceA[1].split(180);
			slices.add(sliceA[0]);
			if (sliceA.length == 2)
				slices.add(sliceA[1]);
		} else {
			sliceA = sliceA[0].split(180);
			for (int i = 0; i < sliceA.length; i++) {
				slices.add(sliceA[i]);
			}
		}

	}

	/**
	 * Slices run counter-clockwise from rotation, each sweeping 360 * value / sum degrees: with
	 * rotation 0 and values 1 and 3 they span 0-90 and 90-360.
	 */
	private void buildSlices(Vector slices, Vector allSlices) {

		// get sum of the values in this pie
		double total = 0;
		for (int i = 0; i < getDivisions(); i++)
			total += getValueAt(i);

		float sliceStart = rotation;

		// build each pie slice
		for (int i = 0; i < getDivisions(); i++) {
			// compute sliceFinish - position at which this slice ends
			float sliceFinish = (float) ((360.0 * getValueAt(i)) / total)
					+ sliceStart;

			PieSlice slice;

			// This copy is split for the wall pass; the unsplit copy added below keeps one top and
			// one label per value.
			slice = new PieSlice(sliceStart, sliceFinish, sliceOffsets[i],
					sliceColors[i]);

			this.splitSlice(slices, slice);
			allSlices.add(new PieSlice(sliceStart, sliceFinish,
					sliceOffsets[i], sliceColors[i]));

			sliceStart = sliceFinish;
		}

		// Orders the wall pieces by PieSlice.compareTo so pieces reaching higher on screen are
		// painted before lower, front ones.
		Collections.sort(slices);
	}

	public void paintPlot(Graphics2D srcGraphics, int width, int height,
			ZChart chart) {

		// The label font is read before any label is measured or painted.
		labelFont = chart.getXLabelFont();

		// the pie occupies half of the painting bounds
		int pieWidth = width / 2;
		int pieHeight = height / 2;

		srcGraphics.setColor(Color.BLACK);

		srcGraphics.translate(pieWidth / 2, (pieHeight) / 2);

		// build all slices
		Vector slices = new Vector();

		Vector allSlices = new Vector();

		buildSlices(slices, allSlices);

		// A copy of the graphics takes all translations and colours set below and is disposed at
		// the end.
		Graphics2D gc = (Graphics2D) srcGraphics.create();
		AffineTransform savedTransform = gc.getTransform();

		// and paint slices by shadow
		for (int i = 0; i < slices.size(); i++) {
			PieSlice slice = (PieSlice) slices.get(i);
			slice.drawShadow(gc, pieWidth, pieHeight);
			// drawShadow and drawSlice translate the graphics, so the saved transform is restored
			// after each piece.
			gc.setTransform(savedTransform);
		}

		// and paint slices by top
		for (int i = 0; i < (allSlices.size()); i++) {
			PieSlice slice = (PieSlice) allSlices.get(i);
			slice.drawSlice(gc, pieWidth, pieHeight);
			gc.setTransform(savedTransform);
		}

		// paint labels, if any
		gc.setFont(labelFont.asFont());

		Vector rightSide = new Vector();
		Vector leftSide = new Vector();

		for (int i = 0; i < allSlices.size(); i++) {
			PieSlice slice = (PieSlice) allSlices.get(i);
			LabelBox lb = null;
			String s = null;

			// Without an expression the plain label is used; a RuntimeException during evaluation
			// falls back to it too, and a null result becomes the string "null" through the
			// concatenation.
			String labelExpr = chart.getLabelExpr();
			if (labelExpr == null) {
				s = getLabels()[i];
			} else {
				ExpressionContext dataProvider = (ExpressionContext) chart
						.getDataProvider();
				dataProvider.setValue(LABEL_KEY, getLabels()[i]);
				dataProvider.setValue(VALUE_KEY, new Double(getValueAt(i)));
				dataProvider.setValue(PERCENT_KEY,
						new Double(getPercent(i)));

				try {
					s = "" + dataProvider.evaluate(labelExpr);
				} catch (RuntimeException e) {
					s = getLabels()[i];
					e.printStackTrace();
				}
			}

			// Null when labelFont is null, in which case the slice has no label.
			lb = slice.createLabel(gc, pieWidth, pieHeight, s);
			if (lb != null) {
				if (lb.rightSide)
					rightSide.add(lb);
				else
					leftSide.add(lb);
			}
		}

		// sort simply by y (top to bottom)
		Collections.sort(rightSide);
		// Both sides are sorted by y from top to bottom, which overlaps and resolveOverlaps rely
		// on.
		Collections.sort(leftSide);

		// advance labels where text overlaps
		resolveOverlaps((LabelBox[]) rightSide.toArray(new LabelBox[0]));
		// resolveOverlaps changes the boxes in place, so the moved y values are seen through the
		// vectors when painting.
		resolveOverlaps((LabelBox[]) leftSide.toArray(new LabelBox[0]));

		gc.setColor(Color.black);

		for (int i = 0; i < rightSide.size(); i++) {
			LabelBox box = (LabelBox) rightSide.get(i);

			// The font's back colour fills the box, is set to null while the text is painted and
			// is restored afterwards, leaving the font as it was.
			Color bColor = labelFont.getBackColor();
			labelFont.setBackColor(null);
			if (bColor != null) {
				gc.setColor(bColor);
				gc.fillRect(box.x, box.y - box.height, box.width, box.height);
			}

			gc.setColor(BORDER_COLOR);
			// box.y is taken as the bottom edge, so the frame spans from y - height to y.
			gc.drawRect(box.x, box.y - box.height, box.width, box.height);
			gc.drawLine(box.anchorX, box.anchorY, box.lineX, box.lineY);
			// The right-side leader ends at the middle of the box's left edge, while the left side
			// ends at its right edge.
			gc.drawLine(box.lineX, box.lineY, box.x, box.y - 2 - box.height / 2);
			labelFont.paint(gc, box.text, box.x + 2, box.y - 2 - box.height);
			labelFont.setBackColor(bColor);
		}

		for (int i = 0; i < leftSide.size(); i++) {
			LabelBox box = (LabelBox) leftSide.get(i);
			Color bColor = labelFont.getBackColor();
			labelFont.setBackColor(null);
			if (bColor != null) {
				gc.setColor(bColor);
				gc.fillRect(box.x, box.y - box.height, box.width, box.height);
			}

			gc.setColor(BORDER_COLOR);
			gc.drawRect(box.x, box.y - box.height, box.width, box.height);
			gc.drawLine(box.anchorX, box.anchorY, box.lineX, box.lineY);
			gc.drawLine(box.lineX, box.lineY, box.x + box.width, box.y - 2
					- box.height / 2);
			labelFont.paint(gc, box.text, box.x + 2, box.y - 2 - box.height);
			labelFont.setBackColor(bColor);
		}

		gc.setTransform(savedTransform);
		gc.dispose();
	}

	/**
	 * Assumes boxes sorted by y and reports true as soon as a box starts above y + height of the
	 * box before it: boxes at y 10 height 15 and y 20 overlap because 25 > 20.
	 */
	private static boolean overlaps(LabelBox[] bs) {
		if (bs.length == 0)
			return false;
		float lastBottom = (bs[0].y + bs[0].height);
		for (int i = 1; i < bs.length; i++) {
			if (lastBottom > bs[i].y) {
				return true;
			} else {
				lastBottom = bs[i].y + bs[i].height;
			}
		}
		return false;
	}

	public void adjustLabels(LabelBox[] bs, Rectangle pieBonds) {
		int space = 2;
	}

	/**
	 * Moves one box of the worst-overlapping pair and recurses until overlaps finds none; each
	 * call scans the whole array again.
	 */
	public void resolveOverlaps(LabelBox[] bs) {
		if (!overlaps(bs))
			return;

		// find greatest overlap (first occurrence)
		int overlapIndex = -1;
		int greatest = 0;
		for (int i = 1; i < bs.length; i++) {
			// The overlap of box i with box i - 1; on a tie the first pair found wins, since only
			// a strictly larger value replaces it.
			int overlap = bs[i - 1].y + bs[i - 1].height - bs[i].y;
			if (overlap > greatest) {
				overlapIndex = i;
				greatest = overlap;
			}
		}

		// count the boxes that would have to move up
		int pos = bs[overlapIndex].y - (1 + bs[overlapIndex - 1].height);
		int upShiftCount = 0;
		for (int i = overlapIndex - 2; i >= 0; i--) {
			if (pos < bs[i].y + bs[i].height) {
				pos -= 1 + bs[i].height;
				upShiftCount++;
			} else {
				break;
			}
		}

		// ditto for down shifts
		int lastBottom = bs[overlapIndex - 1].y + (1 + bs[overlapIndex - 1].height)
				+ bs[overlapIndex].height;
		int downShiftCount = 0;
		for (int i = overlapIndex + 1; i < bs.length; i++) {
			if (bs[i].y < lastBottom) {
				lastBottom += 1 + bs[i].height;
				downShiftCount++;
			} else {
				break;
			}
		}

		// Moves whichever way disturbs fewer boxes: if more boxes below would be pushed, the upper
		// box moves up, otherwise, ties included, the lower one moves down; with a box at y 10
		// height 15 and the next at y 20, the next moves to 26.
		if (downShiftCount > upShiftCount) {
			bs[overlapIndex - 1].y = bs[overlapIndex].y
					- (1 + bs[overlapIndex - 1].height);
		} else {
			bs[overlapIndex].y = bs[overlapIndex - 1].y
					+ (1 + bs[overlapIndex - 1].height);
		}
		resolveOverlaps(bs);
	}

	// set the rotation of graph in degrees
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	// inner class for a single Pie Slice
	class PieSlice implements Comparable {
		float startAngle;

		float endAngle;

		/**
		 * Direction of the outward offset in drawShadow; split pieces inherit the parent's value,
		 * while drawSlice and createLabel use the piece's own start and end midpoint.
		 */
		float midAngle;

		int offset = 0;

		Color sliceColor;

		/**
		 * Horizontal gap in pixels between the leader line's end and the label box.
		 */
		private static final int DEFAULT_GAP = 9;

		// create PieSlice
		PieSlice(float startAngle, float endAngle, int offset, float midAngle,
				Color sliceColor) {
			this.startAngle = startAngle;
			this.endAngle = endAngle;
			this.offset = offset;
			this.midAngle = midAngle;
			this.sliceColor = sliceColor;
		}

		PieSlice(float startAngle, float endAngle, int offset, Color sliceColor) {
			this(startAngle, endAngle, offset, (startAngle + endAngle) / 2.0f,
					sliceColor);
		}

		// translates the specified shape to shadow shape
		public Shape transformShape(Shape sh) {
			// do translate shape
			AffineTransform t = new AffineTransform();
			// The copy of the shape is shifted straight down by depth.
			t.translate(0, depth);

			// For each outline segment it adds a closed band made of the segment, its shifted copy
			// and the two vertical edges joining them, so the bands together form the side wall.
			// The vertex order of each band depends on which side of the edge from the last point
			// to its shifted copy the next end point lies, by Line2D.relativeCCW.
			PathIterator p = sh.getPathIterator(null);
			float src[] = new float[6];
			float dst[] = new float[6];

			GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
			// dummy statement to make compiler happy
			float lastSrcX = 0, lastSrcY = 0, lastDstX = 0, lastDstY = 0;
			float firstSrcX = 0, firstSrcY = 0, firstDstX = 0, firstDstY = 0;
			boolean needMoveTo = true;
			while (!p.isDone()) {
				int type = p.currentSegment(src);
				// A later MOVETO in the same path is handled as LINETO, so the gap between
				// subpaths also gets a band.
				if (type == PathIterator.SEG_MOVETO && !needMoveTo)
					type = PathIterator.SEG_LINETO;
				switch (type) {
				case PathIterator.SEG_MOVETO:
					t.transform(src, 0, dst, 0, 1);
					lastSrcX = src[0];
					lastSrcY = src[1];
					lastDstX = dst[0];
					lastDstY = dst[1];
					firstSrcX = lastSrcX;
					firstSrcY = lastSrcY;
					firstDstX = lastDstX;
					firstDstY = lastDstY;
					needMoveTo = false;
					break;
				case PathIterator.SEG_LINETO:
					t.transform(src, 0, dst, 0, 1);
					if (Line2D.relativeCCW(lastSrcX, lastSrcY, lastDstX,
							lastDstY, src[0], src[1]) < 0) {
						path.moveTo(lastSrcX, lastSrcY);
						path.lineTo(src[0], src[1]);
						path.lineTo(dst[0], dst[1]);
						path.lineTo(lastDstX, lastDstY);
						path.lineTo(lastSrcX, lastSrcY);
					} else {
						path.moveTo(lastSrcX, lastSrcY);
						path.lineTo(lastDstX, lastDstY);
						path.lineTo(dst[0], dst[1]);
						path.lineTo(src[0], src[1]);
						path.lineTo(lastSrcX, lastSrcY);
					}
					lastSrcX = src[0];
					lastSrcY = src[1];
					lastDstX = dst[0];
					lastDstY = dst[1];
					break;
				case PathIterator.SEG_QUADTO:
					// The band follows the curve forward on one edge and the shifted curve
					// backward, with reversed control points, on the other.
					t.transform(src, 0, dst, 0, 2);
					if (Line2D.relativeCCW(lastSrcX, lastSrcY, lastDstX,
							lastDstY, src[2], src[3]) < 0) {
						path.moveTo(lastSrcX, lastSrcY);
						path.quadTo(src[0], src[1], src[2], src[3]);
						path.lineTo(dst[2], dst[3]);
						path.quadTo(dst[0], dst[1], lastDstX, lastDstY);
						path.lineTo(lastSrcX, lastSrcY);
					} else {
						path.moveTo(lastSrcX, lastSrcY);
						path.lineTo(lastDstX, lastDstY);
						path.quadTo(dst[0], dst[1], dst[2], dst[3]);
						path.lineTo(src[2], src[3]);
						path.quadTo(src[0], src[1], lastSrcX, lastSrcY);
					}
					lastSrcX = src[2];
					lastSrcY = src[3];
					lastDstX = dst[2];
					lastDstY = dst[3];
					break;
				case PathIterator.SEG_CUBICTO:
					t.transform(src, 0, dst, 0, 3);
					if (Line2D.relativeCCW(lastSrcX, lastSrcY, lastDstX,
							lastDstY, src[4], src[5]) < 0) {
						path.moveTo(lastSrcX, lastSrcY);
						path.curveTo(src[0], src[1], src[2], src[3], src[4],
								src[5]);
						path.lineTo(dst[4], dst[5]);
						path.curveTo(dst[2], dst[3], dst[0], dst[1], lastDstX,
								lastDstY);
						path.lineTo(lastSrcX, lastSrcY);
					} else {
						path.moveTo(lastSrcX, lastSrcY);
						path.lineTo(lastDstX, lastDstY);
						path.curveTo(dst[0], dst[1], dst[2], dst[3], dst[4],
								dst[5]);
						path.lineTo(src[4], src[5]);
						path.curveTo(src[2], src[3], src[0], src[1], lastSrcX,
								lastSrcY);
					}
					lastSrcX = src[4];
					lastSrcY = src[5];
					lastDstX = dst[4];
					lastDstY = dst[5];
					break;
				// The closing band joins the last point back to the first point of the subpath.
				case PathIterator.SEG_CLOSE:
					if (Line2D.relativeCCW(lastSrcX, lastSrcY, lastDstX,
							lastDstY, firstSrcX, firstSrcY) < 0) {
						path.moveTo(lastSrcX, lastSrcY);
						path.lineTo(firstSrcX, firstSrcY);
						path.lineTo(firstDstX, firstDstY);
						path.lineTo(lastDstX, lastDstY);
						path.lineTo(lastSrcX, lastSrcY);
					} else {
						path.moveTo(lastSrcX, lastSrcY);
						path.lineTo(lastDstX, lastDstY);
						path.lineTo(firstDstX, firstDstY);
						path.lineTo(firstSrcX, firstSrcY);
						path.lineTo(lastSrcX, lastSrcY);
					}
					lastSrcX = firstSrcX;
					lastSrcY = firstSrcY;
					lastDstX = firstDstX;
					lastDstY = firstDstY;
					break;
				}
				p.next();
			}
			return path;
		}

		PieSlice[] split(float angle) {

			// Cuts only when the angle lies strictly inside the range; both halves keep this
			// slice's offset, colour and midAngle.
			if (angle > startAngle && angle < endAngle) {
				return new PieSlice[] {
						new PieSlice(startAngle, angle, offset, midAngle,
								sliceColor),
						new PieSlice(angle, endAngle, offset, midAngle,
								sliceColor) };
			} else {
				return new PieSlice[] { this };
			}
		}

		public String toString() {
			return "(" + startAngle + "," + endAngle + ")";
		}

		public int compareTo(Object other) {
			PieSlice o = (PieSlice) other;
			// Pieces spanning 270 degrees, the lowest point on screen, sort after others, and
			// pieces touching 90, the highest, before them; otherwise the piece whose start or end
			// has the larger sine, so reaches higher, comes first.
			if (startAngle < 270 && endAngle > 270 || o.startAngle <= 90
					&& o.endAngle >= 90)
				return 1;
			if (o.startAngle < 270 && o.endAngle > 270 || startAngle <= 90
					&& endAngle >= 90)
				return -1;

			double y1 = Math.max(Math.sin(Math.toRadians(o.startAngle)),
					Math.sin(Math.toRadians(o.endAngle)));
			double y0 = Math.max(Math.sin(Math.toRadians(startAngle)),
					Math.sin(Math.toRadians(endAngle)));
			if (y0 > y1)
				return -1;
			return 1;
		}

		public void drawShadow(Graphics2D g, int pieWidth, int pieHeight) {
			double cos = Math.cos(Math.toRadians(midAngle));
			double sin = Math.sin(Math.toRadians(midAngle));
			// Screen y grows downward, hence the negative sine: an offset of 10 at midAngle 90
			// moves the piece 10 pixels up.
			g.translate(offset * cos, -offset * sin);

			Arc2D arc = new Arc2D.Float(0, 0, pieWidth, pieHeight, startAngle,
					endAngle - startAngle, Arc2D.PIE);
			Point2D sp = arc.getStartPoint();
			Point2D ep = arc.getEndPoint();

			int cx = (int) arc.getCenterX();
			int cy = (int) arc.getCenterY();
			// Raised by depth and then extruded down by depth in transformShape, so the wall hangs
			// from the raised position where drawSlice puts the top.
			g.translate(0, -depth);

			Arc2D arc1 = new Arc2D.Float(0, 0, pieWidth, pieHeight, startAngle,
					endAngle - startAngle, Arc2D.PIE);
			Shape tf = transformShape(arc1);
			g.setColor(sliceColor.darker());

			g.fill(tf);

			g.setColor(outlineColor);

			if ((startAngle >= 0 && startAngle < 90)
					|| (startAngle > 270 && startAngle <= 360)) {
				GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
				path.moveTo(cx, cy);
				path.lineTo(cx, cy + depth);
				path.lineTo((int) sp.getX(), (int) sp.getY() + depth);
				if (startAngle < 90) {
					path.lineTo((int) sp.getX(), (int) sp.getY());
				}

			}
			if (endAngle > 90 && endAngle < 270) {
				GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
				path.moveTo(cx, cy);
				path.lineTo(cx, cy + depth);
				path.lineTo((int) ep.getX(), (int) ep.getY() + depth);
				if (endAngle <= 180) {
					path.lineTo((int) ep.getX(), (int) ep.getY());
				}

			}
			if ((startAngle < 360 && startAngle > 180)
					|| (endAngle < 360 && endAngle > 180)) {
				g.translate(0, depth);
				arc1.setArcType(Arc2D.OPEN);
				g.translate(0, -depth);
			}
		}

		public void drawSlice(Graphics2D g, int pieWidth, int pieHeight) {

			double cos = Math.cos(Math
					.toRadians((startAngle + endAngle) / 2.0f));
			double sin = Math
					.sin(Math.toRadians((startAngle + endAngle) / 2.0f));
			// Same offset rule as the wall but with this piece's own midpoint, raised by depth so
			// the top sits on the wall's upper edge.
			g.translate(offset * cos, -offset * sin - depth);

			Arc2D a = new Arc2D.Float(0, 0, pieWidth, pieHeight, startAngle,
					endAngle - startAngle, Arc2D.PIE);
			a.setArcType(Arc2D.PIE);

			// fill slice
			GradientPaint gbSlice = new GradientPaint(0, 95, sliceColor, 300,
					200, Color.white, true);

			g.setPaint(gbSlice);
			g.fill(a);
			// Also fills the 1-pixel stroked outline of the arc with the same gradient.
			g.fill(PieChart.outlineStroke.createStrokedShape(a));

			g.setColor(outlineColor);
		}

		public LabelBox createLabel(Graphics2D g, int pieWidth, int pieHeight,
				String text) {
			double cos = Math.cos(Math
					.toRadians((startAngle + endAngle) / 2.0f));
			double sin = Math
					.sin(Math.toRadians((startAngle + endAngle) / 2.0f));
			int tx = (int) (offset * cos);
			// Same offset and depth shift as drawSlice, so the anchor lies on the painted top.
			int ty = (int) (-offset * sin - depth);

			// The start point of an arc begun at the mid angle is the point on the pie's edge at
			// that angle.
			Point2D p = (new Arc2D.Float(0, 0, pieWidth, pieHeight,
					(startAngle + endAngle) / 2.0f, endAngle, Arc2D.PIE)).getStartPoint();

			// endpoint of anchor line
			int anchorX = (int) (tx + p.getX());
			int anchorY = (int) (ty + p.getY());

			float w = pieWidth * 1.2f;
			float h = pieHeight * 1.2f;

			// A concentric ellipse 1.2 times as large gives the outer end of the radial leader:
			// for a 200-wide pie at mid angle 0 the anchor is at x 200 and the leader ends at x
			// 220, before the offset.
			p = (new Arc2D.Float((pieWidth - w) / 2.0f,
					(pieHeight - h) / 2.0f, w, h,
					(startAngle + endAngle) / 2.0f, endAngle, Arc2D.PIE))
					.getStartPoint();

			// endpoint of line from pie to label box
			int lineX = (int) (tx + p.getX());
			int lineY = (int) (ty + p.getY());

			int width = -1;

			// create label box
			if (text != null && labelFont != null) {

				// calculate x width approx
				FontMetrics fm = g.getFontMetrics();

				width = fm.stringWidth(text);
				int height = fm.getHeight();

				float center = (startAngle + endAngle) / 2.0f;
				// get effective center point
				int cx = (int) ((Math.cos(Math.toRadians(center)) + 1.0)
						* pieWidth / 2.0);
				int cy = (int) ((-Math.sin(Math.toRadians(center)) + 1.0)
						* pieHeight / 2.0);

				int x, y;
				boolean rightSide;

				// Labels whose point lies left of the centre end DEFAULT_GAP + 4 pixels before the
				// leader end; others, including a mid angle of exactly 90, start DEFAULT_GAP after
				// it.
				if (cx < pieWidth / 2) {
					x = lineX - DEFAULT_GAP - 4 - width;
					rightSide = false;
				} else {
					x = lineX + DEFAULT_GAP;
					rightSide = true;
				}
				y = cy;
				// Labels in the lower half move down by the text height plus depth.
				if (cy >= pieHeight / 2)
					y += height + depth;
				// The box is 4 pixels wider than the text, and paintPlot draws the text 2 pixels
				// in from its left edge.
				return new LabelBox(text, x, y - height + ty, width + 4, height,
						rightSide, anchorX, anchorY, lineX, lineY);
			}

			return null;
		}
	}

	// class to store information about positioning slice label
	class LabelBox implements Comparable {
		String text;

		/**
		 * paintPlot treats y as the bottom edge of the box, while overlaps and resolveOverlaps
		 * take y + height as the box's end.
		 */
		int x, y, width, height;

		boolean rightSide;

		// endpoints
		int anchorX, anchorY, lineX, lineY;

		LabelBox(String text, int x, int y, int width, int height,
				boolean rightSide, int sliceX, int sliceY, int lineX, int lineY) {
			this.text = text;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.rightSide = rightSide;

			// The point on the pie edge where the leader line starts.
			this.anchorX = sliceX;
			this.anchorY = sliceY;
			this.lineX = lineX;
			this.lineY = lineY;
		}

		public int compareTo(Object b) {
			// Orders boxes by y alone, lowest y first; equal y compares as 0.
			if (y > ((LabelBox) b).y)
				return 1;
			if (y < ((LabelBox) b).y)
				return -1;
			return 0;
		}

		public String toString() {
			return text + "[" + x + "," + y + "," + width + "," + height + ","
					+ rightSide + "]\n";
		}
	}
}
