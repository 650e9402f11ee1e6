package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.toolbox.CompletionSource;

import java.awt.event.ActionEvent;

public class SelectAction extends PeerListener {

	public SelectAction(ActionContext context) {
		super(context, ZMessages.getString("ZSelectAction.0"), loadIcon("/com/alsatec/icons/arrow.gif")); //$NON-NLS-1$

	}

	/**
	 * Passes the stored user object to the toolbox target. When no target is set, the action does
	 * nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		CompletionSource source = (CompletionSource) getValue("toolbox.target");
		if (source != null) {
			source.complete(getValue("user.object"));
		}
	}

}
