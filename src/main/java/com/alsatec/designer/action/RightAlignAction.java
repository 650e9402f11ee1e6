/*
 * Right alignment: each component is shifted horizontally so that its right edge matches the
 * reference's right edge.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SelectionState;

import java.awt.Point;
import java.awt.Rectangle;

public class RightAlignAction extends AlignAction {

	public RightAlignAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZRightAlignAction.0"), loadIcon("/com/alsatec/icons/alignright.gif")); //$NON-NLS-1$
	}

	public Point computeOffset(Rectangle standardBounds, Rectangle bounds) {
		// For example, reference x=10 w=100 has right edge 110, and bounds x=40 w=50 has right
		// edge 90, so dx=20.
		int x = standardBounds.x + standardBounds.width - (bounds.x + bounds.width);
		int y = 0;
		return new Point(x, y);
	}

	/**
	 * Requires more than one unlocked, unfixed component.
	 */
	public void updateState(SelectionState state) {
		setEnabled(state.getCount() > 1 && !state.isLocked() && !state.isFixed());
	}

}
