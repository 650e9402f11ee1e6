/*
 * Holds a line pattern index and a line width, and applies them either to a Graphics2D stroke for
 * on-screen drawing or to a StrokeView for printing.
 */
package com.alsatec.component;

import com.alsatec.core.view.StrokeView;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

public abstract class ZPen extends ZComponent {

	public ZPen() {
	}

	public ZPen(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	/**
	 * A pattern table indexed by linePattern. Entry 0 stays null, which gives a solid line;
	 * entries 1 to 5 hold one-value dash arrays of 1.1, 2.1, 3.1, 4.1 and 5.1, so dashes and gaps
	 * have equal length. linePattern must stay within 0 to 5 for applyStroke.
	 */
	public static Object[] storedLinePatterns = new Object[6];

	static {
		float f = 1.1f;
		for (int i = 1; i < storedLinePatterns.length; i++) {
			storedLinePatterns[i] = new float[] { f };
			f += 1.0;
		}
	}

	private int linePattern;

	public void setLinePattern(int linePattern) {
		this.linePattern = linePattern;
	}

	public int getLinePattern() {
		return linePattern;
	}

	private float lineSize = 1;

	/**
	 * 设置笔画宽度
	 * 
	 * @param size
	 */
	public void setLineSize(float size) {
		this.lineSize = size;
	}

	public float getLineSize() {
		return lineSize;
	}

	protected final void applyLineStyle(StrokeView strokeView) {
		// The pattern index, rather than the dash array, is handed to the print view together with
		// the width.
		strokeView.setPatternIndex(this.getLinePattern());
		strokeView.setStrokeWidth(this.getLineSize());
	}

	protected final void applyStroke(Graphics2D g2) {
		final float size = getLineSize();
		Stroke stroke;
		float dash[] = (float[]) ZPen.storedLinePatterns[getLinePattern()];

		if (dash == null)
			stroke = new BasicStroke(size);
		else
			stroke = new BasicStroke(size, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f,
					dash, 0.0f);

		g2.setStroke(stroke);
	}

}
