/*
 * Draws each tree row: a node that is not checkable gets a plain tree cell renderer with the
 * node's own icon, while a checkable node gets this panel, with a check icon left of a second
 * renderer showing the label and node icon.
 */
package com.alsatec.functiontree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

final class NodeRenderer extends JPanel implements TreeCellRenderer {

    protected JLabel iconLabel;

    DefaultTreeCellRenderer plainRenderer = new DefaultTreeCellRenderer();

    DefaultTreeCellRenderer checkRenderer = new DefaultTreeCellRenderer();


    public NodeRenderer() {
        setLayout(new BorderLayout());
        add(iconLabel = new JLabel(), BorderLayout.WEST);
        // The check renderer fills the centre, so the label and type icon sit right of the check
        // icon.
        add(checkRenderer, BorderLayout.CENTER);
    }


    // ----------------------------------------------------------
    public final Component getTreeCellRendererComponent(JTree tree,
                    Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
        FunctionNode node = (FunctionNode) value;
        if (!node.checkable) {
            plainRenderer.getTreeCellRendererComponent(tree, value, selected,
                            expanded, leaf, row, hasFocus);
            plainRenderer.setIcon(node.getIcon());
            return plainRenderer;
        } else {

            checkRenderer.getTreeCellRendererComponent(tree, value, selected,
                            expanded, leaf, row, hasFocus);

            checkRenderer.setIcon(node.getIcon());
            
            // Partial wins over checked, so a class with only some methods checked shows the gray
            // box whatever its own flag says.
            if (node.isPartiallyChecked()) {
				iconLabel.setIcon(FunctionNode.grayCheckIcon);
			} else if (node.isChecked()) {
				iconLabel.setIcon(FunctionNode.checkedIcon);
			} else {
				iconLabel.setIcon(FunctionNode.uncheckedIcon);
			}
		}
		return this;
    }


    /**
     * Replacing a look-and-feel ColorUIResource with null makes the panel take its parent's
     * background instead of the theme colour.
     */
    public final void setBackground(Color color) {
        if (color instanceof ColorUIResource)
            color = null;
        super.setBackground(color);
    }

}
