/*
 * Opens a document whose file path is the action's NAME value. chooseDocument returns null when
 * loading throws, after printing the stack trace.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.DesignerFrame;

import java.io.File;

import javax.swing.Action;

public final class OpenDocumentAction extends OpenAction {

    public OpenDocumentAction(DesignerFrame host, String filename) {
        super(host, filename);
    }

    protected final ZReportDocument chooseDocument() {
        ZReportDocument doc = null;
        // The path is read from the action's NAME value on each call rather than stored
        // separately.
        File file = new File((String) getValue(Action.NAME));
        try {
            doc = ZReportDocument.load(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doc;
    }
}
