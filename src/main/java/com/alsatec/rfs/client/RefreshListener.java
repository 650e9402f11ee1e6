/*
 * Forwards any change event to the owning dialog's refresh. The call is posted to the Swing event
 * queue, so the panels are reloaded on the event dispatch thread whatever thread reported the
 * change.
 */
package com.alsatec.rfs.client;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RefreshListener implements ChangeListener
{
	private final HfsClientDialog owner;

	RefreshListener(HfsClientDialog dialog)
	{
		this.owner = dialog;
	}

	public final void stateChanged(ChangeEvent event)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public final void run()
			{
				RefreshListener.getOwner(RefreshListener.this).refresh();
			}
		});
	}

	static HfsClientDialog getOwner(RefreshListener listener)
	{
		return listener.owner;
	}
}
