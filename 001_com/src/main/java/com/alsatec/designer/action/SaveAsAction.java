package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.file.ReportFileDialog;

import java.awt.event.ActionEvent;
import java.io.File;

public class SaveAsAction extends PeerListener {

	public SaveAsAction(ActionContext context) {
		super(context, ZMessages.getString("ZSaveAsAction.0")); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		ZReportDocument doc = getDesignPanel().getDocument();
		if (doc != null) {

			ReportFileDialog dialog = ReportFileDialog.getInstance();
			// The dialog is preset to the document's cached file when there is one. With no open
			// document, nothing happens.
			File cachedFile = ZReportDocument.getCachedFile(doc);

			if (cachedFile != null) {
				dialog.setFile(cachedFile);
			}

			dialog.setDocument(doc);
			dialog.save(context);
		}
	}

}
