package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.CannotRedoException;

public class RedoAction extends PeerListener {

    public RedoAction(ActionContext actionContext) {
        super(actionContext, ZMessages.getString("ZRedoAction.0"), //$NON-NLS-1$
             loadIcon("/com/alsatec/icons/redo.gif"));//$NON-NLS-1$
		setAccelerator(keyStroke(KeyEvent.VK_Y));
    }

    /**
     * Redo with nothing to redo throws CannotRedoException. It is swallowed so the action just
     * does nothing.
     */
    public void actionPerformed(ActionEvent e) {
       try {       
        getEditor().redo();
       }catch(CannotRedoException ex) {
       }
    }




}
