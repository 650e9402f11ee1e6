package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.OptionDialog;
import com.alsatec.designer.ZUserX;
import com.alsatec.swing.MessageBox;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class OptionAction extends PeerListener {

    public OptionAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZOptionAction.01")); //$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent e) {
        // The context is cast to Frame to parent the dialog, and to Component for the message box
        // below.
        OptionDialog dlg = new OptionDialog((Frame) context);
        
        ZUserX userX = ZUserX.getInstance();
        
        dlg.setSettings(userX);
        
        dlg.show();
        
        // Settings are applied and written only when the dialog was accepted. Cancelling leaves
        // the stored settings unchanged.
        if (dlg.accepted) {
            dlg.applySettings(userX);
            ZUserX.write(userX);
            MessageBox.show( (Component) context,
                            ZMessages.getString("ZOptionAction.0"), //$NON-NLS-1$
                            ZMessages.getString("ZOptionAction.1")); //$NON-NLS-1$
            
        }
    }
    

}
