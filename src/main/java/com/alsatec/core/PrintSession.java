/*
 * Gives each print session a sequential id and lets callers register ActionListeners that receive
 * complete and close notifications as ActionEvents whose source is the session and whose id is the
 * event code.
 */
package com.alsatec.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

public class PrintSession {

	public final static int EVENT_START = 1;

	public final static int EVENT_COMPLETE = 2;

	public final static int EVENT_UPDATE = 3;

	public final static int EVENT_CLOSE = 4;

	/**
	 * The first session gets id 0 and each create adds one.
	 */
	private static int sessionCounter = 0;

	/**
	 * Created lazily by the first addListener; while null, firing an event notifies nobody.
	 */
	Vector listeners;

	int sessionId;

	private PrintSession(int id) {
		this.sessionId = id;
	}

	public static PrintSession create() {
		return new PrintSession(sessionCounter++);
	}

	public void addListener(ActionListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		// A listener equal to one already registered is ignored, so each is called once per event.
		if (listeners.contains(listener))
			return;

		listeners.add(listener);
	}

	public void fireComplete() {
		fireEvent(EVENT_COMPLETE);
	}

	public void fireClose() {
		fireEvent(EVENT_CLOSE);
	}

	private void fireEvent(int which) {
		if (listeners == null) {
			return;
		}
		// Listeners run in registration order on the calling thread; one that throws stops the
		// rest.
		ActionEvent e = new ActionEvent(this, which, null);

		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((ActionListener) i.next()).actionPerformed(e);
		}
	}

	public String toString() {
		return "_session" + sessionId;
	}
}
