/*
 * Toolbox action that offers the ZGroup class. Firing it passes that class to the
 * CompletionNotifier stored as toolbox.target, or does nothing if no target is set.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

public class InsertGroupAction extends DesignerAction {

    public InsertGroupAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZInsertGroupAction.0"), //$NON-NLS-1$
                loadIcon("/com/alsatec/icons/group.gif"));//$NON-NLS-1$

        // Resolved once into groupClass and shared by every instance.
        putValue("user.object", groupClass == null ? ( //$NON-NLS-1$ 
                groupClass = classForName("com.alsatec.component.ZGroup")) //$NON-NLS-1$
                : groupClass); 
    }

    public void actionPerformed(ActionEvent e) {
        CompletionNotifier source = (CompletionNotifier) getValue("toolbox.target"); //$NON-NLS-1$
        if (source == null)
            return;

        // The receiver gets the Class object itself, not a new ZGroup instance.
        source.setResult(getValue("user.object")); //$NON-NLS-1$
    }

    static Class groupClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError from the constructor.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);

        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
