/*
 * Toolbox action that hands the line component class to the attached "toolbox.target" notifier.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

public class InsertLineAction extends DesignerAction {

	public InsertLineAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZInsertLineAction.0"), //$NON-NLS-1$
				loadIcon("/com/alsatec/icons/line.gif")); //$NON-NLS-1$
		// Loaded once, cached statically, and kept as the action's "user.object" for later
		// hand-off.
		putValue("user.object", zLineClass == null ? (zLineClass = loadClass("com.alsatec.component.ZLine")) : zLineClass);
	}

	public void actionPerformed(ActionEvent e) {
		// With no target attached, the action does nothing.
		CompletionNotifier source = (CompletionNotifier) getValue("toolbox.target");
		if (source != null) {
			source.setResult(getValue("user.object"));
		}
	}

	static Class zLineClass = null;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as an Error, so the constructor fails.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
