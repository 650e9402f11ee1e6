/*
 * Event source for one print run: listeners are added at most once each, and fireFinished or
 * fireClosed sends every listener an ActionEvent with this session as source and id 2 or 4.
 */
package com.alsatec.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

public final class Session {
	private static int nextSessionId = 0;

	int sessionId;

	Vector listeners; // ActionListener

	/**
	 * 创建一个新的通信上下文
	 */
	public static Session newSession() {
		// Ids come from a static counter starting at 0, so successive sessions print as
		// "_session0", "_session1" and so on.
		return new Session(nextSessionId++);
	}

	/**
	 * 添加事件监听器，同一监听器只添加一次
	 * 
	 * @param e
	 */
	public final void addListener(ActionListener e) {
		if (listeners == null) {
			listeners = new Vector();
		}

		if (listeners.contains(e) == false) {
			listeners.add(e);
		}
	}

	public final void fireFinished() {
		fireEvent(2);
	}

	public final void fireClosed() {
		fireEvent(4);
	}

	private void fireEvent(int et) {
		if (listeners == null) {
			return; // no listeners registered
		}

		ActionEvent e = new ActionEvent(this, et, null);

		for (Iterator it = listeners.iterator(); it.hasNext();) {
			ActionListener element = (ActionListener) it.next();
			element.actionPerformed(e);
		}
	}

	private Session(int id) {
		this.sessionId = id;
	}

	public final String toString() {
		return "_session" + sessionId;
	}
}
