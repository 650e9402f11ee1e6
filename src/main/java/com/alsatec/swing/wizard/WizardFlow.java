/*
 * Navigation behind a wizard: forward check, refresh, going back, result computation and view.
 */
package com.alsatec.swing.wizard;

import java.awt.Component;

public interface WizardFlow {

    boolean canGoNext();

    void refresh();

    void goBack() throws Exception;

    Object computeResult() throws Exception;

    Component getView();

}
