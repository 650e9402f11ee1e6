/*
 * Saves the current document under a name chosen through the shared DocumentManager, starting from
 * the document's cached file when there is one.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.recent.DocumentManager;

import java.awt.event.ActionEvent;
import java.io.File;

public class SaveAsAction extends DesignerAction {

	public SaveAsAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZSaveAsAction.0")); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		ZReportDocument doc = getView().getDocument();
		// With no document in the view, nothing happens.
		if (doc != null) {

			DocumentManager dialog = DocumentManager.getInstance();
			File cachedFile = ZReportDocument.getCachedFile(doc);

			// The file is always set, to null when nothing is cached, so a file left over in the
			// shared singleton from an earlier save does not carry over.
			if (cachedFile != null) {
				dialog.setFile(cachedFile);
			} else {
				dialog.setFile(null);
			}

			dialog.setDocument(doc);
			dialog.save(host);
		}
	}

}
