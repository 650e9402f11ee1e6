/*
 * Opens an .xls file with the jxl library and shows each sheet as an editable tab, with one
 * toolbar shared by all tabs. For every sheet of a writable copy of the workbook, the constructor
 * stacks a SheetGridAdapter, a TableEditPanel and a SheetScrollPane into a tab. Selecting a tab
 * refreshes that sheet and binds the shared buttons to it. showDialog puts the panel into a
 * non-modal window titled with the file path.
 */
package com.alsatec.excel;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.SquareButton;
import com.alsatec.swing.EmptyIcon;
import com.alsatec.swing.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public final class WorkbookPanel extends JPanel {

	public static ExtensionFileFilter excelFilter = new ExtensionFileFilter(new String[] {
			"xls", }, ZMessages.getString("ZExportPanel.a"));

	JButton[] toolButtons;

	private JTabbedPane tabs;

	private File file;

	public WorkbookPanel(File file) throws Exception {

		super(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10, 10, 10, 10);
		// The toolbar must exist before selectSheet runs below, because selectSheet binds
		// toolButtons to the selected sheet.
		this.add(createToolBar(), constraints);

		Workbook book;
		WritableWorkbook copy;

		try {
			OutputStream os = new NullOutputStream();
			book = Workbook.getWorkbook(file);

			// The writable copy supplies the WritableSheet objects that the adapters edit; it is
			// created over a NullOutputStream, not over a file.
			copy = Workbook.createWorkbook(os, book);

			tabs = new JTabbedPane();

			tabs.setTabPlacement(javax.swing.SwingConstants.BOTTOM);

			Icon icon = new EmptyIcon(1, 25);

			for (int i = 0; i < copy.getNumberOfSheets(); i++) {

				WritableSheet sheet = copy.getSheet(i);

				SheetGridAdapter model = new SheetGridAdapter(copy, sheet);

				TableEditPanel sheetEditPanel = new TableEditPanel(model);

				SheetScrollPane scrollPanel = new SheetScrollPane(sheetEditPanel);

				tabs.addTab(sheet.getName(), icon, scrollPanel);

			}

			constraints.weighty = 1;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(0, 10, 5, 10);

			this.add(tabs, constraints);

			// Registered only after all tabs have been added, so building the tabs does not call
			// selectSheet.
			tabs.addChangeListener(new ChangeListener() {

				public final void stateChanged(ChangeEvent e) {

					selectSheet(tabs.getSelectedIndex());
				}

			});

			// 默认显示第一个sheet
			selectSheet(0);

		} catch (BiffException e) {
			// Load failures are rethrown to the caller.
			throw e;
		} catch (IndexOutOfBoundsException e) {
			// With no sheets, selectSheet(0) throws an index error; it is printed here and the
			// constructor goes on.
			e.printStackTrace();
		} catch (IOException e) {
			throw e;
		}

		// Set only once loading gets past the catches; showDialog reads it for the window title.
		this.file = file;

	}

	private void selectSheet(int i) {

		// Every tab component is a SheetScrollPane added in the constructor, so this cast holds.
		SheetScrollPane scrollPane = (SheetScrollPane) this.tabs.getComponent(i);
		scrollPane.sheet.refresh();
		scrollPane.setButtons(toolButtons);
	}

	public final void showDialog(Frame designer) {

		JDialog dialog = new JDialog(designer, file.getAbsolutePath(), false);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setSize(new Dimension(500, 500));
		dialog.setLocationRelativeTo(designer);
		dialog.show();
	}

	private JToolBar createToolBar() {

		JToolBar tbar = new JToolBar();

		// 表格工具栏
		SquareButton printBtn = new SquareButton();
		SquareButton undoBtn = new SquareButton();
		SquareButton redoBtn = new SquareButton();

		SquareButton leftBtn = new SquareButton();
		SquareButton midBtn = new SquareButton();
		SquareButton revertBtn = new SquareButton();

		tbar.add(printBtn);
		tbar.add(undoBtn);
		tbar.add(Box.createHorizontalStrut(15));
		tbar.add(redoBtn);
		tbar.add(leftBtn);
		tbar.add(midBtn);
		tbar.add(revertBtn);

		// Each sheet's bindButtons receives the buttons in this order.
		this.toolButtons = new JButton[] {
				printBtn, undoBtn, redoBtn, leftBtn, midBtn, revertBtn, };

		return tbar;
	}

}
