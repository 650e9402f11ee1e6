/*
 * Shows a modal export-progress dialog with a spinner and a status line. Its buttons stay disabled
 * until showResult stops the spinner and reports the output file name. openOutput hides the
 * dialog, turns the file path into a file URL, and hands it to the system shell to open.
 */
package com.alsatec.designer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class ExportDialog extends JDialog {

	private SpinnerComponent progressPanel = new SpinnerComponent();

	private JButton okButton;

	private JButton openButton;

	private JLabel statusLabel;

	File outputFile;

	public ExportDialog(Frame owner, File outputFile) {
		super(owner, "导出", true);

		Container container = getContentPane();

		JPanel panel = new JPanel(new BorderLayout());

		// 第一行显示转轮 程序状态，有提示
		panel.add(progressPanel, BorderLayout.WEST);

		statusLabel = new JLabel("正在导出......");

		panel.add(statusLabel, BorderLayout.CENTER);

		Border etchedBevelBorder = BorderFactory.createEtchedBorder();

		panel.setBorder(etchedBevelBorder);
		container.add(panel, BorderLayout.CENTER);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		openButton = new JButton("打开导出文件");

		openButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				openOutput();
			}

		});
		buttonsPanel.add(openButton);

		okButton = new JButton("确定");
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				ExportDialog.this.hide();

			}

		});

		buttonsPanel.add(openButton);

		buttonsPanel.add(okButton);

		container.add(buttonsPanel, BorderLayout.SOUTH);

		setSize(350, 200);
		// The buttons are disabled so the dialog can only be closed or the file opened once
		// showResult has run.
		okButton.setEnabled(false);
		openButton.setEnabled(false);

		this.outputFile = outputFile;

		this.setLocationRelativeTo(owner);

	}

	public final void showResult() {
		progressPanel.stop();
		statusLabel.setText("报表成功导出到: " + outputFile.getName());
		okButton.setEnabled(true);
		openButton.setEnabled(true);
	}

	public final void openOutput() {
		this.hide();
		Runtime run = null;
		// Builds a file URL, for example "C:\My Reports\a.xls" becomes
		// "file:/C:/My%20Reports/a.xls". Percent, hash, ampersand and space are escaped.
		String url = "file:/" + outputFile.getAbsolutePath();

		String path = url.replace('\\', '/');
		// The percent sign is escaped first. If it were replaced later, the "%23" produced for a
		// hash would become "%2523".
		path = path.replace("%", "%25").replace("#", "%23").replace("&", "%26");

		if (path.indexOf(' ') != -1) {
			path = path.replaceAll(" ", "%20");
		}

		// The URL is passed to "cmd.exe /C start", which opens it with the handler associated with
		// the file type. Any failure to launch is only printed.
		String[] command = new String[] { "cmd.exe", "/C", "start", path };

		try {
			run = Runtime.getRuntime();
			run.exec(command);
		}

		catch (IOException ee) {
			ee.printStackTrace();
		}
	}
}
