/*
 * A change listener that accepts wizard pages and lists the page ids it allows.
 */
package com.alsatec.swing.wizard;

import javax.swing.event.ChangeListener;

public interface Navigable extends ChangeListener {

    boolean addPage(WizardPage page);

    // 得到所有可以向导的id
    int[] getAllowedIds();

}
