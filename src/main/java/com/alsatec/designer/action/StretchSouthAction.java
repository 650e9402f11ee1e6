/*
 * Stretches the panel's peers southward with a Stretcher, collecting the changes in one compound
 * edit. That edit is registered with the undo support only if stretching succeeds. The action is
 * enabled for any non-empty, unlocked selection outside preview.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.Stretcher;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.swing.ErrorDialogs;

import java.awt.event.ActionEvent;

import javax.swing.undo.CompoundEdit;

public class StretchSouthAction extends DesignerAction {

    public StretchSouthAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZStretchSouthAction.0"), //$NON-NLS-1$
                loadIcon("/com/alsatec/icons/stretchs.gif")); //$NON-NLS-1$
    }

    public void updateState(SelectionState selctionState) {
       setEnabled(selctionState.getCount() > 0 && !selctionState.isLocked() && !selctionState.isPreview());
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        // The array cast means getPeers must return an array whose runtime type is
        // ZComponentPeer[].
        Stretcher stretcher = new Stretcher(
                (ZComponentPeer[]) getView().getPanel()
                        .getPeers());
        CompoundEdit edit = new CompoundEdit();

        try {
            stretcher.stretch(Stretcher.SOUTH, edit);
            // Reached only when stretch returns normally; on an exception the edit is not
            // registered and the exception's message is shown instead.
            getUndoSupport().addEdit(edit);
        } catch (Exception ex) {
            ErrorDialogs.showMessage(getView(), ex.getMessage());
        }

    }

}
