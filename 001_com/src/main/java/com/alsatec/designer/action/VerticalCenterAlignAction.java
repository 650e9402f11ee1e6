/*
 * Alignment that shifts each component vertically so that its centre line meets the reference
 * component's centre line.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.SelectionState;

import java.awt.Point;
import java.awt.Rectangle;

public class VerticalCenterAlignAction extends AlignAction {

	public VerticalCenterAlignAction(ActionContext context) {
		super(context, ZMessages.getString("ZVerticalCenterAlignAction.0"), loadIcon("/com/alsatec/icons/alignvcenter.gif")); //$NON-NLS-1$
	}

	public void updateEnabled(SelectionState state) {
		setEnabled(state.getCount() > 1 && !state.isLocked() && !state.isFixed());
	}

	public Point computeAlignOffset(Rectangle standardBounds, Rectangle bounds) {
		int x = 0;
		// Centres use integer division. For example, reference y=10 h=40 gives centre 30, and
		// bounds y=50 h=20 gives centre 60, so dy=-30 with no horizontal move.
		int y = standardBounds.y + standardBounds.height / 2 - (bounds.y + bounds.height / 2);
		return new Point(x, y);
	}

}
