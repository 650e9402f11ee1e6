package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * Gives the border of the selected components all four sides.
 */
public final class AllGridAction extends DesignerAction {
	public AllGridAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZAllGridAction.0"), loadIcon("/com/alsatec/icons/_all.gif")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	public final void actionPerformed(ActionEvent evt) {
		getView().getPropertyTable().setBorderSides(ZPlainBorder.ALL);
	}
}
