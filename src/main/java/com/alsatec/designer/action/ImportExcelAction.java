package com.alsatec.designer.action;

import com.alsatec.designer.DesignerFrame;
import com.alsatec.excel.WorkbookPanel;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This action imports an excel file.
 */
public final class ImportExcelAction extends DesignerAction {
	/**
	 * One chooser is shared by all instances, so it keeps its current directory between uses.
	 */
	static JFileChooser fileChooser;

	public ImportExcelAction(DesignerFrame host) {
		super(host, "导入excel", loadIcon("/com/alsatec/icons/excel.gif")); //$NON-NLS-2$ //$NON-NLS-1$
	}

	/**
	 * Lets the user choose an excel file and shows it.
	 * @param e
	 */
	public final void actionPerformed(ActionEvent e) {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			// Only the excel filter is offered; there is no "all files" choice.
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addChoosableFileFilter(WorkbookPanel.excelFilter);
		}

		int option = fileChooser.showOpenDialog(host.getFrame());
		File file = fileChooser.getSelectedFile();
		// Both approval and a selected file are required.
		if (option == JFileChooser.APPROVE_OPTION && file != null) {
			try {
				WorkbookPanel workbook = new WorkbookPanel(file);
				workbook.showDialog(host.getFrame());

			} catch (Exception e1) {
				// Failures are printed and the user is shown a message.
				e1.printStackTrace();
				JOptionPane.showMessageDialog(host.getFrame(), "无法导入excel文件: " + file.getName() + "\n" + e1, //$NON-NLS-1$ //$NON-NLS-2$
						"导入excel", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			}
		}
	}
}
