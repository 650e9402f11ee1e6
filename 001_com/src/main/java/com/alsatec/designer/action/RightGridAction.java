package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class RightGridAction extends DesignerAction {


    public RightGridAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZRightGridAction.0"), //$NON-NLS-1$
        loadIcon("/com/alsatec/icons/_right.gif"));//$NON-NLS-1$
        setAccelerator(ctrlKeyStroke(KeyEvent.VK_Y));
    }

    public void actionPerformed(ActionEvent e) {
        // Applies grid option 2. The top and bottom grid actions pass 4 and 8.
        getView().getPropertyTable().setBorderSides(2);
    }



}
