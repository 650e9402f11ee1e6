/*
 * Runs a wizard that is itself a Step and listens to the steps attached through setPage. A change
 * event from a Step marks the wizard dirty, and every change event is passed on to this wizard's
 * own listeners. commit applies each attached step that isStepAvailable accepts, and throws the
 * last failure message if any step fails. Only after a full success does it re-run init and
 * refresh the page when dirty, then clear dirty. apply refuses to run while dirty, so a successful
 * commit must come first.
 */
package com.alsatec.swing.wizard;

import com.alsatec.core.ZMessages;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractWizard implements IndexedChangeListener, Step {
	protected Step current;

	private java.util.Vector listeners = new java.util.Vector();

	private java.util.Map steps = new java.util.HashMap();

	protected boolean dirty = true;

	public abstract WizardPage getPage();

	protected final Step[] getSteps() {
		// The keys come from a HashMap, so the order in which steps are applied is not fixed.
		return (Step[]) steps.keySet().toArray(new Step[0]);
	}

	public boolean isStepAvailable(int index) {
		return true;
	}

	protected abstract void init();

	public final void commit() throws Exception {
		String message = null;
		Step[] attached = getSteps();
		for (int i = 0; i < attached.length; i++) {
			if (isStepAvailable(attached[i].getIndex()))
				try {
					attached[i].apply();
				}
			catch (Exception e) {
				// When a failing step is itself a wizard, it also gets a nested commit. The apply
				// error stays reported unless that nested commit fails with its own message.
				message = e.getMessage();
				if (attached[i] instanceof AbstractWizard)
				try {
					((AbstractWizard) attached[i]).commit();
				}
				catch (Exception ex) {
					message = ex.getMessage();
				}
			}
		}
		if (message != null) {
			throw new Exception(message);
		}
		if (dirty) {
			init();
			getPage().refresh();
		}
		dirty = false;
	}

	public final void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public final void fireStateChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
			ChangeListener l = (ChangeListener) listeners.get(i);
			l.stateChanged(event);
		}
	}

	public final boolean setPage(Step s) {
		int[] ids = getIndices();
		int id = s.getIndex();
		boolean found = false;
		for (int i = 0; i < ids.length; i++) {
			// A step is attached only if its index is one of those returned by getIndices;
			// otherwise it is ignored and false is returned.
			if (ids[i] == id) {
				found = true;
				break;
			}
		}
		if (found) {
			s.addChangeListener(this);
			steps.put(s, new Integer(id));
			current = s;
		}
		return found;
	}

	public final void next() throws Exception {
		// An unchanged page neither notifies listeners nor refreshes.
		if (getPage().isChanged()) {
			fireStateChanged();
			getPage().refresh();
		}
	}

	public final Object getResult() throws Exception {
		return getPage().getValue();
	}

	public final void apply() throws Exception {
		if (dirty)
			throw new Exception(ZMessages.getString("ZAbstractWizard.0")); //$NON-NLS-1$

		getPage().enter();
	}

	public void stateChanged(ChangeEvent evt) {
		// Events from sources that are not Steps are forwarded without marking the wizard dirty.
		if (evt.getSource() instanceof Step)
			dirty = true;
		fireStateChanged();
	}

	public final Component getComponent() {
		return getPage().getView();
	}

}
