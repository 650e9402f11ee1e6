/*
 * Creates a new report from the document manager's NEW dialog. While openInNewWindow is true, a
 * view that already holds a document causes a new frame to open, and an empty view loads the
 * document in place. In the other branch, unsaved changes in the current view are offered for
 * saving before the document is replaced, and choosing Cancel aborts.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.recent.DocumentManager;
import com.alsatec.swing.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

public final class NewDocumentAction extends DesignerAction {

    public NewDocumentAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZNewAction.0"), loadIcon("/com/alsatec/icons/new.gif"));
        setAccelerator(ctrlKeyStroke(KeyEvent.VK_N));
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        DocumentManager manager = DocumentManager.getInstance();
        // A false result from the dialog, or a null document, ends the action with nothing
        // changed.
        if (manager.showDialog(host, ZMessages.getString("ZNewAction.2"), DocumentManager.NEW)) {
            ZReportDocument document = manager.getDocument();
            if (document != null) {
                if (openInNewWindow) {
                    document.setBottomMargin(document.getBottomMargin());
                    // When the view is empty, control falls through and the document is loaded
                    // into the current view instead of a new frame.
                    if (getView().getDocument() != null) {
                        // The return keeps the current view from also loading the same document.
                        App.newFrame(document, true).show();
                        return;
                    }
                } else {
                    if (getView().getDocument() != null) {
                        boolean shouldCreateNew = true;
                        if (getView().isChanged()) {
                            // Returns false only when the user cancels, which stops the
                            // replacement.
                            shouldCreateNew = promptSaveChanges();
                        }
                        if (!shouldCreateNew) {
                            return;
                        }
                    }
                }

                // load document
                getView().loadDocument(document);

            }
        }

    }


    /**
     * Returns false only for CANCEL. YES saves through DocumentManager, passing the document's
     * cached file when it has one so that path is reused. NO returns true without saving.
     */
    private boolean promptSaveChanges() {
        // user modify the document and not saved
        int confirm = ErrorDialogs.showConfirm(
                getView(), ZMessages.getString("ZCloseAction.1"),
                ZMessages.getString("ZCloseAction.2"), ErrorDialogs.YES_NO_CANCEL);
        if (confirm == ErrorDialogs.YES) {
            // save document
            ZReportDocument document = getView().getDocument();
            if (document != null) {
                DocumentManager manager = DocumentManager.getInstance();

                File cachedFile = ZReportDocument.getCachedFile(document);
                if (cachedFile != null) {
                    manager.setFile(cachedFile);
                }
                manager.setDocument(document);
                manager.save(this.host);
            }
        }

        if (confirm == ErrorDialogs.CANCEL) {
            return false;
        }

        return true;
    }


    /**
     * Nothing in this class assigns it, so the new-window branch is the one taken.
     */
    private boolean openInNewWindow = true;

}
