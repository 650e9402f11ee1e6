/*
 * Edits user options. The dialog loads the current ZUserX settings, and only if the user accepts
 * are they saved back, written out with ZUserX.write and confirmed with a message.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.OptionDialog;
import com.alsatec.designer.ZUserX;
import com.alsatec.swing.ErrorDialogs;

import java.awt.event.ActionEvent;

public class OptionAction extends DesignerAction {

    public OptionAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZOptionAction.01")); //$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent e) {
        // The host frame parents the dialog and the message box below.
        OptionDialog dlg = new OptionDialog(host);
        
        ZUserX userX = ZUserX.getInstance();
        
        dlg.loadOptions(userX);
        
        dlg.show();
        
        // Reading accepted right after show depends on show blocking until the dialog closes.
        if (dlg.accepted) {
            dlg.saveOptions(userX);
            ZUserX.write(userX);
            ErrorDialogs.showMessage(host,
                            ZMessages.getString("ZOptionAction.0"), //$NON-NLS-1$
                            ZMessages.getString("ZOptionAction.1")); //$NON-NLS-1$
            
        }
    }
    

}
