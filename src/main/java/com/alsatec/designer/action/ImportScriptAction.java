/*
 * Shows a function picker seeded with the current document's scripts, and only when the user
 * accepts sets the document's scripts to the picked functions.
 */
package com.alsatec.designer.action;

import com.alsatec.designer.DesignerFrame;
import com.alsatec.functiontree.FunctionPickerDialog;

import java.awt.event.ActionEvent;

public final class ImportScriptAction extends DesignerAction {

	public ImportScriptAction(DesignerFrame host) {
		super(host, "导入脚本", loadIcon("/com/alsatec/icons/importscript.gif")); //$NON-NLS-1$//$NON-NLS-2$
	}

	public final void actionPerformed(ActionEvent e) {
		FunctionPickerDialog picker = new FunctionPickerDialog(host.getFrame(), host.getReportPanel().getDocument().getMyScripts());
		picker.show();
		// Cancelling leaves the document's scripts untouched.
		if (picker.accepted) {
			host.getReportPanel().getDocument().setMyScripts(picker.getSelectedFunctions());
		}
	}
}
