/*
 * Redoes the last undone edit through the undo support, with an accelerator built by ctrlKeyStroke
 * from Y.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.CannotRedoException;

public class RedoAction extends DesignerAction {

    public RedoAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZRedoAction.0"), //$NON-NLS-1$
             loadIcon("/com/alsatec/icons/redo.gif"));//$NON-NLS-1$
		setAccelerator(ctrlKeyStroke(KeyEvent.VK_Y));
    }

    public void actionPerformed(ActionEvent e) {
       // CannotRedoException, thrown when nothing can be redone, is caught and dropped, so the
       // action then simply does nothing.
       try {       
        getUndoSupport().redo();
       }catch(CannotRedoException ex) {
       }
    }




}
