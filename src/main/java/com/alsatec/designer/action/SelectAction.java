/*
 * Toolbox arrow action that passes its "user.object" value to the attached target.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

public class SelectAction extends DesignerAction {

	public SelectAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZSelectAction.0"), loadIcon("/com/alsatec/icons/arrow.gif")); //$NON-NLS-1$

	}

	public void actionPerformed(ActionEvent e) {
		CompletionNotifier source = (CompletionNotifier) getValue("toolbox.target");
		if (source != null) {
			// The constructor stores no "user.object", so the value passed is null unless it is
			// set elsewhere.
			source.setResult(getValue("user.object"));
		}
	}

}
