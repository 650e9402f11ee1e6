package com.alsatec.designer.data;

import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.DesignTree;
import com.alsatec.designer.IconTreeNode;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * First page of the report wizards: the tree of configured readers. The reader picked there
 * becomes the report's data source; listeners hear of every change, with this panel as source.
 */
public class ReaderSelectorPanel extends JPanel implements ChangeListener {

	DesignTree tree;

	ZRowsReader reader;

	private Vector listeners = new Vector();

	public ReaderSelectorPanel(IconTreeNode root) {
		super(new BorderLayout());
		tree = new DesignTree(root);
		tree.addChangeListener(this);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	/** Null unless a reader node is selected. */
	public ZRowsReader getReader() {
		return reader;
	}

	/** Puts the chosen reader under "reader". */
	public void addParameters(ReportProperties properties) {
		properties.setProperty("reader", reader); //$NON-NLS-1$
	}

	public void stateChanged(ChangeEvent e) {
		TreePath path = tree.getSelectionPath();
		Object value = path == null ? null : ((IconTreeNode) path.getLastPathComponent()).getUserObject();
		reader = value instanceof ZRowsReader ? (ZRowsReader) value : null;
		ChangeEvent event = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
			((ChangeListener) listeners.get(i)).stateChanged(event);
		}
	}
}
