package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.file.ReportFileDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class OpenAction extends PeerListener {

	public OpenAction(ActionContext context) {
		super(context, ZMessages.getString("ZOpenAction.0"), loadIcon("/com/alsatec/icons/open.gif")); //$NON-NLS-1$
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_O));
	}

	/**
	 * Name-only constructor with no icon or accelerator, used by subclasses such as
	 * OpenFileAction.
	 */
	public OpenAction(ActionContext context, String name) {
		super(context, name);
	}

	public void actionPerformed(ActionEvent e) {
		ZReportDocument doc = loadDocument();
		// A null document means nothing was loaded. An empty design panel takes the document;
		// otherwise a new frame opens.
		if (doc != null) {
			if (getDesignPanel().getDocument() == null) {
				getDesignPanel().setDocument(doc);
			} else {
				App.newFrame(doc, true).show();
			}
		}
	}

	/**
	 * Returns null when the dialog is dismissed.
	 */
	protected ZReportDocument loadDocument() {
		ReportFileDialog dialog = ReportFileDialog.getInstance();
		if (dialog.showDialog(context, ZMessages
				.getString("ZOpenAction.2"), 6)) { //$NON-NLS-1$
			return dialog.getDocument();
		}
		return null;
	}

}
