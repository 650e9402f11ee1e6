package com.alsatec.designer.action;

import com.alsatec.component.ZImage;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZVariableManager;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZImageReader;
import com.alsatec.designer.CompletionNotifier;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.data.CustomImageDialog;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * This <code>DesignerAction</code> implementation is responsible for creating
 * new image component.
 */
public final class InsertImageAction extends DesignerAction {

	/**
	 * Defines a DesignerAction used to creating image component.
	 * @param host host frame.
	 */
	public InsertImageAction(DesignerFrame host) {
		super(host, ZMessages.getString("ZInsertImageAction.0"), loadIcon("/com/alsatec/icons/image.gif")); //$NON-NLS-2$ //$NON-NLS-1$
		// The class is loaded once and kept in imageClass for later instances.
		putValue("user.object", imageClass != null ? imageClass : (imageClass = loadClass("com.alsatec.component.ZImage"))); //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * 组建创建状态.
	 */
	public final void actionPerformed(ActionEvent event) {

		// Requires an open document in the current report panel.
		ZVariableManager vm = host.getReportPanel().getDocument().getVariableManager();

		// 取得图片变量列表
		Iterator it = vm.getNames(16);

		// 没有图片变量时, 新建图片数据源
		if (!it.hasNext()) {

			// fields stays null when there is no master dataset, and the dialog is given null.
			String[] fields = null;
			// 提取主数据源中的字段名
			ZRowsReader master = (ZRowsReader) vm.getVariable("$$master_dataset");

			if (master != null) {
				fields = ZRowSet.getColumnNames(master);

			}

			CustomImageDialog dlg = new CustomImageDialog(host.getFrame(), fields);

			// A null reader means the user made no choice, and nothing is created.
			ZImageReader reader = dlg.chooseImage();
			if (reader != null) {

				ImageIcon image = reader.getImage(null);
				// The component is 100 by 100 when the reader gives no image.
				int width = 100, height = 100;
				if (image != null) {
					width = image.getIconWidth();
					height = image.getIconHeight();
				}

				ZImage component = new ZImage(0, 0, width, height);

				// The variable name comes from the variable manager, built with the "$image_"
				// prefix.
				String valName = vm.newName("$image_");
				component.setVariable(valName);

				// The reader is declared under the same name the component refers to, so the two
				// match.
				vm.declareVariable(valName, reader);

				// The new component goes straight to the active panel as its selection.
				host.getReportPanel().getPanel().setSelection((Object) component);
			}
		} else {
			// 使用图片变量
			// Notifies toolbox to create a new component
			CompletionNotifier completionNotifier = (CompletionNotifier) this.getValue("toolbox.target");
			// When image variables exist, the toolbox path is used instead. With no toolbox
			// target, nothing happens.
			if (completionNotifier == null)
				return;
			completionNotifier.setResult(this.getValue("user.object"));
		}

	}

	static Class imageClass;

	/**
	 * load specific class.
	 * @param className  class name
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an Error. Only the message is kept.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
