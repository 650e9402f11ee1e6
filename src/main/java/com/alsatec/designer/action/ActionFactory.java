/*
 * Static factory that builds a few designer actions for a given host frame; the class itself
 * cannot be instantiated.
 */
package com.alsatec.designer.action;

import com.alsatec.designer.DesignerFrame;

public class ActionFactory {

    private ActionFactory() {}

    /**
     * The default action returned here is undo.
     */
    public static DesignerAction createDefaultAction(DesignerFrame host) {
        return new UndoAction(host);
    }

    public static DesignerAction createRedoAction(DesignerFrame host) {
        return new RedoAction(host);
    }

    public static DesignerAction createBottomAlignAction(DesignerFrame host) {
        return new BottomAlignAction(host);
    }

}
