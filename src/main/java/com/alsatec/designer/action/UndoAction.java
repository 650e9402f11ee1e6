/*
 * Undoes on undoTarget when it is set, otherwise on the frame's undo support. A
 * CannotUndoException is swallowed, so undoing with nothing left to undo does nothing.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.UndoSupport;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.CannotUndoException;

public class UndoAction extends DesignerAction {
    /**
     * No code in this class assigns it; while it is null, getUndoSupport() is used instead.
     */
    private UndoSupport undoTarget;

    public UndoAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZUndoAction.0"), loadIcon("/com/alsatec/icons/undo.gif"));
        setAccelerator(ctrlKeyStroke(KeyEvent.VK_Z));
    }

    public void actionPerformed(ActionEvent actionEvent) {
        try {
            if (undoTarget != null)
                undoTarget.undo();
            else
                getUndoSupport().undo();
        } catch (CannotUndoException e) {
            ;
        }
    }
}
