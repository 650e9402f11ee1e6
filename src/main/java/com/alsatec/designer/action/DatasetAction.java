/*
 * Opens the data set manager dialog with the application configuration, parented to the view's
 * top-level window and placed relative to the view.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.data.DataSetManagerDialog;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class DatasetAction extends DesignerAction {

    public DatasetAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZDatasetAction.w")); //$NON-NLS-1$

    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        // The cast requires the view's top-level ancestor to be a JFrame.
        DataSetManagerDialog dlg = new DataSetManagerDialog((JFrame)this.getView().getTopLevelAncestor(), App.getConfiguration());
        dlg.setLocationRelativeTo(getView());
        dlg.show();

    }

}
