/*
 * A toolbar action that clears every border side of the selected components through the property
 * table.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * Removes the border of the selected components.
 */
public final class NoneGridAction extends DesignerAction {
	public NoneGridAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZNoneGridAction.0"), loadIcon("/com/alsatec/icons/_none.gif")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	public final void actionPerformed(ActionEvent evt) {
		// Zero sets no side flags, the opposite of ZPlainBorder.ALL.
		getView().getPropertyTable().setBorderSides(0);
	}
}
