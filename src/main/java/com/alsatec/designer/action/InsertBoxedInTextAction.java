package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * 开始绘制input填报组件指令动作.
 */
public final class InsertBoxedInTextAction extends DesignerAction {

	public InsertBoxedInTextAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZInsertBoxedInTextAction.0"), loadIcon("/com/alsatec/icons/boxedintext.gif")); //$NON-NLS-2$ //$NON-NLS-1$
		// The class is loaded once and kept in boxedInTextClass for later instances. A missing
		// class makes this constructor throw NoClassDefFoundError.
		putValue("user.object", boxedInTextClass != null ? boxedInTextClass : (boxedInTextClass = loadClass("com.alsatec.component.ZBoxedInText"))); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Starts to draw new boxed-in text component.
	 */
	public final void actionPerformed(ActionEvent event) {
		// Notifies toolbox to create a new component
		CompletionNotifier completionNotifier = (CompletionNotifier) this.getValue("toolbox.target");
		// With no toolbox target set, performing the action does nothing.
		if (completionNotifier == null)
			return;
		completionNotifier.setResult(this.getValue("user.object"));
	}

	static Class boxedInTextClass;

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
