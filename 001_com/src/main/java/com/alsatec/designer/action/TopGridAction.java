/*
 * Applies a grid setting to the selected designer state when fired, bound to a keystroke built
 * from Y.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class TopGridAction extends PeerListener {

    public TopGridAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZTopGridAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/_top.gif")); //$NON-NLS-1$
        setAccelerator(keyStroke(KeyEvent.VK_Y));
    }

    public void actionPerformed(ActionEvent e) {
        getPanel().getSelectedDesignerState().applyGrid(4);
    }

}
