package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SelectionState;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * This <code>AlignAction</code> implementation aligns the center boundary of
 * current selected components based on that of top-left component.<p>
 * 
 */
public final class CenterAlignAction extends AlignAction {
	public CenterAlignAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZCenterAlignAction.0"), loadIcon("/com/alsatec/icons/alignhcenter.gif")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	public final Point computeOffset(Rectangle fixedRect, Rectangle currRect) {
		// Integer division truncates. Example: x=10, width 51 gives 35; x=0, width 20 gives 10, so
		// the offset is 25. With odd widths, centers can stay one pixel apart.
		int fixedX = fixedRect.x + fixedRect.width / 2;
		int currX = currRect.x + currRect.width / 2;
		return new Point(fixedX - currX, 0);
	}

	/**
	 * 修改状态验证可见性
	 */
	public final void updateState(SelectionState ss) {
		// Needs at least two selected components.
		this.setEnabled(ss.getCount() > 1 && !ss.isReportSelected() && !ss.isSectionSelected());
	}
}
