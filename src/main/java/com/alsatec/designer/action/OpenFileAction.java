/*
 * Loads a report from a file path taken from the action's own name.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZReportDocument;

import java.io.File;

import javax.swing.Action;

public class OpenFileAction extends OpenAction {

	public OpenFileAction(ActionContext context, String name) {
		super(context, name);
	}

	protected ZReportDocument loadDocument() {
		ZReportDocument doc = null;
		// The action's NAME value is used as the file path.
		File file = new File((String) getValue(Action.NAME));
		if (file != null) {
			try {
				// Any load failure is printed and null is returned.
				doc = ZReportDocument.load(file);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return doc;
	}
}
