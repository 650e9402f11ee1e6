/*
 * Copies the panel's component peers to the shared report clipboard as their target components.
 * The action is enabled only for a non-empty, unlocked selection outside preview.
 */
package com.alsatec.designer.action;

import com.alsatec.component.ZComponent;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportClipboard;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.SelectionState;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class CopyAction extends DesignerAction {

    public CopyAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZCopyAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/copy.gif")); //$NON-NLS-1$
        setAccelerator(ctrlKeyStroke(KeyEvent.VK_C));
    }

    public void actionPerformed(ActionEvent e) {

        ReportPanel view = getView().getPanel();
        int n = view.getPeerCount();

        // An empty panel returns before the clipboard is touched.
        if (n == 0)
            return;

        ZComponent[] components = new ZComponent[n];
        for (int i = 0; i < components.length; i++) {
            // Each peer contributes its target model component, in peer order.
            components[i] = view.getPeerAt(i).getTarget();
        }

        try {
            ReportClipboard.getInstance().copy(components);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void updateState(SelectionState selectionState) {
        setEnabled(selectionState.getCount() > 0 && !selectionState.isLocked() && !selectionState.isPreview());
    }

}
