/*
 * Opens the variable explorer for a peer and sets the chosen variable on its target. Image and
 * text targets are handled directly; any other target is cast to MyCheckBox. The change is
 * recorded as a PropertyEdit. The return value says whether the dialog was confirmed, and the
 * peer's editing flag is cleared in every case.
 */
package com.alsatec.designer.layer;

import com.alsatec.component.ZImage;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZVariableManager;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.data.VariableExplorerDialog;
import com.alsatec.designer.edit.PropertyEdit;

import java.awt.Frame;

import userx.MyCheckBox;

public final class VariableEditor implements PeerFilter {
	/**
	 * Caches the String class after the first lookup; getValue uses it as the requested type.
	 */
	static Class stringClass;

	public final boolean accept(ZComponentPeer peer) {
		ReportPanel reportPanel = peer.getOwner();
		ZReportDocument doc = reportPanel.getDocument();

		ZVariableManager varM = doc.getVariableManager();

		VariableExplorerDialog dialog = new VariableExplorerDialog((Frame) reportPanel.getTopLevelAncestor(), ZMessages
				.getString("ZComponentVariableEditor.0"));
		dialog.setVariableManager(varM);
		dialog.setDataSource((String) peer.getValue("Variable", stringClass == null ? stringClass = classForName("java.lang.String") : stringClass));
		dialog.show();

		// A result of 0 changes nothing. A result of 2 clears the variable to null, and any other
		// non-zero result takes the dialog's value.
		boolean b = dialog.result != 0;
		if (b) {
			String ov = dialog.result == 2 ? null : dialog.getValue();
			// The old variable is read before the setter runs so the edit can restore it.
			String cv = null;
			if (peer.getTarget() instanceof ZImage) {
				cv = ((ZImage) peer.getTarget()).getVariable();
				((ZImage) peer.getTarget()).setVariable(ov);
			} else if (peer.getTarget() instanceof ZText) {
				cv = ((ZText) peer.getTarget()).getVariable();
				((ZText) peer.getTarget()).setVariable(ov);
			} else {
				cv = ((MyCheckBox) peer.getTarget()).getVariable();
				((MyCheckBox) peer.getTarget()).setVariable(ov);
			}
			reportPanel.applyEdit(new PropertyEdit(peer, "Variable", cv, ov));
			reportPanel.repaint();
		}
		// Editing ends whether or not the dialog was confirmed.
		peer.setEditing(false);
		return b;
	}

	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the caller
	 * needs no try block.
	 */
	private static Class classForName(String className) {
		Class cs;
		try {
			cs = Class.forName(className);
		} catch (ClassNotFoundException cne) {
			throw new NoClassDefFoundError(cne.getMessage());
		}
		return cs;
	}
}
