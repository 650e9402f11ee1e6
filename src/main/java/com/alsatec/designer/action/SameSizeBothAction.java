/*
 * Gives every selected component the width and height of the first. Example: a base of 100x40 and
 * a current size of 60x50 give the offset (40, -10), resizing it to 100x40.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 相等大小
 */
public final class SameSizeBothAction extends AbstractAlignAction {

    public SameSizeBothAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZSameBothAction.0"), loadIcon("/com/alsatec/icons/sameboth.gif"));
    }

    public final Point alignOffset(Rectangle base, Rectangle curr) {
        return new Point(base.width - curr.width, base.height - curr.height);
    }
}
