/*
 * Toolbox action that gives the rectangle component class to the CompletionNotifier found under
 * "toolbox.target". The class is looked up by name once and cached statically, so all instances
 * share it.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

public final class InsertRectangleAction extends DesignerAction {
   
    public InsertRectangleAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZInsertRectangleAction.0"), loadIcon("/com/alsatec/icons/rectangle.gif"));
        // The lookup runs only while zrec is null; if the class cannot be found,
        // NoClassDefFoundError escapes the constructor.
        putValue("user.object", zrec != null ? zrec : (zrec = loadClass("com.alsatec.component.ZRectangle")));
    }

    static Class zrec;

    public final void actionPerformed(ActionEvent actionEvent) {
        CompletionNotifier target = (CompletionNotifier) getValue("toolbox.target");
        // No target means the action silently does nothing.
        if (target != null) {
            target.setResult(getValue("user.object"));
        }
    }


    private static Class loadClass(final String name) {
        Class value = null;
        try {
            value = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception in an Error keeps the constructor free of a throws
            // clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return value;
    }

}
