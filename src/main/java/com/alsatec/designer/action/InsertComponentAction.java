package com.alsatec.designer.action;

import com.alsatec.core.ZUtil;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.swing.EmptyIcon;

import java.awt.event.ActionEvent;

/**
 * This <code>DesignerAction</code> implementation creates components
 * based on specified icon and component class name.
 */
public final class InsertComponentAction extends DesignerAction {

	/**
	 * 通过组建类路径构造组建.
	 * @param host host frame
	 * @param text the menu text for this action
	 * @param className class name of visual component
	 * @param iconpath icon for this action
	 * @exception Exception
	 */
	public InsertComponentAction(DesignerFrame host, String text, String className, String iconpath) throws Exception {
		// A null icon path gives a blank 16 by 16 icon, so menu items stay aligned.
		super(host, text, iconpath == null ? new EmptyIcon(16, 16) : ZUtil.getIcon(iconpath));
		// An unknown class name throws ClassNotFoundException out of the constructor. The class is
		// looked up on every construction, with no cache.
		putValue("user.object", Class.forName(className)); //$NON-NLS-1$
	}

	/**
	 * Starts to draw new component.
	 */
	public final void actionPerformed(ActionEvent event) {
		// Notifies toolbox to create a new component
		CompletionNotifier completionNotifier = (CompletionNotifier) this.getValue("toolbox.target");
		// With no toolbox target set, performing the action does nothing.
		if (completionNotifier == null)
			return;
		completionNotifier.setResult(this.getValue("user.object"));
	}
}
