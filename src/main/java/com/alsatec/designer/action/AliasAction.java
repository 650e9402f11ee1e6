/*
 * Opens the SQL browser dialog, owned by the host frame.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.sqlbrowser.SqlBrowserDialog;

import java.awt.event.ActionEvent;

public class AliasAction extends DesignerAction {

	public AliasAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZAliasAction.0")); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		new SqlBrowserDialog(host.getFrame()).show();
	}

}
