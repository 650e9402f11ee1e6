/*
 * Moves each component vertically so its center lines up with the base's center, never shifting x.
 * Example: a base at y 10 with height 40 has center 30, and a current one at y 50 with height 20
 * has center 60, giving (0, -30).
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SelectionState;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 垂直居中
 */
public final class VerticalCenterAlignAction extends AlignAction {

    public VerticalCenterAlignAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZVerticalCenterAlignAction.0"), loadIcon("/com/alsatec/icons/alignvcenter.gif"));
    }

    public final void updateState(SelectionState selection) {
        // Needs at least two selected components, none locked or fixed.
        setEnabled(!(selection.getCount() <= 1 || selection.isLocked() || selection.isFixed()));
    }

    public final Point computeOffset(Rectangle base, Rectangle curr) {
        // Integer division truncates, so an odd height places the center half a pixel high.
        int baseCenter = base.y + base.height / 2;
        int currCenter = curr.y + curr.height / 2;
        return new Point(0, baseCenter - currCenter);
    }
}
