/*
 * Renders tree nodes with the default label placed inside a transparent, left-aligned panel
 * followed by a 5-pixel strut. Every cell gets that same panel back, after the superclass has
 * configured the label.
 */
package com.alsatec.designer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ComponentTreeCellRenderer extends DefaultTreeCellRenderer {

	private Component indentStrut;

	private JPanel panel;

	public ComponentTreeCellRenderer() {
		indentStrut = Box.createHorizontalStrut(5);
		panel = new JPanel();
		panel.setBackground(UIManager.getColor("Tree.textBackground"));

		this.setOpaque(false);
		panel.setOpaque(false);

		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(this);
		panel.add(indentStrut);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Each tree value must be an IconTreeNode, or this cast throws ClassCastException.
		IconTreeNode node = (IconTreeNode) value;

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);

		return panel;
	}

	public Dimension calculateSize() {
		// Width is the label's current text, measured with the panel's graphics font, plus the
		// strut, e.g. 60 + 5 = 65; with no graphics yet it is 0, and height is always 0.
		Graphics g = panel.getGraphics();
		int fixedWidth = 0;

		if (g != null) {
			try {
				FontMetrics fm = g.getFontMetrics();

				fixedWidth += fm.stringWidth(this.getText());
				fixedWidth += indentStrut.getPreferredSize().width;
			} finally {
				g.dispose();
			}
		}

		return new Dimension(fixedWidth, 0);
	}
}
