/*
 * Edits which report sections exist via SectionSelectDialog and applies the chosen changes as one
 * undoable edit.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.SectionSelectDialog;

import java.awt.event.ActionEvent;

import javax.swing.undo.CompoundEdit;

public class SectionAction extends DesignerAction {

	public SectionAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZSectionAction.0"), loadIcon("/com/alsatec/icons/section.gif")); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		ReportPanel panel = host.getReportPanel().getPanel();
		SectionSelectDialog dialog = new SectionSelectDialog(host.getFrame(), panel.getReportPeer());
		dialog.show();
		// A cancelled dialog changes nothing.
		if (dialog.isConfirmed()) {
			CompoundEdit edit = new CompoundEdit();
			// applyChanges fills the edit and reports whether anything changed. Only then is the
			// edit applied, the layout change fired, and the report peer revalidated.
			if (dialog.applyChanges(panel.getReportPeer(), edit)) {
				panel.applyEdit(edit);
				panel.fireLayoutChanged();
				panel.getReportPeer().validate(true);
			}
		}
	}

}
