/*
 * Saves the view's document. With no cached file, DocumentManager.save handles it with the file
 * cleared. Otherwise the document is written straight to its cached file, the changed flag is
 * cleared and the title is refreshed. Failures are shown in a dialog and logged.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.recent.DocumentManager;
import com.alsatec.swing.ErrorDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

public final class SaveAction extends DesignerAction {

    public SaveAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZSaveAction.0"), loadIcon("/com/alsatec/icons/save.gif"));
        setAccelerator(ctrlKeyStroke(KeyEvent.VK_S));
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        ZReportDocument doc = getView().getDocument();
        if (doc != null) {
            DocumentManager manager = DocumentManager.getInstance();

            File cachedFile = ZReportDocument.getCachedFile(doc);

            if (cachedFile == null) {
                // The shared manager may still hold an earlier document's file, so it is cleared
                // before this document is handed over.
                manager.setFile((File) null);
                manager.setDocument(doc);
                manager.save(this.host);
            } else {
                try {
                    ZReportDocument.save(doc, cachedFile);
                    // Reached only after a successful save, so a failed write leaves the view
                    // marked as changed.
                    getView().setChanged(false);
                    host.updateTitle(doc);
                } catch (Exception e) {
                    ErrorDialogs.showError(this.host.getFrame(),
                            "保存模板出错:\n\n" + ZUtil.toString(e));
                    ZUtil.debug("ZSaveAction", e);
                }
            }
        }
    }
}
