package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportEditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Adds the left side to the border of the selected components.
 */
public final class LeftGridAction extends DesignerAction {
	public LeftGridAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZLeftGridAction.0"), loadIcon("/com/alsatec/icons/_left.gif")); //$NON-NLS-2$ //$NON-NLS-1$
		// Sets Ctrl+Y as the accelerator.
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_Y));
	}

	public final void actionPerformed(ActionEvent evt) {
		ReportEditorPanel view = getView();
		// No edit is added to the undo support here.
		view.getPropertyTable().setBorderSides(ZPlainBorder.LEFT);
	}
}
