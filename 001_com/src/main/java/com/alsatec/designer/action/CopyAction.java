package com.alsatec.designer.action;

import com.alsatec.component.ZComponent;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.ComponentClipboard;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.SelectionState;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class CopyAction extends PeerListener {

    public CopyAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZCopyAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/copy.gif")); //$NON-NLS-1$
        setAccelerator(keyStroke(KeyEvent.VK_C));
    }

    public void actionPerformed(ActionEvent e) {

        ReportPanel view = getPanel().getWorkspace();
        // With no components in the view, nothing is copied and the clipboard is left as it was.
        int n = view.getComponentCount();

        if (n == 0)
            return;

        ZComponent[] components = new ZComponent[n];
        for (int i = 0; i < components.length; i++) {
            components[i] = view.peerAtIndex(i).getTarget();
        }

        try {
            // Clipboard errors are printed and otherwise ignored.
            ComponentClipboard.getInstance().copy(components);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Needs at least one selected shape, nothing locked and preview off.
     */
    public void updateEnabled(SelectionState selectionState) {
        setEnabled(selectionState.getCount() > 0 && !selectionState.isLocked() && !selectionState.isPreview());
    }

}
