/*
 * Wizard step that takes a connection from the previous page and passes it to a
 * StoredProcedurePane, which is also returned as this step's flow. The pane is built over two
 * lists, one set to list mode 1 and one allowing multiple selection.
 */
package com.alsatec.sqlbrowser;

import com.alsatec.data.resultset.sql.ZConnection;
import com.alsatec.swing.ZList;
import com.alsatec.swing.wizard.AbstractWizard;
import com.alsatec.swing.wizard.WizardFlow;

public class ConnectionPropertyPane extends AbstractWizard {

    private int[] typeIds = { 0 };
    private int typeCode = 4;
    StoredProcedurePane pane;

    ConnectionPropertyPane() {
        super();
       
        ZList btns = new ZList();
        
        btns.setListMode(1);
        ZList fields = new ZList();
        fields.setMultiSelect(true);
        pane = new StoredProcedurePane(btns, fields);

    }
    
    public WizardFlow getFlow() {
		return pane;
	}
    
    protected void onRefresh() {
		if (currentPage != null) {
			try {
				// Any failure, including a result that is not a ZConnection, is swallowed
				// silently, and the pane keeps whatever connection it had.
				ZConnection connection = (ZConnection) currentPage.getResult();
				pane.setConnection(connection);
			} catch (Exception e) {

			}

		}

	}

    public int[] getInputTypes() {
        return typeIds;
    }

    public int getOutputType() {
        return typeCode;
    }

}
