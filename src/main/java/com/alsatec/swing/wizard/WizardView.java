/*
 * The wizard as shown: its component, a forward step and validation.
 */
package com.alsatec.swing.wizard;

import java.awt.Component;

public interface WizardView {

    Component getComponent();

    void next() throws Exception;

    void validate() throws Exception;

}
