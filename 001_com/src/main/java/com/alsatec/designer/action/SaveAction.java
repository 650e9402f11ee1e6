/*
 * Saves the current report document. A document with a cached file is written straight to that
 * file; the panel is then marked clean and the frame is told about the document. A document
 * without a file is handed to the shared SaveDialog instead. The action is bound to a keystroke
 * built from S.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.file.SaveDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JOptionPane;

public class SaveAction extends PeerListener {

    public SaveAction(ActionContext ctx) {
        super(ctx, ZMessages.getString("ZSaveAction.0"), //$NON-NLS-1$
              loadIcon("/com/alsatec/icons/save.gif")); //$NON-NLS-1$
        setAccelerator(keyStroke(KeyEvent.VK_S));
    }

    public void actionPerformed(ActionEvent e) {

        ZReportDocument document = getPanel().getDocument();

        // With no open document there is nothing to save.
        if (document == null) return;

        SaveDialog dlg = SaveDialog.getInstance();

        File file = ZReportDocument.getCachedFile(document);
        
        if (file == null) {
            dlg.setFile(null);
            dlg.setDocument(document);
            dlg.setOwner(context);
        } else {
            try {
                // The dirty flag is cleared only after save returns without throwing.
                ZReportDocument.save(document, file);
                this.getPanel().setDirty(false);
                // The cast requires the context window to be a DesignerFrame; any other window
                // throws ClassCastException, which the catch below reports.
                DesignerFrame designer = (DesignerFrame)context.getWindow();
                designer.updateDocument(document);
            } catch (Exception e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(null, e1.toString(),
                        ZMessages.getString("ZSaveAction.0"), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
            }
        }

    }

}
