/*
 * Toolbox action that passes the oval component class to the CompletionNotifier registered under
 * "toolbox.target". The class is resolved by name on first construction and kept in a static field
 * for every later instance.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

/**
 * 插入椭圆
 */
public final class InsertOvalAction extends DesignerAction {

    public InsertOvalAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZInsertOvalAction.0"), loadIcon("/com/alsatec/icons/oval.gif"));
        // Only the first instance loads the class; a missing class makes this constructor throw
        // NoClassDefFoundError.
        putValue("user.object", zoval != null ? zoval : (zoval = loadClass("com.alsatec.component.ZOval")));
    }

    static Class zoval;

    public final void actionPerformed(ActionEvent actionEvent) {
        CompletionNotifier target = (CompletionNotifier) getValue("toolbox.target");
        // With no target set, firing the action has no effect.
        if (target != null) {
            target.setResult(getValue("user.object"));
        }
    }

    private static Class loadClass(final String name) {
        Class value = null;
        try {
            value = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrown as an Error so callers are not forced to handle a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return value;
    }
}
