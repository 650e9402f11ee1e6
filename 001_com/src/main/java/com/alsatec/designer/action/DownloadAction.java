/*
 * Opens the download dialog from a Ctrl+T shortcut.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.rfs.client.DownloadDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class DownloadAction extends PeerListener {

	public DownloadAction(ActionContext context) {
		super(context, ZMessages.getString("ZDownloadAction.0")); //$NON-NLS-1$
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_T));
	}

	public void actionPerformed(ActionEvent e) {
		// The context passed to the constructor must itself be a Frame, or this cast throws
		// ClassCastException.
		new DownloadDialog((Frame) this.context).show();
	}

}
