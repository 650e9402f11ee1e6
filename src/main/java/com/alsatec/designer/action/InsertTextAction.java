package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * This <code>DesignerAction</code> implementation is responsible for creating
 * new text component.
 */
public final class InsertTextAction extends DesignerAction {

	/**
	 * Defines a DesignerAction used to creating text component.
	 * @param host host frame.
	 */
	public InsertTextAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZInsertTextAction.0"), loadIcon("/com/alsatec/icons/text.gif")); //$NON-NLS-2$ //$NON-NLS-1$
		// The class is loaded once and kept in textClass for later instances. A missing
		// class makes this constructor throw NoClassDefFoundError.
		putValue("user.object", textClass != null ? textClass : (textClass = loadClass("com.alsatec.component.ZText"))); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * 组建创建状态.
	 */
	public final void actionPerformed(ActionEvent event) {
		CompletionNotifier completionNotifier = (CompletionNotifier) this.getValue("toolbox.target");
		// With no toolbox target set, performing the action does nothing.
		if (completionNotifier == null)
			return;
		completionNotifier.setResult(this.getValue("user.object"));
	}

	static Class textClass;

	/**
	 * load specific class.
	 * @param className  class name
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an Error so it can escape the constructor
			// expression. Only the message is kept, not the cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
