/*
 * Wizard step that shows the ConnectionPanel created in its constructor as its page, reports index
 * 0, declares no input step indices and does nothing on init.
 */
package com.alsatec.sqlb;

import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardPage;

public final class NoSortSelector extends AbstractWizard {

    ConnectionPanel model;

    private int index = 0;

    public NoSortSelector() {
        // 初始
        model = new ConnectionPanel();

    }

    public void init() {
    }

    public int getIndex() {
        return index;
    }
 // 面板
    public WizardPage getPage() {
        return model;
    }

    // 所有的类型
    public int[] getIndices() {

        return new int[0];
    }
}
