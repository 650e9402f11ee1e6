/*
 * Base for actions on a report panel: the one given at construction or, when that is null, the
 * current view's panel.
 */
package com.alsatec.designer.action;

import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportPanel;

import javax.swing.Icon;

public abstract class EditorAction extends DesignerAction {
	ReportPanel editor;

	public EditorAction(DesignerFrame host, ReportPanel editor, String text, Icon icon) {
		super(host, text, icon);
		this.editor = editor;
	}

	public final ReportPanel getEditor() {
		if (editor != null)
			return editor;
		//如果editor没有设置，从当前视图中提取editor
		return getView().getPanel();
	}
}
