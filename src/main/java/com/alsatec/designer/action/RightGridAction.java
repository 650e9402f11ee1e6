/*
 * When fired, sets the property table's border sides to ZPlainBorder.RIGHT, with an accelerator
 * built by ctrlKeyStroke from Y.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.view.ZPlainBorder;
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
        // Acts on the property table rather than directly on the selected peers.
        getView().getPropertyTable().setBorderSides(ZPlainBorder.RIGHT);
    }



}
