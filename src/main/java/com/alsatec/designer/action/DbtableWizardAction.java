package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.table.ZDbTable;
import com.alsatec.designer.BindingDatasetDialog;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * Builds a table bound to a data set chosen in the binding dialogs; the next press in the report
 * places it.
 */
public final class DbtableWizardAction extends DesignerAction {

	public DbtableWizardAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZDbtableWizardAction.0"), loadIcon("/com/alsatec/icons/dbtable.gif")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	public final void actionPerformed(ActionEvent event) {
		// Null means a dialog was cancelled and nothing is placed.
		ZDbTable table = BindingDatasetDialog.createTable(host.getFrame(), getView().getDocument());
		if (table != null) {
			getView().getPanel().setSelection(table);
		}
	}
}
