package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.SelectionState;

import java.awt.Point;
import java.awt.Rectangle;

public class TopAlignAction extends AlignAction {

	public TopAlignAction(ActionContext context) {
		super(context, ZMessages.getString("ZTopAlignAction.0"), loadIcon("/com/alsatec/icons/aligntop.gif")); //$NON-NLS-1$
	}

	public void updateEnabled(SelectionState state) {
		setEnabled(state.getCount() > 1 && !state.isLocked() && !state.isFixed());
	}

	public Point computeAlignOffset(Rectangle standardBounds, Rectangle bounds) {
		int x = 0;
		// Vertical movement only. Standard y 20 and bounds y 45 give an offset of (0, -25), which
		// raises the peer to the top edge.
		int y = standardBounds.y - bounds.y;
		return new Point(x, y);
	}

}
