package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.Point;
import java.awt.Rectangle;

public class AlignLeftAction extends AlignAction {

	public AlignLeftAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZLeftAlignAction.0"), loadIcon("/com/alsatec/icons/alignleft.gif")); //$NON-NLS-1$
	}

	public Point computeOffset(Rectangle standardBounds, Rectangle bounds) {
		// Lines up the left edges. Standard x 10 and bounds x 35 give an offset of (-25, 0).
		int x = standardBounds.x - bounds.x;
		int y = 0;
		return new Point(x, y);
	}

}
