package com.alsatec.designer.action;

public class ActionFactory {

    /**
     * Only static factory methods, so no instances are created.
     */
    private ActionFactory() {}

    public static PeerListener createDefaultAction(ActionContext ctx) {
        return new UndoAction(ctx);
    }

    public static PeerListener createRedoAction(ActionContext ctx) {
        return new RedoAction(ctx);
    }

    public static PeerListener createBottomAlignAction(ActionContext ctx) {
        return new BottomAlignAction(ctx);
    }

}
