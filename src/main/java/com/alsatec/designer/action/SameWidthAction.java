package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * This <code>AlignAction</code> implementation makes current selected
 * components have same width based on top-left selection.<p>
 * 
 */
public final class SameWidthAction extends AbstractAlignAction {

	public SameWidthAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZSameWidthAction.0"), loadIcon("/com/alsatec/icons/samewidth.gif")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	/**
	 * The x value is a width difference, not a position. For example, a top-left width of 120 and
	 * a current width of 80 give (40, 0).
	 */
	public final Point alignOffset(Rectangle topLeft, Rectangle current) {
		return new Point(topLeft.width - current.width, 0);
	}
}
