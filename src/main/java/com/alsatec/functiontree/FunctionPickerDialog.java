/*
 * Shows a modal dialog where the user checks public static methods that declare no exceptions,
 * found in jars on the class path, and can try them in a BeanShell script before accepting. The
 * tree has a ClassPathNode root over JarNode, ClassNode and MethodNode levels, loaded lazily when
 * a row is expanded or clicked. Checked methods are named by "jar;class;method" keys built from
 * each node's toString, and loadSelection reads the same keys back to restore checks. Callers read
 * accepted and getSelectedFunctions after the modal dialog returns.
 */
package com.alsatec.functiontree;

import bsh.Interpreter;

import com.alsatec.core.ZUtil;
import com.alsatec.core.printer.ExpressionContext;
import com.alsatec.designer.CommandPanel;
import com.alsatec.swing.EmptyIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class FunctionPickerDialog extends JDialog {

	private JTree tree;

	/**
	 * Set true only by accept; cancel leaves it false, so a caller reads it after the modal dialog
	 * closes to tell OK from cancel.
	 */
	public boolean accepted;

	private JTextArea scriptArea;

	private JTextArea resultArea;

	private JTabbedPane tabs;

	private static final Icon runIcon = ZUtil
			.getIcon("/com/alsatec/icons/run.gif");


	public FunctionPickerDialog(Frame frame, Vector selections) {

		super(frame, "导入自定义脚本函数.", true);

		JPanel page = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		// Each add below spans the whole row through REMAINDER, so the parts stack vertically; the
		// tree's weighty of 0.7 against 0.1 for the tabs gives it most of the spare height.
		tree = createTree();
		constraints.weighty = 0.7f;
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(new JScrollPane(tree));
		treePanel.setBorder(BorderFactory
				.createTitledBorder("可导入函数,只限公共,静态,无例外抛出的方法."));
		page.add(treePanel, constraints);

		constraints.weighty = 0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(20, 0, 0, 0);

		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		page.add(new JLabel("测试脚本,按ctrl+回车键即运行."), constraints);
		constraints.weightx = 0;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.BOTH;

		scriptArea = new JTextArea();
		scriptArea.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {

				if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_ENTER) {
					runScript();
				}
			}
		});

		JScrollPane scriptScroll = new JScrollPane(scriptArea);
		scriptScroll.setPreferredSize(new Dimension(1, 120));
		constraints.weighty = 0.1f;
		tabs = new JTabbedPane(JTabbedPane.BOTTOM);
		tabs.addTab("脚本", new EmptyIcon(1, 25), scriptScroll);
		page.add(tabs, constraints);

		resultArea = new JTextArea();
		JScrollPane resultScroll = new JScrollPane(resultArea);
		resultScroll.setPreferredSize(new Dimension(1, 120));
		resultArea.setBackground(getBackground());

		tabs.addTab("运行结果", new EmptyIcon(1, 25),
				resultScroll);

		page.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		getContentPane().add(page, BorderLayout.CENTER);

		getContentPane().add(createButtonBar(), BorderLayout.SOUTH);

		setSize(new Dimension(400, 500));
		setLocationRelativeTo(frame);

		// Checks are restored last because they are looked up in the tree built above; a null or
		// empty vector leaves every node unchecked.
		if (selections != null && !selections.isEmpty()) {
			loadSelection(selections);
		}
	}


	/**
	 * Each entry must be a "jar;class;method" key as built by getSelectedFunctions, with at least
	 * three segments, or the indexing below throws; a segment that matches no child at its level
	 * skips that entry silently.
	 */
	private void loadSelection(Vector selections) {

		for (int i = 0; i < selections.size(); i++) {
			String selection = (String) selections.get(i);
			String[] segments = selection.split(";");

			FunctionNode rootNode = (FunctionNode) tree.getModel().getRoot();

			if (rootNode == null)
				continue;

			FunctionNode jarNode = findChild(rootNode, segments[0]);

			if (jarNode == null)
				continue;

			FunctionNode classNode = findChild(jarNode, segments[1]);

			if (classNode == null)
				continue;

			FunctionNode methodNode = findChild(classNode, segments[2]);

			if (methodNode == null)
				continue;

			// Checking the method also sets its class node's full or partial state through
			// MethodNode.setChecked; expanding the class path makes the restored check visible.
			methodNode.setChecked(true);
			tree.expandPath(new TreePath(classNode.getPath()));
		}

	}


	/**
	 * Loads the parent first if needed, so searching a jar loads all of its classes, then returns
	 * the first child whose display text equals key exactly, or null; jar children compare by file
	 * name and class children by dotted name.
	 */
	private static FunctionNode findChild(FunctionNode parent, String key) {

		if (!parent.isLoaded())
			parent.load();

		for (int i = 0; i < parent.getChildCount(); i++) {
			FunctionNode node = (FunctionNode) parent.getChildAt(i);
			String text = node.toString();
			if (text.equals(key))
				return node;

		}
		return null;
	}


	protected final void runScript() {

		Vector selections = getSelectedFunctions();

		String script = scriptArea.getText();

		if (script == null || script.trim().length() <= 0)
			return;

		resultArea.setText(null);
		tabs.setSelectedIndex(1);
		// A fresh interpreter per run keeps nothing from earlier runs; the environment script and
		// then the checked functions are evaluated before the user's script so it can call them.
		Interpreter interpreter = new Interpreter();
		try {
			
			//引入设计器自定义脚本环境
			interpreter.eval(ExpressionContext.loadScript());
			
			if (!selections.isEmpty()) {
				interpreter.eval(ZUtil.toScripts(selections));
			}

			Object result = interpreter.eval(script);
			String resultText = result == null ? "" : result.toString();
			resultArea.setForeground(Color.BLACK);
			resultArea.setText(resultText);
		} catch (Exception ex) {

			// Any Exception from the three evaluations lands here and its full stack trace is
			// shown in red; the next successful run sets the text back to black.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			ex.printStackTrace(ps);
			ps.close();
			resultArea.setForeground(Color.RED);
			resultArea.setText(baos.toString());
		}

	}

	/**
	 * Walks three levels below the root and adds a key for each checked method, e.g. a checked
	 * method of class pkg.Util in lib.jar gives "lib.jar;pkg.Util;" followed by the method's text.
	 * Jars never loaded have no children and add nothing; an empty Vector means nothing is
	 * selected.
	 */
	public final Vector getSelectedFunctions() {

		Vector selectionKeys = new Vector();
		FunctionNode rootNode = (FunctionNode) tree.getModel().getRoot();

		for (int i = 0; i < rootNode.getChildCount(); i++) {
			FunctionNode jarNode = (FunctionNode) rootNode.getChildAt(i);
			for (int j = 0; j < jarNode.getChildCount(); j++) {
				FunctionNode classNode = (FunctionNode) jarNode.getChildAt(j);
				for (int k = 0; k < classNode.getChildCount(); k++) {
					MethodNode methodNode = (MethodNode) classNode
							.getChildAt(k);
					if (methodNode.isChecked()) {
						String key = jarNode + ";" + classNode + ";"
								+ methodNode;
						selectionKeys.add(key);
					}
				}
			}
		}

		return selectionKeys;
	}


	// ---------------------------------------------------------------
	private JTree createTree() {

		JTree tree = new JTree(createTreeModel("lib"));

		tree.setRowHeight(17);

		tree.setCellRenderer(new NodeRenderer());
		tree.putClientProperty("JTree.lineStyle", "Angled");

		tree.addMouseListener(new MouseAdapter() {

			JTree treeView;
			{
				treeView = tree;
			}

			public final void mouseClicked(MouseEvent e) {
				int x = e.getX();
				int y = e.getY();
				// A click outside any row gives row -1, for which getPathForRow returns null, so
				// the handler stops.
				int row = treeView.getRowForLocation(x, y);

				TreePath path = treeView.getPathForRow(row);

				if (path == null)
					return;

				FunctionNode node = (FunctionNode) path.getLastPathComponent();
				// Only class and method nodes set checkable, so clicks on the root or a jar row
				// change nothing.
				if (!node.checkable)
					return; // SKIP

				node.load();

				// A click replaces any partial state with plain checked or unchecked; a class's
				// setChecked cascades to its loaded methods, while a method's recomputes its
				// class.
				node.setPartiallyChecked(false);

				boolean isSelected = !node.isChecked();
				node.setChecked(isSelected);
				if (isSelected)
					treeView.expandPath(path);
				((DefaultTreeModel) treeView.getModel()).nodeChanged(node);
				// the root row also needs a revalidate and repaint
				if (row == 0) {
					treeView.revalidate();
					treeView.repaint();
				}
			}
		});

		tree.addTreeExpansionListener(new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				FunctionNode node = (FunctionNode) path.getLastPathComponent();
				// Loads a node only on its first expansion, then reports the new children through
				// nodeStructureChanged, without which the tree would keep showing the node as
				// childless.
				if (!node.isLoaded()) {
					DefaultTreeModel model = ((DefaultTreeModel) tree
							.getModel());
					node.load();
					model.nodeStructureChanged(node);
				}
			}


			@Override
			public void treeCollapsed(TreeExpansionEvent event) {

			}
		});
		return tree;
	}


	private JPanel createButtonBar() {
		JPanel barPanel = CommandPanel.createWithListeners(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				accept();
			}
		}, new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		barPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 3));
		return barPanel;
	}


	protected final void cancel() {
		this.hide();
	}


	protected final void accept() {
		this.accepted = true;
		this.hide();
	}


	// ---------------------------------------------------------------
	private static DefaultTreeModel createTreeModel(String searchRoot) {
		// The root is loaded at once so the jar rows exist before the tree first paints; each jar
		// stays unloaded until expanded.
		ClassPathNode classpath = new ClassPathNode(searchRoot);

		classpath.load();

		return new DefaultTreeModel(classpath);
	}

}
