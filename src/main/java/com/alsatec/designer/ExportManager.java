/*
 * Asks for a target file with a chooser that is built once and reused, and maps the chosen filter
 * to an export format. The export then runs on a background thread while ExportDialog is shown.
 * Results go back to the event thread through invokeLater: success calls showResult, and failure
 * hides the dialog and shows the error text. A previewer without pages returns before any window
 * opens.
 */
package com.alsatec.designer;

import com.alsatec.core.ZUtil;
import com.alsatec.core.view.PrintableView;
import com.alsatec.swing.ErrorDialogs;
import com.alsatec.swing.ExtensionFileFilter;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Exports the pages of a preview to a file: the chooser's filter names the format, the export
 * runs while ExportDialog shows its progress.
 */
public final class ExportManager {

	// file extension and the format of ReportExporter it gives
	static final String[][] FORMATS = { { "html", "dhtml" }, { "pdf", "pdf" }, { "xls", "xls" },
			{ "rtf", "rtf" }, { "csv", "csv" } };

	private static ExportManager instance;

	private JFileChooser chooser;

	public static ExportManager getInstance() {
		if (instance == null)
			instance = new ExportManager();
		return instance;
	}

	public void export(Frame owner, ZReportPreviewer previewer) {
		final PrintableView[] pages = previewer.getPages();
		if (pages.length == 0)
			return;
		JFileChooser fc = getChooser();
		if (fc.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION)
			return;
		final File file = ((ExtensionFileFilter) fc.getFileFilter()).ensureExtension(fc.getSelectedFile());
		// Filters were added in FORMATS order with the accept-all filter turned off, so a filter's
		// position is its FORMATS row. Choosing *.pdf gives row 1 and format pdf.
		final String format = FORMATS[Arrays.asList(fc.getChoosableFileFilters()).indexOf(fc.getFileFilter())][1];
		final ExportDialog dialog = new ExportDialog(owner, file);
		final ZReportPreviewer source = previewer;
		// pages, file, format, dialog and source are final so the thread's run method can read
		// them.
		new Thread("export") {
			public void run() {
				try {
					if (format.equals("dhtml")) {
						// images go beside the page, into <file>.tmp
						ReportExporter.exportWriterToFile(pages, file.getAbsoluteFile(), source.getCellFormatCache());
					} else {
						OutputStream out = new FileOutputStream(file);
						ReportExporter.exportByName(pages, out, format, source.getCellFormatCache());
						out.close();
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dialog.showResult();
						}
					});
				} catch (final Exception e) {
					ZUtil.debug("ExportManager", e);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dialog.setVisible(false);
							ErrorDialogs.showError(dialog.getOwner(), ZUtil.toString(e));
						}
					});
				}
			}
		}.start();
		// The dialog is shown after the thread starts. The thread touches the dialog only through
		// invokeLater.
		dialog.setVisible(true);
	}

	private JFileChooser getChooser() {
		if (chooser == null) {
			// Kept in the field, so the next export opens in the last folder with the last filter
			// still chosen.
			chooser = new JFileChooser(System.getProperty("user.dir"));
			chooser.setAcceptAllFileFilterUsed(false);
			for (int i = 0; i < FORMATS.length; i++) {
				FileFilter filter = new ExtensionFileFilter(new String[] { FORMATS[i][0] }, "*." + FORMATS[i][0]);
				chooser.addChoosableFileFilter(filter);
			}
			// Starts on the first format, html.
			chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
		}
		return chooser;
	}
}
