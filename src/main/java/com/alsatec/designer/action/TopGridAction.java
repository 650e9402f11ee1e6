package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportEditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Adds the top side to the border of the selected components.
 */
public final class TopGridAction extends DesignerAction {
	/**
	 * Sets Ctrl+Y as the accelerator.
	 */
	public TopGridAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZTopGridAction.0"), loadIcon("/com/alsatec/icons/_top.gif")); //$NON-NLS-2$ //$NON-NLS-1$
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_Y));
	}

	public final void actionPerformed(ActionEvent evt) {
		ReportEditorPanel view = getView();
		// No edit is added to the undo support here, unlike the align actions.
		view.getPropertyTable().setBorderSides(ZPlainBorder.TOP);
	}
}
