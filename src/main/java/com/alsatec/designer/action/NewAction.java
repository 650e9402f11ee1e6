/*
 * Starts a new report. The shared SaveDialog's confirm step yields a document, which goes into
 * this panel when the panel has none, or into a newly shown designer frame otherwise.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.file.SaveDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

public class NewAction extends PeerListener {

    public NewAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZNewAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/new.gif")); //$NON-NLS-1$
        setAccelerator(keyStroke(KeyEvent.VK_N));
    }

    public void actionPerformed(ActionEvent e) {

        SaveDialog dlg = SaveDialog.getInstance();
        // The action goes on only when confirm returns true, and even then a null document is
        // skipped.
        if (dlg.confirm(context, ZMessages.getString("ZNewAction.2"), //$NON-NLS-1$
                        1)) {
            ZReportDocument document = dlg.getDocument();
            if (document != null) {

                document.setBottomMargin(document.getBottomMargin());

                // An empty panel is reused; otherwise the new document opens in its own frame and
                // the current report stays in place.
                if (getPanel().getDocument() == null)
                    getPanel().setDocument(document);
                else
                    App.newFrame(document, true).show();
            }

        }

    }

}
