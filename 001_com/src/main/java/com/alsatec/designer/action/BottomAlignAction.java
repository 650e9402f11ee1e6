/*
 * Aligns the bottom edges of the selected components with the reference's bottom edge, moving them
 * only vertically.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.SelectionState;

import java.awt.Point;
import java.awt.Rectangle;

public class BottomAlignAction extends AlignAction {

    public BottomAlignAction(ActionContext cxt) {
        super(cxt, ZMessages.getString("ZBottomAlignAction.0"), //$NON-NLS-1$
        		loadIcon("/com/alsatec/icons/alignbottom.gif")); //$NON-NLS-1$
    }

    /**
     * The bottom edge is y plus height. For example, base y=10 and height=30 give 40, and cur y=5
     * and height=20 give 25, so the result is (0, 15) and cur moves down 15.
     */
    public Point computeAlignOffset(Rectangle base, Rectangle cur) {

        int baseY = base.y + base.height;
        int curY = cur.y + cur.height;

        int dy = baseY - curY;
        int dx = 0;

        return new Point(dx, dy);
    }

    
    public void updateEnabled(SelectionState selctionState) {
    	setEnabled(selctionState.getCount() > 1 && !selctionState.isLocked() && !selctionState.isPreview());
    }
}
