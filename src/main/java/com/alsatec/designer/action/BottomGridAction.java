/*
 * When fired, sets the property table's border sides to ZPlainBorder.BOTTOM, with an accelerator
 * built by ctrlKeyStroke from Y.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class BottomGridAction extends DesignerAction {

    public BottomGridAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZBottomGridAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/_bottom.gif")); //$NON-NLS-1$
        setAccelerator(ctrlKeyStroke(KeyEvent.VK_Y));
    }

    public void actionPerformed(ActionEvent e) {
        getView().getPropertyTable().setBorderSides(ZPlainBorder.BOTTOM);
    }

}
