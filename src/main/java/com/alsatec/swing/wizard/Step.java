/*
 * A wizard unit with an index, an apply action, a result and change listeners.
 */
package com.alsatec.swing.wizard;

import javax.swing.event.ChangeListener;

public interface Step {

	int getIndex();

	void apply() throws Exception;

	Object getResult() throws Exception;

	void addChangeListener(ChangeListener listener);
}
