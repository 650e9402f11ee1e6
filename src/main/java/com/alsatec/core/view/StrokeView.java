/*
 * Holds the stroke width and a dash pattern index for line and shape views, and applyStroke turns
 * them into a BasicStroke.
 */
package com.alsatec.core.view;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

public abstract class StrokeView extends BoundsView {
	static final long serialVersionUID = 20030716010L;
	/**
	 * Index 0 stays null and gives a solid stroke; indexes 1 to 5 are filled by the static block.
	 */
	public static Object dashPatterns[] = new Object[6];

	int patternIndex;
	float strokeWidth;

	static {
		float f = 1.1f;
		// The dash length starts at 1.1 and grows by one per index, so index 1 holds {1.1} and
		// index 5 holds {5.1}.
		for (int i = 1; i < dashPatterns.length; i++, f++) {
			dashPatterns[i] = new float[]{f};
		}

	}

	{
		strokeWidth = 1.0f;
	}

	public void setPatternIndex(int patternIndex) {
		this.patternIndex = patternIndex;
	}

	public int getPatternIndex() {
		return patternIndex;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * Truncates toward zero and never returns less than 1: 0.5 gives 1 and 2.7 gives 2.
	 */
	public int getIntStrokeWidth() {
		return (int) Math.max(strokeWidth, 1.0);
	}

	protected final void applyStroke(Graphics2D g) {
		float strokeWidth = getStrokeWidth();
		float[] pattern;
		// The pattern index must lie in 0 to 5, or the array lookup throws.
		g.setStroke(((pattern = (float[]) dashPatterns[getPatternIndex()]) == null)
				? new BasicStroke(strokeWidth)
				: new BasicStroke(strokeWidth, BasicStroke.CAP_SQUARE,
						BasicStroke.JOIN_MITER, 10,
						pattern, 0));
	}
}
