/*
 * Panel base that exposes a report document and notifies its registered action listeners.
 * fireAction sends each listener, in order of registration, an ActionEvent with id 0 and the given
 * command string.
 */
package com.alsatec.designer.recent;

import com.alsatec.core.ZReportDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class ActionPanel extends JPanel {
	Vector listeners = new Vector();

	public abstract ZReportDocument getDocument();

	public final void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	protected final void fireAction(String actionCommand) {
		ActionEvent ae = new ActionEvent(this, 0, actionCommand);
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			ActionListener l = (ActionListener) i.next();
			l.actionPerformed(ae);
		}
	}
}
