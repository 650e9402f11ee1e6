/*
 * Swing tree node that keeps an icon, a flag, a fixed numeric level and an optional label beside
 * its user object, for a tree renderer to read back.
 */
package com.alsatec.designer;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class IconTreeNode extends DefaultMutableTreeNode {

    Icon icon;
    boolean flagged = false;
    /**
     * Fixed at construction (0 when not given); this is separate from the inherited getLevel(),
     * which counts depth in the tree.
     */
    int level;
    String label;

    public IconTreeNode(Object obj, Icon i, int level) {
        this(null, obj, i, level);
    }

    public IconTreeNode(String label, Object obj, Icon i, int level) {
        super(obj);
        icon = i;
        this.level = level;
        this.label = label;
    }

    public IconTreeNode(Object obj, Icon i) {
        this(obj, i, 0);
    }

    /**
     * With no label the inherited text of the user object is used; with user object "Report" and
     * label "x" the text is "Report <x>".
     */
    public final String toString() {
        if (label == null) return super.toString();

        return userObject + " <" + label + ">";
    }

    public final Icon getIcon() {
        return icon;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setFlagged(boolean flag) {
        this.flagged = flag;
    }

    public final int getNodeLevel() {
        return level;
    }

    
}
