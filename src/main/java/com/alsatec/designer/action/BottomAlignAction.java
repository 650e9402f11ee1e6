/*
 * Supplies the bottom-edge rule for the shared align step, so each selected component after the
 * first moves only vertically until its bottom edge matches the first one's.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SelectionState;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * This <code>AlignAction</code> implementation aligns the bottom boundary of 
 * current selected components.<p>
 * 
 */
public final class BottomAlignAction extends AlignAction {
	public BottomAlignAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZBottomAlignAction.0"), loadIcon("/com/alsatec/icons/alignbottom.gif")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	public final Point computeOffset(Rectangle topLeft, Rectangle current) {
		// Example: reference y=10, height=20 (bottom 30) and current y=5, height=15 (bottom 20)
		// give offset 10, moving the current component down 10.
		int offset = (topLeft.y + topLeft.height) - (current.y + current.height);
		return new Point(0, offset);
	}

	/**
	 * 当选择发生变化后更新.
	 */
	public final void updateState(SelectionState ss) {
		this.setEnabled(ss.getCount() > 1 && !ss.isReportSelected() && !ss.isSectionSelected());
	}
}
