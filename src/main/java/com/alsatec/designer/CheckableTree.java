/*
 * Shows a tree whose rows each pair a check box with a text label, and flips a node's checked flag
 * when its row is clicked. Each node holds its own checked state and node type.
 * CheckBoxCellRenderer reads that state for every row it paints. TreeNodeToggleListener flips it,
 * expands or collapses nodes of the expandable type, then tells the DefaultTreeModel the node
 * changed so the row is painted again. The renderer places its check box and TreeCellLabel by
 * hand, and the label paints its own selection and focus background behind the text only.
 */
package com.alsatec.designer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class CheckableTree extends JTree {


    /**
     * Node-type values compared with getNodeType in the click listener; only NODE_TYPE_EXPANDABLE
     * changes what a click does there.
     */
    public static final int NODE_TYPE_PLAIN = 0;
    public static final int NODE_TYPE_EXPANDABLE = 4;


    /**
     * Builds a fixed sample tree: a root with four children, all labelled "hha", with no icon and
     * type 1. The model must be a DefaultTreeModel and every node a CheckableTreeNode, because the
     * renderer and the click listener cast to both.
     */
    CheckableTree() {

        CheckableTreeNode root = new CheckableTreeNode(this, "hha", null, 1);
        root.add(new CheckableTreeNode(this, "hha", null, 1));
        root.add(new CheckableTreeNode(this, "hha", null, 1));
        root.add(new CheckableTreeNode(this, "hha", null, 1));
        root.add(new CheckableTreeNode(this, "hha", null, 1));
        setModel(new javax.swing.tree.DefaultTreeModel(root));
        setCellRenderer(new CheckBoxCellRenderer(this));
        addMouseListener(new TreeNodeToggleListener(this, this));
    }

    /**
     * Opens the sample tree in a dialog so it can be tried by hand.
     */
    public static void main(String[] args) {
        JDialog d = new JDialog();
        d.getContentPane().add(new CheckableTree());
        d.show();
    }

    /**
     * Label that fills a rectangle behind its text with the tree's selection or text background,
     * and outlines that rectangle when focused.
     */
    static class TreeCellLabel extends JLabel {
        private final CheckableTree outer;

        /**
         * Set by the renderer for each row before painting; they choose the fill colour and
         * whether the focus outline is drawn.
         */
        boolean selected;
        boolean focused;

        TreeCellLabel(CheckableTree outer) {
            this.outer = outer;
        }

        /**
         * Look-and-feel defaults arrive as ColorUIResource and are turned into null, so the label
         * falls back to its parent's colour; a colour set explicitly is kept.
         */
        public void setBackground(Color color) {
            if (color instanceof javax.swing.plaf.ColorUIResource) {
                color = null;
            }
            super.setBackground(color);
        }

        public void paint(Graphics g) {
            String str;

            // Null or empty text paints no background; only what super.paint draws appears.
            if (
                    (str = getText()) != null) {
                if (0 < str.length()) {
                    if (selected) {
                        g.setColor(javax.swing.UIManager.getColor("Tree.selectionBackground"));
                    } else {
                        g.setColor(javax.swing.UIManager.getColor("Tree.textBackground"));
                    }
                    Dimension d = getPreferredSize();
                    // The fill starts after the icon plus the icon-text gap less one pixel.
                    // Example: a 16-pixel icon with a 4-pixel gap gives an offset of 19, so with a
                    // preferred width of 60 the fill is 40 pixels wide, starting at x 19.
                    int imageOffset = 0;
                    Icon currentI = getIcon();
                    if (currentI != null) {
                        imageOffset = currentI.getIconWidth() + Math.max(0,
                            getIconTextGap() - 1);
                    }
                    g.fillRect(imageOffset, 0, d.width - 1 - imageOffset,
                        d.height);
                    // The outline uses the same x range, with its height reduced by one because
                    // drawRect covers one pixel more than the size it is given.
                    if (focused) {
                        g.setColor(javax.swing.UIManager.getColor("Tree.selectionBorderColor"));
                        g.drawRect(imageOffset, 0, d.width - 1 - imageOffset,
                            d.height - 1);
                    }
                }
            }
            // Icon and text are drawn last, on top of the fill.
            super.paint(g);
        }

        /**
         * Widens the label by 3 pixels, so a width of 57 becomes 60, leaving extra room to the
         * right of the text.
         */
        public Dimension getPreferredSize() {
            Dimension retDimension = super.getPreferredSize();
            if (retDimension != null) {
                retDimension = new Dimension(retDimension.width + 3,
                    retDimension.height);
            }
            return retDimension;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
        }

        void setFocused(boolean focused) {
            this.focused = focused;
        }
    }

    // /////////////////////////////////////////////////////////////////
    //
    // CheckableTreeNode
    // /////////////////////////////////////////////////////////////////

    static class CheckableTreeNode extends IconTreeNode {

        /**
         * Read by the click listener to decide whether a click also expands or collapses the node;
         * this class assigns it only in setNodeType, not in its constructor.
         */
        protected int nodeType;

        /**
         * Checked state shown by the renderer's check box; false for a new node and changed only
         * through setChecked.
         */
        boolean checked;

        private final CheckableTree outer;

        public CheckableTreeNode(CheckableTree outer, Object userObject,
            Icon icon, int nodeType) {
            super(userObject, icon, nodeType);

            this.outer = outer;
        }

        public int getNodeType() {
            return nodeType;
        }

        public void setNodeType(final int nodeType) {
            this.nodeType = nodeType;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    // /////////////////////////////////////////////////////////////////
    //
    // CheckBoxCellRenderer
    // /////////////////////////////////////////////////////////////////

    static class CheckBoxCellRenderer extends JPanel implements TreeCellRenderer {

        /**
         * One check box and one label serve every row: each getTreeCellRendererComponent call
         * overwrites their state and returns this same panel.
         */
        protected JCheckBox checkBox;

        protected TreeCellLabel treeLabel;
        private final CheckableTree outer;

        public CheckBoxCellRenderer(CheckableTree outer) {
            this.outer = outer;
            // With no layout manager, only doLayout below positions the two children.
            setLayout(null);

            add(checkBox = new JCheckBox());
            add(treeLabel = new TreeCellLabel(outer));
            // Gives the check box the tree's text background so it blends with the row behind it.
            checkBox.setBackground(javax.swing.UIManager.getColor("Tree.textBackground"));
        }


        public Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {

            // Row text comes from the tree's own conversion, which by default is the node's
            // toString.
            String stringValue = tree.convertValueToText(value, selected,
                expanded, leaf, row, hasFocus);

            setEnabled(tree.isEnabled());
            // Casts every row value to CheckableTreeNode; any other node type in the model throws
            // ClassCastException here.
            checkBox.setSelected(((CheckableTreeNode) value).isChecked());
            treeLabel.setFont(tree.getFont());
            treeLabel.setText(stringValue);
            treeLabel.setSelected(selected);
            treeLabel.setFocused(hasFocus);

            // The icon follows the UI defaults: leaf first, then the open icon for an expanded
            // branch, otherwise the closed icon.
            if (leaf) {
                treeLabel.setIcon(UIManager.getIcon("Tree.leafIcon"));
            } else if (expanded) {
                treeLabel.setIcon(UIManager.getIcon("Tree.openIcon"));
            } else {
                treeLabel.setIcon(UIManager.getIcon("Tree.closedIcon"));
            }

            return this;
        }

        /**
         * Width is the sum of both parts and height is the taller of the two. Example: a 21 by 21
         * check box beside a 60 by 16 label gives 81 by 21.
         */
        public Dimension getPreferredSize() {
            Dimension d_check = checkBox.getPreferredSize();
            Dimension d_label = treeLabel.getPreferredSize();
            return new Dimension(d_check.width + d_label.width,
                (d_check.height < d_label.height ? d_label.height :
                d_check.height));
        }


        public void doLayout() {
            Dimension d_check = checkBox.getPreferredSize();
            Dimension d_label = treeLabel.getPreferredSize();
            int y_check = 0;
            int y_label = 0;
            // Centres the shorter part against the taller one. With the sizes above, the label
            // gets y = (21 - 16) / 2 = 2 at x 21, and the check box stays at 0.
            if (d_check.height < d_label.height) {
                y_check = (d_label.height - d_check.height) / 2;
            } else {
                y_label = (d_check.height - d_label.height) / 2;
            }
            checkBox.setLocation(0, y_check);
            checkBox.setBounds(0, y_check, d_check.width, d_check.height);
            treeLabel.setLocation(d_check.width, y_label);
            treeLabel.setBounds(d_check.width, y_label, d_label.width,
                d_label.height);
        }

        /**
         * Same UI-resource filtering as in TreeCellLabel.
         */
        public void setBackground(Color color) {
            if (color instanceof javax.swing.plaf.ColorUIResource) {
                color = null;
            }
            super.setBackground(color);
        }
    }

    /**
     * Toggles a row's node on a click anywhere inside the row, not only on the check box.
     */
    public static class TreeNodeToggleListener extends MouseAdapter {

        JTree tree;
        private final CheckableTree outer;

        TreeNodeToggleListener(CheckableTree outer, JTree tree) {
            this.outer = outer;
            this.tree = tree;
        }

        public void mouseClicked(MouseEvent e) {

            int x = e.getX();
            int y = e.getY();
            // A click outside every row gives row -1, for which getPathForRow returns null, so the
            // check below leaves everything unchanged.
            int row = tree.getRowForLocation(x, y);
            TreePath currentPath = tree.getPathForRow(row);
            if (currentPath != null) {
                CheckableTreeNode node =
                    (CheckableTreeNode) currentPath.
                    getLastPathComponent();
                boolean checked = !node.isChecked();
                node.setChecked(checked);

                // Checking an expandable node expands it and unchecking collapses it; nodes of
                // other types only flip the flag.
                if (node.getNodeType() == NODE_TYPE_EXPANDABLE) {
                    if (checked) {
                        tree.expandPath(currentPath);
                    } else {
                        tree.collapsePath(currentPath);
                    }
                }

                // nodeChanged makes the tree repaint the row with its new check state; it needs
                // the model to be a DefaultTreeModel.
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.nodeChanged(node);

                // the root row is refreshed by revalidating the whole tree
                if (row == 0) {
                    tree.revalidate();
                    tree.repaint();
                }

            }

        }
    }

}
