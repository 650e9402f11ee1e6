/*
 * Makes the selected components match the reference's height, reporting the change through
 * alignOffset.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.Point;
import java.awt.Rectangle;

public class SameHeightAction extends AbstractAlignAction {


    public SameHeightAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZSameHeightAction.0"), //$NON-NLS-1$
       loadIcon("/com/alsatec/icons/sameheight.gif")); //$NON-NLS-1$
    }

    /**
     * y carries the height difference: base height 40 and cur height 25 give (0, 15), and x stays
     * 0.
     */
    public Point alignOffset(Rectangle base, Rectangle cur) {  
        return new Point(0, base.height - cur.height );
    }

}
