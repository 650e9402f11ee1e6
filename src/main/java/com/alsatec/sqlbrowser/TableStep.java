/*
 * Wizard step that shows a TablePane. On each refresh it takes the previous page's result as a
 * ZConnection and hands it to the pane, silently ignoring any failure. It reports id 3 and allows
 * only id 0.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.data.resultset.sql.ZConnection;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardFlow;

class TableStep extends AbstractWizard
{
    private int[] selection = new int[]{ 0 };

    private int mySelectedId = 3;

    TablePane tablePanel = new TablePane();

    public WizardFlow getFlow()
    {
        return tablePanel;
    }

    protected void onRefresh()
    {
        if (currentPage != null)
            try
            {
                ZConnection connection = (ZConnection)currentPage.getResult();
                tablePanel.setConnection(connection);
            }
            catch (Exception e)
            {
            }
    }

    public int[] getAllowedIds()
    {
        return selection;
    }

    public int getId()
    {
        return mySelectedId;
    }

}
