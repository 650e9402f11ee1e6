/*
 * Closes the current report. If the panel has unsaved changes, the user is first asked yes, no or
 * cancel, and the panel is reset only after a yes or a no.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.file.SaveDialog;
import com.alsatec.swing.MessageBox;

import java.awt.event.ActionEvent;
import java.io.File;

public class CloseAction extends PeerListener {

    public CloseAction(ActionContext ctx) {
        this(ctx, ZMessages.getString("ZCloseAction.0")); //$NON-NLS-1$
    }

    public CloseAction(ActionContext ctx, String title) {
        super(ctx, title);
    }

    public void actionPerformed(ActionEvent e) {

        boolean canClose = true;
        if (getPanel().isDirty()) {
            canClose = confirmAndSave();
        }

        if (canClose)
            getPanel().reset();

    }

    /**
     * Returns true when closing may go on, meaning the user answered yes or no; cancel or any
     * other result keeps the report open. On yes, with a document present, the shared SaveDialog
     * is given the document, its cached file if there is one, and the owning context.
     */
    protected boolean confirmAndSave() {

        int rt = MessageBox.show(
                getPanel(),
                ZMessages.getString("ZCloseAction.1"), //$NON-NLS-1$
                ZMessages.getString("ZCloseAction.2"), //$NON-NLS-1$
                MessageBox.YES_NO_CANCEL);

        if (rt == MessageBox.YES) {
            ZReportDocument document = getPanel().getDocument();
            if (document != null) {

                SaveDialog dlg = SaveDialog.getInstance();

                // The file is preset only when a cached file is known; otherwise the dialog's file
                // is left unchanged.
                File file = ZReportDocument.getCachedFile(document);
                if (file != null)
                    dlg.setFile(file);

                dlg.setDocument(document);
                dlg.setOwner(context);
            }
        }

        return (rt == MessageBox.YES || rt == MessageBox.NO);
    }



}
