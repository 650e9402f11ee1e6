/*
 * Value binder that edits a variable-bound value in a VariableExplorerDialog, opened over the
 * designer frame and tied to the current report document's variable manager. applyValue seeds the
 * dialog with the incoming value as its data source, reads the dialog's result after show returns,
 * and stores the outcome for getValue.
 */
package com.alsatec.designer.data;

import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.swing.ValueBinder;

import javax.swing.JComponent;

public final class VariableEditor implements ValueBinder {
	String value;

	/**
	 * Returns true whenever the result is not 0, including the clearing result 2, in which case
	 * getValue then yields null.
	 */
	public final boolean applyValue(final JComponent component, final Object v) {
		DesignerFrame frame = App.getDesignerFrame();

		VariableExplorerDialog varDialog = new VariableExplorerDialog(frame.getFrame(), "变量编辑");

		varDialog.setLocationRelativeTo(component);

		varDialog.setVariableManager(frame.getReportPanel().getDocument().getVariableManager());

		// The incoming value is cast to String, so it must be null or a String.
		varDialog.setDataSource((String) v);

		varDialog.show();

		// result 2 clears the value, result 0 reports no change
		this.value = varDialog.result == 2 ? null : varDialog
				.getValue();

		if (varDialog.result != 0) {
			return true;
		} else {
			return false;
		}
	}

	public final Object getValue() {
		return value;
	}
}
