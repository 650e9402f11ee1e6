package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.App;
import com.alsatec.designer.data.DatasetDialog;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class DatasetAction extends PeerListener {

    public DatasetAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZDatasetAction.w")); //$NON-NLS-1$

    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        // The top-level ancestor is cast to JFrame to own the dialog, so the panel has to sit
        // inside a JFrame.
        DatasetDialog dlg = new DatasetDialog((JFrame)this.getPanel().getTopLevelAncestor(), App.getConfiguration());
        // Centres the dialog over the panel.
        dlg.setLocationRelativeTo(getPanel());
        dlg.show();

    }

}
