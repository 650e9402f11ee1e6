/*
 * A toolbox action that carries the bar code class as its user object and, when fired, passes that
 * class to the completion notifier stored as its toolbox target.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * Toolbox item: the next press in the report inserts a new bar code.
 */
public final class InsertBarcodeAction extends DesignerAction {

    public InsertBarcodeAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZInsertBarcodeAction.0"), loadIcon("/com/alsatec/icons/barcode.gif"));
        // The class is looked up once and cached in the static field; if the class is missing,
        // constructing the action throws NoClassDefFoundError.
        putValue("user.object", zBarCodeClass != null ? zBarCodeClass : (zBarCodeClass = loadClass("com.alsatec.component.ZBarCode")));
    }

    static Class zBarCodeClass;

    public final void actionPerformed(ActionEvent actionEvent) {
        CompletionNotifier target = (CompletionNotifier) getValue("toolbox.target");
        // When no target has been set, firing the action does nothing.
        if (target != null) {
            target.setResult(getValue("user.object"));
        }
    }

    private static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
