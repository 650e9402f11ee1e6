/*
 * A wizard page: an id, an apply step, a result and change-listener registration.
 */
package com.alsatec.swing.wizard;

import javax.swing.event.ChangeListener;

public interface WizardPage {

    int getId();

    void apply() throws Exception;

    Object getResult() throws Exception;

    void addChangeListener(ChangeListener l);

    void removeChangeListener(ChangeListener l);

}
