/*
 * Toolbox action that offers the userx.MyCheckBox class. When fired, it hands that class to the
 * CompletionNotifier stored under toolbox.target, and does nothing if no target is set.
 */
package com.alsatec.designer.action;

import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

public class CheckBoxAction extends DesignerAction {

    public CheckBoxAction(DesignerFrame host) {
        super(host, "自定义组件1---复选框", loadIcon("/com/alsatec/icons/checkbox.gif")); //$NON-NLS-1$ //$NON-NLS-2$

        // The class is looked up on the first construction and cached in checkBoxClass; later
        // instances reuse it.
        putValue("user.object", checkBoxClass == null ? ( //$NON-NLS-1$ 
                checkBoxClass = classForName("userx.MyCheckBox")) //$NON-NLS-1$
                : checkBoxClass); 
    }

    public void actionPerformed(ActionEvent e) {
        CompletionNotifier source = (CompletionNotifier) getValue("toolbox.target"); //$NON-NLS-1$
        if (source == null)
            return;

        source.setResult(getValue("user.object")); //$NON-NLS-1$
    }

    static Class checkBoxClass;

    /**
     * A missing class becomes a NoClassDefFoundError, thrown from the constructor.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);

        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
