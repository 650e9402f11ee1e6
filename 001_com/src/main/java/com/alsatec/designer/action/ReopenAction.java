/*
 * Defines a reopen command that carries its localized name; its actionPerformed body is empty, so
 * firing it changes nothing.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;

import java.awt.event.ActionEvent;

public class ReopenAction extends PeerListener {

    public ReopenAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZReopenAction.0")); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        
    }

}
