/*
 * Makes the selected components as wide as the reference one by returning a width difference from
 * computeOffset.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;

import java.awt.Point;
import java.awt.Rectangle;

public class SameWidthAction extends SameSizeAction {


    public SameWidthAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZSameWidthAction.0"), //$NON-NLS-1$
       loadIcon("/com/alsatec/icons/samewidth.gif")); //$NON-NLS-1$
    }

    /**
     * x carries the width difference: base width 80 and cur width 50 give (30, 0), and y stays 0.
     */
    public Point computeOffset(Rectangle base, Rectangle cur) {  
        return new Point(base.width - cur.width, 0);
    }

}
