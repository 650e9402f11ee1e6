package com.alsatec.designer.action;

import com.alsatec.component.ZSubReport;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SubreportDialog;

import java.awt.event.ActionEvent;

/**
 * This <code>DesignerAction</code> implementation is responsible for creating
 * new subreport component.
 */
public final class InsertSubReportAction extends DesignerAction {

	/**
	 * Defines a DesignerAction used to creating subreport component.
	 * @param host host frame.
	 */
	public InsertSubReportAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZInsertSubReportAction.0"), loadIcon("/com/alsatec/icons/subreport.gif")); //$NON-NLS-2$ //$NON-NLS-1$
		// The class is loaded once and kept in subReportClass for later instances.
		putValue("user.object", subReportClass != null ? subReportClass : (subReportClass = loadClass("com.alsatec.component.ZSubReport"))); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * 组建创建状态.
	 */
	public final void actionPerformed(ActionEvent event) {
		CompletionNotifier completionNotifier = (CompletionNotifier) this.getValue("toolbox.target");
		// With no toolbox target set, no dialog is shown.
		if (completionNotifier == null)
			return;
		// The component is created before the dialog, at the origin with size 250 by 100, and is
		// dropped if the user cancels.
		ZSubReport sub = new ZSubReport(0, 0, 250, 100);

		// The dialog is given the current document.
		SubreportDialog dlg = new SubreportDialog(host.getFrame(), host.getReportPanel().getDocument());

		if (dlg.showDialog()) {
			sub.setVariableLinks(dlg.getParameterMap());
			sub.setSubreport(dlg.getReportDocument());
			sub.setFilePath(dlg.getReportName());
			// The new component goes straight to the active panel as its selection, not through
			// the toolbox notifier.
			this.getView().getPanel().setSelection((Object) sub);
		}

	}

	static Class subReportClass;

	/**
	 * load specific class.
	 * @param className  class name
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an Error. Only the message is kept.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
