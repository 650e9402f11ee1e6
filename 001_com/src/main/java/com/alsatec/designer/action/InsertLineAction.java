package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.toolbox.CompletionSource;

import java.awt.event.ActionEvent;

public class InsertLineAction extends PeerListener {

	public InsertLineAction(ActionContext context) {
		super(context, ZMessages.getString("ZInsertLineAction.0"), //$NON-NLS-1$
				loadIcon("/com/alsatec/icons/line.gif")); //$NON-NLS-1$
		// The class is resolved once and then reused from the static field by later instances.
		putValue("user.object", zLineClass == null ? (zLineClass = loadClass("com.alsatec.component.ZLine")) : zLineClass);
	}

	public void actionPerformed(ActionEvent e) {
		CompletionSource source = (CompletionSource) getValue("toolbox.target");
		if (source != null) {
			source.complete(getValue("user.object"));
		}
	}

	static Class zLineClass = null;

	/**
	 * ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so the constructor
	 * declares no checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
