package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.rfs.client.HfsClientDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * This action opens the download dialog.
 */
public final class DownloadAction extends DesignerAction {

	public DownloadAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZDownloadAction.0")); //$NON-NLS-2$ //$NON-NLS-1$
		// Sets Ctrl+T as the accelerator.
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_T));
	}

	/**
	 * Shows the download dialog.
	 * @param e
	 */
	public final void actionPerformed(ActionEvent e) {
		// The host itself is cast to Frame, so a host that is not a Frame throws
		// ClassCastException here.
		HfsClientDialog dlg = new HfsClientDialog((Frame) host);
		dlg.show();
	}
}
