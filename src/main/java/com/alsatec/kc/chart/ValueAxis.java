/*
 * Axis that places one tick per item. It reads labels from the items and derives its range from
 * the item count or from fixed bounds. positionOf maps an index to a pixel along x or y, one step
 * further along when the axis is shifted.
 */
package com.alsatec.kc.chart;

public final class ValueAxis extends AbstractChart implements ChartInterface {

	/**
	 * The label comes from the item at index i; the value d is not consulted, and any failure
	 * yields "none".
	 */
	protected final String labelAt(double d, int i) {
		try {
			return items[i].getLabel();
		} catch (Exception ex) {
			return "none";
		}
	}

	/**
	 * Five items give a range of 0 to 4 with four divisions, or -1 to 5 with six divisions when
	 * shifted. A fixed maximum replaces the count, truncated to an int. One unshifted item gives
	 * equal minimum and maximum, so the range is widened to 0 to 1 with one division.
	 */
	private synchronized boolean updateRange() {
		int max = getItemCount();
		minimum = 0;
		if (fixedMinimum != null)
			minimum = fixedMinimum.doubleValue();
		if (fixedMaximum != null)
			max = fixedMaximum.intValue();
		if (isShifted()) {
			minimum -= 1.0;
			maximum = max;
			lastTick = max;
			divisions = lastTick + 1;
		} else {
			maximum = max - 1.0;
			lastTick = max - 1;
			divisions = lastTick;
		}
		if (minimum == maximum) {
			minorDivisions = 1;
			labelStep = 1;
			divisions = 1;
			lastTick = 1;
			maximum += 1.0;
		}
		labelStep = divisions;
		minorDivisions = divisions * 2;
		return true;
	}

	public final void refresh() {
		updateRange();
	}

	public final void setGridVisible(boolean visible) {
	}

	protected final int positionOf(int index, int kind) {
		// Kinds 2, 3 and 4 use the inherited placement. Orientations 0 and 2 measure along x, and
		// every other orientation along y.
		if (kind == 4 || kind == 3 || kind == 2)
			return super.positionOf(index, kind);
		if (getOrientation() == 0 || getOrientation() == 2) {
			float step = stepSize(end.x, start.x, divisions);
			if (isShifted())
				return start.x + (int) ((float) (index + 1) * step);
			else
				return start.x + (int) ((float) index * step);
		} else {
			float step = stepSize(end.y, start.y, divisions);
			if (isShifted())
				return start.y + (int) ((float) (index + 1) * step);
			else
				return start.y + (int) ((float) index * step);
		}
	}

}
