package com.alsatec.designer.action;

import com.alsatec.core.ReportJobs;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.DirectoryFileFactory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.JOptionPane;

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
		// Export failures are printed and shown to the user in a message dialog.
		try {
			//生成
			// The cached page files go to the system's temp folder.
			ReportJobs.exportToFiles(getView().getDocument(), new DirectoryFileFactory(new File(System.getProperty("java.io.tmpdir"))), new HashMap(), null);
		} catch (Exception e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null, e1.toString(), "", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}
	}
}
