/*
 * Modal dialog that lets the user pick an image source from one of three tabs (a browsed file, a
 * typed URL, or a preset name) and returns it as a ZImageReader. editImage preloads the tab and
 * field matching an existing reader, then blocks in show() until a button hides the dialog. OK
 * records the confirmed flag and the active tab index, and buildReader maps that index back to a
 * reader type. For the file tab, the browse handler keeps the file's Base64-encoded bytes in
 * imagePath, and buildReader uses those bytes rather than the path text.
 */
package com.alsatec.designer.data;

import com.alsatec.core.Base64Util;
import com.alsatec.core.ZMessages;
import com.alsatec.data.rs.sql.ZImageReader;
import com.alsatec.swing.ZImageFileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public final class CustomImageDialog extends JDialog {

	/**
	 * Holds Base64 image content, not a path; it is set by browseFile or preloaded by editImage,
	 * and it keeps its value across calls on the same instance.
	 */
	String imagePath;

	JTabbedPane tabs;

	JTextField pathField;

	private JTextField urlField;

	private JComboBox presetCombo;

	/**
	 * Tab index captured when OK is pressed: 0 means file, 1 means URL, and any other value means
	 * preset.
	 */
	int selectedTab = 0;
	
	/**
	 * Only the OK handler sets this true, and editImage resets it before each show, so Cancel or
	 * closing the window returns null.
	 */
	protected boolean confirmed;

	public CustomImageDialog(Frame f, String[] presetNames) {
		super(f, ZMessages.getString("ZCustomImageDialog.0"), true); //$NON-NLS-1$

		// A null preset list becomes an empty array so the combo can still be built, leaving the
		// preset tab with no choices.
		if (presetNames == null) {
			presetNames = new String[] {};
		}

		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

		JLabel label;
		label = new JLabel(ZMessages.getString("ZCustomImageDialog.1")); //$NON-NLS-1$
		label.setPreferredSize(new Dimension(60, 27));

		filePanel.add(label);

		pathField = new JTextField();
		pathField.setPreferredSize(new Dimension(250, 24));

		filePanel.add(pathField);

		JButton browseFile = new JButton("..."); //$NON-NLS-1$
		browseFile.setPreferredSize(new Dimension(24, 24));

		filePanel.add(browseFile);

		JPanel urlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

		label = new JLabel(ZMessages.getString("ZCustomImageDialog.3")); //$NON-NLS-1$
		label.setPreferredSize(new Dimension(60, 24));

		urlPanel.add(label);

		urlField = new JTextField();
		urlField.setPreferredSize(new Dimension(250, 24));

		urlPanel.add(urlField);

		this.presetCombo = new JComboBox(presetNames);

		filePanel.setBorder(BorderFactory.createEmptyBorder(35, 25, 30, 25));
		urlPanel.setBorder(BorderFactory.createEmptyBorder(35, 25, 30, 25));

		// Tab order must match the reader type values, because editImage selects a tab by passing
		// reader.getType() straight to setSelectedIndex.
		tabs = new JTabbedPane();
		tabs.add(ZMessages.getString("ZCustomImageDialog.11"), filePanel); //$NON-NLS-1$
		tabs.add(ZMessages.getString("ZCustomImageDialog.12"), urlPanel); //$NON-NLS-1$

		JPanel pre = new JPanel();
		pre.add(new JLabel(ZMessages.getString("ZCustomImageDialog.6"))); //$NON-NLS-1$

		presetCombo.setPreferredSize(new Dimension(250, 25));
		pre.add(presetCombo);

		pre.setBorder(BorderFactory.createEmptyBorder(35, 25, 30, 25));

		tabs.add(ZMessages.getString("ZCustomImageDialog.7"), pre); //$NON-NLS-1$

		tabs.setBorder(BorderFactory.createEmptyBorder(20, 20, 5, 20));

		this.getContentPane().add(tabs, BorderLayout.CENTER);

		// 按钮区
		JPanel buttonPanel = new JPanel();

		FlowLayout flowLayout = new FlowLayout();
		buttonPanel.setLayout(flowLayout);
		flowLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setPreferredSize(new Dimension(377, 50));
		buttonPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 20)));
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// 确定或取消按钮
		JButton btnOk = new JButton();
		btnOk.setText(ZMessages.getString("ZCustomImageDialog.8")); //$NON-NLS-1$
		btnOk.setVisible(true);
		btnOk.setPreferredSize(new Dimension(63, 28));

		JButton btnCancel = new JButton();

		buttonPanel.add(btnOk);
		btnCancel.setText(ZMessages.getString("ZCustomImageDialog.9")); //$NON-NLS-1$
		buttonPanel.add(btnCancel);

		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		btnOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The tab is read here, before hiding, so buildReader knows which source the user
				// confirmed.
				confirmed = true;
				selectedTab = tabs.getSelectedIndex();

				hide();
			}
		});

		btnCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				hide();
			}
		});

		browseFile.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				browseFile();
			}
		});

		pack();
		// The fixed size replaces the size that pack() computed.
		setSize(440, 230);
		setLocationRelativeTo(f);
	}

	/**
	 * With no reader to preload, the fields keep whatever a previous call on this dialog left in
	 * them.
	 */
	public final ZImageReader chooseImage() {
		return editImage(null);
	}

	private ZImageReader buildReader() {
		// For the file tab the reader gets the encoded bytes in imagePath, so a path typed by hand
		// into pathField is ignored.
		if (selectedTab == 0) {
			return new ZImageReader(this.imagePath, ZImageReader.BASE64);
		} else if (selectedTab == 1) {
			return new ZImageReader(this.urlField.getText(), ZImageReader.URL);
		} else {
			return new ZImageReader((String) this.presetCombo.getSelectedItem(), ZImageReader.FIELD);
		}
	}

	protected final void browseFile() {
		ZImageFileChooser chooser;
		if ((chooser = ZImageFileChooser.getInstance(this)).showChooser()) {
			File selected = chooser.getSelectedFile();

			FileInputStream input = null;
			try {
				input = new FileInputStream(selected);
				// The buffer is sized from available() and filled by a single read call.
				byte[] bytes = new byte[input.available()];
				input.read(bytes);

				new ImageIcon(selected.getAbsolutePath());

				// The encoded bytes, not the path, are what buildReader later passes as BASE64
				// content.
				this.imagePath = Base64Util.encodeBase64(bytes);

				// The path is shown only for display; if reading fails, neither imagePath nor this
				// field changes.
				this.pathField.setText(selected.getAbsolutePath());
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	public final ZImageReader editImage(ZImageReader reader) {
		confirmed = false;
		
		if (reader != null) {
			this.tabs.setSelectedIndex(reader.getType());

			// The file tab keeps the reader's encoded bytes until another file is browsed.
			if (reader.getType() == ZImageReader.BASE64) {
				// No file path is known for preloaded bytes, so pathField keeps its earlier text
				// while imagePath holds the content.
				this.imagePath = reader.getContent();
			} else if (reader.getType() == ZImageReader.URL) {
				this.urlField.setText(reader.getContent());
			} else if (reader.getType() == ZImageReader.FIELD) {
				this.presetCombo.setSelectedItem(reader.getContent());
			}
		}

		// Because the dialog is modal, show() returns only after OK, Cancel or a window close
		// hides it.
		show();

		if (confirmed) {
			return buildReader();
		}

		return null;
	}
}
