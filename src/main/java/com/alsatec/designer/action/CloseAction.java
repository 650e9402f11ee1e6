package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.recent.DocumentManager;
import com.alsatec.swing.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * This action provides <code>Close</code> support.
 * It checks the <code>dirty</code> flag of current open document and asks
 * the user whether to save the updates.
 */
public final class CloseAction extends DesignerAction {
	/**
	 * Constructs a <code>CloseAction</code> with properties both from resource
	 * file and parameter
	 * 
	 * @param host host frame.
	 */
	public CloseAction(DesignerFrame host) {
		this(host, ZMessages.getString("ZCloseAction.0")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	/**
	 * Constructs a <code>CloseAction</code> with text and default icon.
	 * 
	 * @param host host frame.
	 * @param text the menu text of this action.
	 */
	private CloseAction(DesignerFrame host, String text) {
		super(host, text);
	}

	/**
	 * Checks if need save report then closes the document.
	 * 
	 * @param e the <code>ActionEvent</code>.
	 */
	public final void actionPerformed(ActionEvent e) {
		// A document with no unsaved changes closes without asking.
		boolean autoClose = true;

		if (getView().isChanged()) {
			// This is false only when the user cancels.
			autoClose = confirmAndSave();
		}

		// close document
		if (autoClose) {
			getView().clear();
		}
	}

	/**
	 * Yes saves and returns true. No returns true without saving, so the changes are dropped on
	 * close. Cancel returns false and the document stays open.
	 */
	private boolean confirmAndSave() {
		int result = ErrorDialogs.showConfirm(
			getView(),
			ZMessages.getString("ZCloseAction.1"), //$NON-NLS-1$
			ZMessages.getString("ZCloseAction.2"), //$NON-NLS-1$
			ErrorDialogs.YES_NO_CANCEL);

		if (result == ErrorDialogs.YES) {
			ZReportDocument doc = getView().getDocument();

			// If there is no document, Yes still lets the close go ahead with nothing saved.
			if (doc != null) {
				// Save updated document
				DocumentManager dm = DocumentManager.getInstance();
				// A document with no cached file is still saved but is not added to the recent
				// files.
				File file = ZReportDocument.getCachedFile(doc);
				if (file != null) {
					dm.addRecentFile(file);
				}
				dm.saveDocument(doc);
				dm.refresh(host);
			}
		}
		// Any answer other than Cancel lets the close proceed.
		if (result == ErrorDialogs.CANCEL)
			// cancel pressed
			return false;
		return true;
	}
}
