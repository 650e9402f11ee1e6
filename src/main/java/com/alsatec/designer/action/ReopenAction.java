package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * Reopen menu action; performing it does nothing.
 */
public final class ReopenAction extends DesignerAction {

	/**
	 * Only the menu text is set, with the default icon and no accelerator.
	 */
	public ReopenAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZReopenAction.0")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	public final void actionPerformed(ActionEvent e) {
	}
}
