/*
 * Shows a modal preview of the rows a ZRowsReader yields, in a ReaderTable, with toolbar buttons
 * to stop or restart loading and to export the rows to a file. The reader given to setReader is
 * loaded when the window opens, so setReader must come before show. The table reports progress
 * back through stateChanged. That keeps the row count label, and the enabled state of the refresh
 * and stop buttons, in step with loading. The bottom button hides the dialog, after which show
 * cancels any load still running.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.swing.ErrorDialogs;
import com.alsatec.swing.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class RowSetPreviewDialog extends JDialog implements ChangeListener {

	/**
	 * Package-visible, so code in this package can reach the table; the table does the loading,
	 * cancelling and CSV writing.
	 */
	ReaderTable previewTable;

	private JButton refreshButton;

	private JButton stopButton;

	private JLabel statusLabel;

	/**
	 * Stays null until setReader is called; with a null reader the window opens with nothing
	 * loaded.
	 */
	private ZRowsReader reader;

	/**
	 * Shared by every dialog instance and created together with fileChooser on the first export,
	 * so the chooser keeps its folder between exports.
	 */
	private static ExtensionFileFilter csvFilter;

	private static JFileChooser fileChooser;

	public RowSetPreviewDialog(final Frame frame, final String title) {
		super(frame, title, true);

		buildUi();

		setLocationRelativeTo(frame);

		addWindowListener(new WindowListener() {

			public void windowActivated(final WindowEvent e) {
			}

			public void windowClosed(final WindowEvent e) {
			}

			public void windowClosing(final WindowEvent e) {
			}

			public void windowDeactivated(final WindowEvent e) {
			}

			public void windowDeiconified(final WindowEvent e) {
			}

			public void windowIconified(final WindowEvent e) {
			}

			// AWT sends windowOpened only the first time the window becomes visible, so a reader
			// must be set before the first show to be loaded here.
			public void windowOpened(final WindowEvent e) {
				if (reader != null) {
					previewTable.load(reader);
				}
			}
		});
	}

	private void buildUi() {
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JToolBar toolBar = new JToolBar();

		refreshButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/refresh.gif")); //$NON-NLS-1$
		stopButton = new JButton(ZUtil.getIcon("/com/alsatec/icons/stop.gif")); //$NON-NLS-1$

		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				stop();
			}
		});

		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				refresh();
			}
		});

		stopButton.setPreferredSize(new Dimension(25, 25));
		refreshButton.setPreferredSize(new Dimension(25, 25));
		statusLabel = new JLabel();
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		statusLabel.setPreferredSize(new Dimension(200, 25));
		toolBar.add(stopButton);

		toolBar.add(refreshButton);

		JButton exportCsv = new JButton("导出成csv"); //$NON-NLS-1$
		toolBar.add(exportCsv);
		exportCsv.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				exportCsv();
			}
		});
		
		toolBar.add(Box.createHorizontalStrut(280));
		toolBar.add(statusLabel);

		previewTable = new ReaderTable();

		// The dialog listens to its own table; stateChanged maps each event onto the controls.
		previewTable.setListener(this);

		topPanel.add(toolBar);
		(getContentPane()).add(new JScrollPane(previewTable), BorderLayout.CENTER);
		(getContentPane()).add(topPanel, BorderLayout.NORTH);
		((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

		JButton okButton = new JButton(ZMessages.getString("ZCustomParameterDialog.13")); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Hiding a modal dialog returns control to the caller blocked in show.
				RowSetPreviewDialog.this.hide();
			}
		});
		bottomPanel.add(okButton);
		(getContentPane()).add(bottomPanel, BorderLayout.SOUTH);

		this.pack();
		// The size is forced after pack, so pack only serves to lay out the children.
		setSize(new Dimension(500, 450));

	}

	protected final void exportCsv() {
		// The chooser offers only the one filter, since the accept-all filter is turned off.
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);

			csvFilter = new ExtensionFileFilter(new String[] { "txt" }, "Csv文件"); //$NON-NLS-1$  //$NON-NLS-2$
			fileChooser.addChoosableFileFilter(csvFilter);
		}

		if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File file = null;
		// Only a non-null file from ensureExtension is written. Success and failure each end in a
		// message dialog, and the error dialog shows the exception message.
		if ((file = csvFilter.ensureExtension(fileChooser.getSelectedFile())) != null) {
			try {
				previewTable.exportCsv(file);
				ErrorDialogs.showMessage(this, "提示", "导出成功.");
			} catch (Exception e) {
				ErrorDialogs.showError(this, e.getMessage());
			}
		}
	}

	protected final void refresh() {
		previewTable.reload();
		// Stop is re-enabled at once rather than waiting for the table's start event.
		stopButton.setEnabled(true);
	}

	protected final void stop() {
		previewTable.cancel();
	}

	public final void setReader(final ZRowsReader reader) {
		this.reader = reader;
	}

	public final void show() {
		// The dialog is modal, so super.show blocks until it is hidden; the cancel that follows
		// stops a load still running after the user closes it.
		super.show();
		previewTable.cancel();
	}

	/**
	 * Events are matched by identity against the table's shared constants. A row-added event only
	 * updates the count; for example, after 120 rows the label reads the message text followed by
	 * 120. A start event locks refresh and frees stop, and any other event does the reverse.
	 */
	public final void stateChanged(final ChangeEvent e) {
		if (e == ReaderTable.EVENT_ROW_ADDED) {
			statusLabel.setText(ZMessages.getString("ZRowSetPreview.2") + previewTable.getRowCount()); //$NON-NLS-1$

			repaint();

			return;
		}

		if (e == ReaderTable.EVENT_START) {
			refreshButton.setEnabled(false);
			stopButton.setEnabled(true);
		} else {
			refreshButton.setEnabled(true);
			stopButton.setEnabled(false);
		}
	}

}
