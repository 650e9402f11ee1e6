package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class BottomGridAction extends PeerListener {

    public BottomGridAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZBottomGridAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/_bottom.gif")); //$NON-NLS-1$
        setAccelerator(keyStroke(KeyEvent.VK_Y));
    }

    public void actionPerformed(ActionEvent e) {
        // Applies grid option 8. The top and right grid actions pass 4 and 2.
        getPanel().getSelectedDesignerState().applyGrid(8);
    }

}
