/*
 * Forwards a chosen selection to the owning report panel and, when finish is called, sends every
 * registered listener a "done" action event with id 0, in the order the listeners were added.
 */
package com.alsatec.designer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

public final class CompletionNotifier {

	Vector listeners = new Vector();

	public final void setResult(Object selection) {
		owner.setSelection(selection);
	}

	public final void addListener(ActionListener listener) {
		listeners.add(listener);

	}

	ReportPanel owner;

	public CompletionNotifier(ReportPanel owner) {
		this.owner = owner;
	}

	public final void finish() {
		fireDone();
	}

	private void fireDone() {
		ActionEvent event = new ActionEvent(this, 0, "done"); //$NON-NLS-1$
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			ActionListener listener = (ActionListener) iter.next();

			listener.actionPerformed(event);
		}
	}

}
