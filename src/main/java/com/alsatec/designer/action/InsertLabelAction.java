/*
 * Toolbox action that hands the label component class to the attached "toolbox.target" notifier.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

public class InsertLabelAction extends DesignerAction {

	public InsertLabelAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZInsertLabelAction.0"), loadIcon("/com/alsatec/icons/label.gif")); //$NON-NLS-1$
		// The class is loaded lazily once, cached in the static field, and stored as
		// "user.object".
		putValue("user.object", zLabelClass == null ? (zLabelClass = loadClass("com.alsatec.component.ZLabel")) : zLabelClass);
	}

	public void actionPerformed(ActionEvent e) {
		// With no target attached, the action does nothing.
		CompletionNotifier source = (CompletionNotifier) getValue("toolbox.target");
		if (source != null) {
			source.setResult(getValue("user.object"));
		}
	}

	static Class zLabelClass = null;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is raised as NoClassDefFoundError, which aborts construction.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
