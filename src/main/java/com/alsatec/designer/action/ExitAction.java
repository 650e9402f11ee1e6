package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * This action leaves host frame.
 */
public final class ExitAction extends DesignerAction {

	public ExitAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZExitAction.0")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	/**
	 * Posts a window-closing event to the host frame.
	 * @param e
	 */
	public final void actionPerformed(ActionEvent e) {
		// Posting WINDOW_CLOSING sends exit through the frame's own window-closing listeners. The
		// event is handled after this method returns.
		WindowEvent event = new WindowEvent(host.getFrame(), WindowEvent.WINDOW_CLOSING);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
	}
}
