package com.alsatec.swing.wizard;

import java.awt.Component;

/**
 * The view side of a wizard step. isChanged (since the last refresh) gates next, and apply only
 * reaches enter after a commit.
 */
public interface WizardPage {
	boolean isChanged();

	void refresh();

	void enter() throws Exception;

	Object getValue() throws Exception;

	Component getView();
}
