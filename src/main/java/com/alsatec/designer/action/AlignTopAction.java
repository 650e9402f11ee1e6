/*
 * Top alignment: each component is shifted vertically so that its top edge matches the reference's
 * top edge.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SelectionState;

import java.awt.Point;
import java.awt.Rectangle;

public class AlignTopAction extends AlignAction {

	public AlignTopAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZTopAlignAction.0"), loadIcon("/com/alsatec/icons/aligntop.gif")); //$NON-NLS-1$
	}

	/**
	 * Enabled only when more than one component is selected and none are locked or fixed.
	 */
	public void updateState(SelectionState state) {
		setEnabled(state.getCount() > 1 && !state.isLocked() && !state.isFixed());
	}

	public Point computeOffset(Rectangle standardBounds, Rectangle bounds) {
		int x = 0;
		// For example, reference y=20 and bounds y=35 give dy=-15.
		int y = standardBounds.y - bounds.y;
		return new Point(x, y);
	}

}
