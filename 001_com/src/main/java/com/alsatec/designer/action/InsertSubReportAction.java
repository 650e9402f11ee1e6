/*
 * Toolbox action for sub-reports. When a toolbox target is attached, it opens SubReportDialog
 * against the current document and, if the user confirms, fills a new ZSubReport from the dialog
 * and selects it in the workspace.
 */
package com.alsatec.designer.action;

import com.alsatec.component.ZSubReport;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.SubReportDialog;
import com.alsatec.designer.toolbox.CompletionSource;

import java.awt.event.ActionEvent;

public class InsertSubReportAction extends PeerListener {

	public InsertSubReportAction(ActionContext context) {
		super(context, ZMessages.getString("ZInsertSubReportAction.0"), loadIcon("/com/alsatec/icons/subreport.gif"));
		putValue("user.object", zSubReportClass == null ? (zSubReportClass = loadClass("com.alsatec.component.ZSubReport")) : zSubReportClass);
	}

	public void actionPerformed(ActionEvent e) {
		CompletionSource source = (CompletionSource) getValue("toolbox.target");
		if (source != null) {
			// Each new sub-report starts at the origin with a 250 by 100 size.
			ZSubReport subReport = new ZSubReport(0, 0, 250, 100);
			SubReportDialog dlg = new SubReportDialog(context
					.getFrame(), context.getDesignPanel().getDocument());
			// On cancel, the new sub-report is dropped and the selection stays as it was.
			if (dlg.isConfirmed()) {
				subReport.setVariableLinks(dlg.getVariableLinks());
				subReport.setSubreport(dlg.getSubreport());
				subReport.setFilePath(dlg.getFilePath());
				// The cast picks the setSelection overload that takes an Object.
				this.getDesignPanel().getWorkspace().setSelection((Object) subReport);
			}
		}

	}

	static Class zSubReportClass = null;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
