package com.alsatec.designer.action;

import com.alsatec.core.ReportJobs;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * This action exports the current report document.
 */
public final class GenerateAction extends DesignerAction {

	public GenerateAction(DesignerFrame host) {
		// Empty name, so the default icon applies and there is no menu text or tool tip.
		super(host, ""); //$NON-NLS-2$ //$NON-NLS-1$
	}

	/**
	 * Exports the current report document.
	 * @param e
	 */
	public final void actionPerformed(ActionEvent e) {
		// Export failures are only printed, so the user sees no message.
		try {
			//生成
			ReportJobs.exportToFiles(getView().getDocument(), null, null, null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
