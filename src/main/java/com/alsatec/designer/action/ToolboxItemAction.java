/*
 * Generic toolbox action built from a component class name and an optional icon path.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZUtil;
import com.alsatec.designer.toolbox.CompletionSource;
import com.alsatec.swing.IconLabel;

import java.awt.event.ActionEvent;

public class ToolboxItemAction extends PeerListener {

	public ToolboxItemAction(ActionContext context, String name, String className, String icon) throws Exception {
		// A null icon path gives a blank 16 by 16 IconLabel.
		super(context, name, icon == null ? new IconLabel(16, 16) : ZUtil.getIcon(icon));
		// An unknown class name throws from Class.forName out of the constructor.
		putValue("user.object", Class.forName(className));
	}

	public void actionPerformed(ActionEvent e) {
		// With no target attached, pressing the action does nothing.
		CompletionSource source = (CompletionSource) getValue("toolbox.target");
		if (source != null) {
			source.complete(getValue("user.object"));
		}
	}

}
