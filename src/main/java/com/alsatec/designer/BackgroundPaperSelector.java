/*
 * A panel where the user picks a background image file and types a page width and height in
 * millimetres. chooseImage reads the chosen file's bytes into backgroundBytes and shows a scaled
 * preview. saveSettings later writes a PageFormat built from the two fields, plus those bytes,
 * into a ReportProperties. The width and height text is parsed and converted to screen pixels only
 * when saveSettings runs, so edits before that call are all that count.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.styler.ReportProperties;
import com.alsatec.swing.ZImageFileChooser;
import com.alsatec.swing.ImageLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class BackgroundPaperSelector extends JPanel {

	/**
	 * Page width in millimetres as typed; it is parsed only when createPageFormat runs.
	 */
	JTextField widthField = new JTextField();

	JTextField heightField = new JTextField();

	private ImageLabel imagePreview;

	/**
	 * Raw contents of the last image file that was read successfully; it stays null until an image
	 * is chosen.
	 */
	byte[] backgroundBytes;

	public BackgroundPaperSelector() {
		super(new BorderLayout());

		initComponents();

	}

	private void initComponents() {
		imagePreview = new ImageLabel();

		JPanel presetPanel = new JPanel(new BorderLayout());

		presetPanel.add(this.imagePreview, BorderLayout.CENTER);

		JButton chooseBtnButton = new JButton(ZMessages
				.getString("ZBackgroundPaperSelector.1"));
		chooseBtnButton.setMargin(new Insets(0, 0, 0, 0));

		chooseBtnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseImage();
			}
		});

		presetPanel.add(imagePreview, BorderLayout.CENTER);

		add(presetPanel, BorderLayout.CENTER);

		JPanel settingPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		JLabel reportNameLabel = new JLabel(ZMessages
				.getString("ZBackgroundPaperSelector.2"));
		reportNameLabel.setPreferredSize(new Dimension(40, 22));
		settingPanel.add(reportNameLabel, gc);

		// REMAINDER ends the grid row after the width field, so the height label and field start a
		// second row; gridwidth goes back to 1 for them.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		settingPanel.add(this.widthField, gc);
		gc.gridwidth = 1;
		widthField.setPreferredSize(new Dimension(80, 22));

		JLabel jLabel1 = new JLabel(ZMessages
				.getString("ZBackgroundPaperSelector.3"));
		jLabel1.setPreferredSize(new Dimension(40, 22));
		settingPanel.add(jLabel1, gc);

		settingPanel.add(heightField, gc);
		heightField.setPreferredSize(new Dimension(80, 22));

		settingPanel
				.setBorder(BorderFactory.createTitledBorder(ZMessages
						.getString("ZBackgroundPaperSelector.4")));

		JPanel tool = new JPanel();
		tool.add(settingPanel);
		tool.add(chooseBtnButton);
		chooseBtnButton.setPreferredSize(new Dimension(126, 22));
		// Fixed width of 150 for the EAST column; the height of 0 lets BorderLayout stretch it to
		// the panel height.
		tool.setPreferredSize(new Dimension(150, 0));
		add(tool, BorderLayout.EAST);
	}

	protected final void chooseImage() {

		ZImageFileChooser fileChooser = ZImageFileChooser.getInstance(this);

		if (fileChooser.showChooser()) {
			File selectedFile = fileChooser.getSelectedFile();
			try {
				// Cleared first so that a failed read leaves no bytes from an earlier image
				// behind.
				backgroundBytes = null;
				ImageIcon imageIcon = new ImageIcon(selectedFile
						.getAbsolutePath());

				FileInputStream fis = new FileInputStream(selectedFile);
				try {
					byte[] bytes = new byte[fis.available()];
					fis.read(bytes);
					backgroundBytes = bytes;
				} finally {
					fis.close();
				}

				// Reached only after the bytes were read; any exception before this skips the
				// preview update and is only printed.
				this.imagePreview.setScaledIcon(imageIcon);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * page.format is written on every call, but raw.icon is written only when an image has been
	 * read.
	 */
	public final void saveSettings(ReportProperties settings) {

		settings.setProperty("page.format", createPageFormat());

		if (backgroundBytes != null) {
			settings.setProperty("raw.icon", backgroundBytes);
		}

	}

	private PageFormat createPageFormat() {
		PageFormat pf = new PageFormat();

		// Example: at 96 dpi pixelsPerMm is about 3.78, so typing 210 gives (int)(3.78 * 210) =
		// 793 pixels.
		int width = toPixels(widthField.getText());
		int height = toPixels(heightField.getText());
		pf.setOrientation(PageFormat.PORTRAIT);
		Paper paper = new Paper();
		// The imageable area covers the whole paper, so the page has no margins.
		paper.setImageableArea(0, 0, width, height);
		paper.setSize(width, height);
		pf.setPaper(paper);

		return pf;
	}

	public final static int screenResolution = Toolkit.getDefaultToolkit()
			.getScreenResolution();

	/**
	 * Screen pixels per millimetre, since an inch is 25.4 mm; it is fixed once when the class is
	 * loaded.
	 */
	public final static double pixelsPerMm = screenResolution / 25.4;

	/**
	 * Empty or non-numeric text yields 0 instead of throwing, which gives a zero-sized paper.
	 */
	private static int toPixels(String numberAsString) {
		try {
			return toPixels(Double.parseDouble(numberAsString));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The cast truncates toward zero, so fractions of a pixel are dropped; for example, 1 mm at 96
	 * dpi gives 3.
	 */
	private static int toPixels(double numberAsDouble) {
		try {
			return (int) (pixelsPerMm * numberAsDouble);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
