package com.alsatec.sqlbrowser;

import com.alsatec.sqlb.SqlTextPane;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardPage;

/**
 * Last step of StoredProcedureBuilder: the call of the chosen procedure (step 4), in an editor
 * where its parameters are filled in. The result is the edited call.
 */
class ParameterStep extends AbstractWizard
{
    private int[] inputs = { 4 };

    SqlTextPane editor = new SqlTextPane();

    public WizardPage getPage()
    {
        return editor;
    }

    protected void init()
    {
        if (current == null)
            return;
        try
        {
            editor.setText((String) current.getResult());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getIndex()
    {
        return 5;
    }

    public int[] getIndices()
    {
        return inputs;
    }
}
