/*
 * An action named after one configured server; choosing it connects the dialog's remote panel to
 * that server and shows the message of any failure in an error dialog.
 */
package com.alsatec.rfs.client;

import com.alsatec.designer.ZXmlServer;
import com.alsatec.swing.ErrorDialogs;

import java.awt.event.ActionEvent;

final class ServerAction extends IconAction
{
	private ZXmlServer server;
	private final HfsClientDialog dialog;

	ServerAction(HfsClientDialog dialog, ZXmlServer server)
	{
		super(dialog, server.getName(), null);
		this.dialog = dialog;
		this.server = server;
	}

	public final void actionPerformed(ActionEvent event)
	{
		try
		{
			this.dialog.remotePanel.connect(this.server);
		}
		catch (Exception e)
		{
			ErrorDialogs.showError(this.dialog, e.getMessage());
		}
	}
}
