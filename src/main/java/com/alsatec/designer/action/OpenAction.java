/*
 * Opens a report bound to Ctrl+O. chooseDocument shows the shared DocumentManager in
 * open-or-recent mode; the chosen document replaces an empty view or goes to a new frame.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.recent.DocumentManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class OpenAction extends DesignerAction {

	public OpenAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZOpenAction.0"), loadIcon("/com/alsatec/icons/open.gif")); //$NON-NLS-1$
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_O));
	}

	/**
	 * Name-only constructor with no icon or accelerator, used by subclasses such as
	 * OpenDocumentAction.
	 */
	public OpenAction(DesignerFrame host, String name) {
		super(host, name);
	}

	public void actionPerformed(ActionEvent e) {
		ZReportDocument doc = chooseDocument();
		if (doc != null) {
			// An empty view is reused; otherwise the document opens in a new frame, so the current
			// document is never replaced.
			if (getView().getDocument() == null) {
				getView().loadDocument(doc);
			} else {
				App.newFrame(doc, true).show();
			}
		}
	}

	/**
	 * Returns null when the dialog is cancelled, which actionPerformed treats as doing nothing.
	 */
	protected ZReportDocument chooseDocument() {
		DocumentManager dialog = DocumentManager.getInstance();
		if (dialog.showDialog(host, ZMessages
				.getString("ZOpenAction.2"), DocumentManager.OPEN | DocumentManager.RECENT)) { //$NON-NLS-1$
			return dialog.getDocument();
		}
		return null;
	}

}
