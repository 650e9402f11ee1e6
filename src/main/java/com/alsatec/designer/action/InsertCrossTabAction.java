/*
 * Builds a new cross table from a data reader the user picks: a reader dialog comes first, then a
 * panel seeded with the new table's default groups, calcs and group order. On confirmation the
 * panel's choices are copied into the table, the reader is declared as a document variable under
 * its own name, the table is built, and it becomes the panel's selection. The class stored under
 * user.object is loaded once and kept in a static field.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;
import com.alsatec.core.table.ZCrossTab;
import com.alsatec.data.report.cross.CrossTabBuilder;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.App;
import com.alsatec.designer.CrossTabPanel;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.data.ReaderChooserDialog;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * 插入交叉表.
 */
public final class InsertCrossTabAction extends DesignerAction {

	public InsertCrossTabAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZInsertCrossTabAction.11"), loadIcon("/com/alsatec/icons/crosstab16.gif")); //$NON-NLS-2$ //$NON-NLS-1$
		putValue("user.object", crossTabClass != null ? crossTabClass : (crossTabClass = loadClass("com.alsatec.core.table.ZCrossTab"))); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * Starts to create a new cross table.
	 */
	public final void actionPerformed(ActionEvent event) {

		// pop-up wizard
		ReaderChooserDialog rd = new ReaderChooserDialog(host.getFrame(), App.getConfiguration());
		rd.show();
		ZRowsReader reader = rd.getSelectedReader();
		// A null or invalid reader ends the action before any table is made.
		if (reader == null || !reader.isValid())
			return;

		// 构造组件
		ZCrossTab ct = new ZCrossTab();

		//构造对话框
		CrossTabPanel p = new CrossTabPanel(
			reader,
			ct.getVerticalGroups(),
			ct.getGroups(),
			ct.getGroupCalcs(),
			ct.isVerticalGroupFirst(),
			ct.isGroupFirst());

		//显示对话框
		if (p.showDialog(host.getFrame())) {
			// The table's settings change only when the dialog is confirmed. Until then the new
			// table keeps its defaults.
			// the panel gives null for an axis without groups
			ct.setColumnFields(p.getColumnGroups() != null ? p.getColumnGroups() : new Vector());
			// A null group list from the panel becomes an empty Vector, so the table gets an empty
			// list instead of null.
			ct.setRowFields(p.getRowGroups() != null ? p.getRowGroups() : new Vector());
			ct.setGroupCalcs(p.getGroupCalcs());

			ct.setTopSummary(p.isTopSummary());
			ct.setLeftSummary(p.isLeftSummary());

			//如果全部合并
			ct.setMergeColumnHeaderCells(CrossTabPanel.isMultiSelect());
			//合并行头
			ct.setMergeRowHeaderCells(CrossTabPanel.isCollapsed());

			// The table refers to its data by the reader's name, the same name declared in the
			// document below.
			ct.setReaderVariable(reader.getName());

			ZReportDocument doc = host.getReportPanel().getDocument();

			//在document中定义
			doc.declareVariable(reader.getName(), reader);

			// Building comes after every setting and the declaration, using the panel's
			// flow-layout choice.
			CrossTabBuilder.buildCrossTab(ct, p.isFlowLayout());

			host.getReportPanel().getPanel().setSelection((Object) ct);
		}
	}

	static Class crossTabClass;

	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class surfaces as an error, so the constructor needs no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
