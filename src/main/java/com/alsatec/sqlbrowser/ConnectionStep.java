/*
 * Wizard step whose flow is a ConnectionPanel; it reports id 0 and allows no further ids, since
 * getAllowedIds returns an empty array.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardFlow;

class ConnectionStep extends AbstractWizard
{
    private int selection = 0;

    ConnectionPanel connectionPanel = new ConnectionPanel();

    public void onRefresh()
    {
    }

    public int getId()
    {
        return selection;
    }

    public WizardFlow getFlow()
    {
        return connectionPanel;
    }

    public int[] getAllowedIds()
    {
        return new int[0];
    }

}
