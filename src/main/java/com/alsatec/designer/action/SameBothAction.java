/*
 * Makes a component match the reference size in both width and height.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;

import java.awt.Point;
import java.awt.Rectangle;

public class SameBothAction extends SameSizeAction {

	public SameBothAction(ActionContext context) {
		super(context, ZMessages.getString("ZSameBothAction.0"), loadIcon("/com/alsatec/icons/sameboth.gif")); //$NON-NLS-1$
	}

	public Point computeOffset(Rectangle standardBounds, Rectangle bounds) {
		// Returns size differences rather than a position. For example, reference 100x40 against
		// 80x50 gives (20, -10).
		return new Point(standardBounds.width - bounds.width, standardBounds.height - bounds.height);
	}

}
