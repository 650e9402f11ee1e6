/*
 * Builds the designer's side panel: a component tree above a tabbed pane holding the property
 * table, the event table and the variable tree, split vertically. Listener, editor and renderer
 * registration is forwarded to the property table. The workspace passed to setAccessorSource is
 * shared by the property table and the component tree. Variables dragged from the variable tree
 * get a hint text from getDropHint, chosen by node type.
 */
package com.alsatec.designer.property;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.ReportDesignPanel;
import com.alsatec.designer.ComponentTree;
import com.alsatec.designer.DataTreeNode;
import com.alsatec.designer.data._Variable;
import com.alsatec.designer.data.DropHintProvider;
import com.alsatec.designer.data.VariableTreeMenu;
import com.alsatec.designer.editor.DialogCellEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DesignerViewImpl extends JPanel implements DesignerView,
		ChangeListener, DropHintProvider {
	SelectedState propertyTable;

	EventTable eventTable;

	VariableTreeMenu variablePanel;

	ComponentTree componentTree;

	private DocumentWorkspace accessorSource;

	public DesignerViewImpl() {
		super();

		propertyTable = new SelectedState();
		eventTable = new EventTable();
		variablePanel = new VariableTreeMenu();
		componentTree = new ComponentTree();

		setLayout(new BorderLayout());

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(ZMessages.getString("ZEditorViewer.0"),
				ZUtil.getIcon("/com/alsatec/icons/properties.gif"),
				new JScrollPane(propertyTable));

		tabs.addTab("事件", ZUtil.getIcon("/com/alsatec/icons/event.gif"),
				new JScrollPane(eventTable));

		tabs.addTab("变量", ZUtil.getIcon("/com/alsatec/icons/variable.gif"),
				variablePanel);

		// The divider starts 200 pixels from the top, giving the component tree that height, and
		// one-touch expansion lets the user collapse either side.
		JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
				new JScrollPane(componentTree), tabs);
		add(splitter);
		splitter.setOneTouchExpandable(true);
		splitter.setDividerLocation(200);

		// Gives the property table the event table, so each workspace change handled in
		// SelectedState.stateChanged retargets the event table.
		propertyTable.eventTable = eventTable;

		// The event table's value column is edited through a dialog that opens the formula editor
		// of VariableChooser.
		VariableChooser sc = new VariableChooser();
		DialogCellEditor dce = new DialogCellEditor(this, sc);
		eventTable.setValueEditor(dce);

		variablePanel.setDropHintProvider((DropHintProvider) this);
	}

	/**
	 * Returns null unless the node holds a _Variable with a name; then node type 2 gets no hint,
	 * types 7 and 18 each get their own fixed hint, and any other type gets a third one. The
	 * argument must be a DataTreeNode or the cast throws.
	 */
	@Override
	public String getDropHint(Object v) {
		String s = null;

		DataTreeNode node = (DataTreeNode) v;

		Object o = node.getUserObject();

		if (o instanceof _Variable
				&& ((_Variable) o).getVariableName() != null) {

			int nt = node.getNodeType();

			if (nt == 2) {
				s = null;
			} else {
				if (nt == 7) {
					s = "拖动此变量到编辑面板,生成数据表格";
				} else if (nt == 18) {
					s = "拖动此变量到编辑面板,生成图片组件";
				} else {
					s = "拖动此变量到编辑面板,生成文本组件";
				}
			}
		}

		return s;
	}

	public void addActionListener(ActionListener actionListener) {
		propertyTable.addActionListener(actionListener);
	}

	public void removeActionListener(ActionListener actionListener) {
		propertyTable.removeActionListener(actionListener);
	}

	public void setAccessorSource(DocumentWorkspace model) {
		propertyTable.setAccessorSource(model);

		componentTree.setAccessorSource(model);

		model.addChangeListener(this);
	}

	public void registerEditor(Object key, TableCellEditor editor) {

		propertyTable.registerEditor(key, editor);

	}

	public void registerRenderer(Object key, TableCellRenderer renderer) {
		propertyTable.registerRenderer(key, renderer);
	}

	public void addChangeListener(ChangeListener changeListener) {
		propertyTable.addChangeListener(changeListener);
	}

	public void removeChangeListener(ChangeListener changeListener) {
		propertyTable.removeChangeListener(changeListener);
	}

	public SelectedState getPropertyTable() {
		return propertyTable;
	}

	public void stateChanged(ChangeEvent e) {

	}

	/**
	 * Lets the variable tree receive the design panel's action events.
	 */
	public void attachTo(ReportDesignPanel editorWork) {
		editorWork.addActionListener(variablePanel);
	}
}
