/*
 * Previews the image file chosen in a file chooser. It registers itself as the chooser's property
 * listener and records each newly selected file; while the panel is showing and preview is
 * enabled, it loads that file as an ImageIcon and passes it to an ImageLabel that scales it to
 * fit.
 */
package com.alsatec.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * FilePreviewPanel is a panel to preview the image file.
 */
final class FilePreviewPanel extends JPanel implements PropertyChangeListener {
	File selectedFile = null;
	ImageLabel preview = new ImageLabel();
	boolean previewEnabled = true;

	public FilePreviewPanel(JFileChooser fc) {
		this.setPreferredSize(new Dimension(150, 50));
		fc.addPropertyChangeListener(this);
		this.setLayout(new BorderLayout());
		addPreview();
	}

	private void addPreview() {
		this.add(preview, BorderLayout.CENTER);
	}

	public boolean isPreviewEnabled() {
		return previewEnabled;
	}

	// when disabled, selected files are not loaded
	public void setPreviewEnabled(boolean enabled) {
		previewEnabled = enabled;
	}

	private void updatePreview() {
		if (selectedFile == null || !previewEnabled) {
			return;
		}

		ImageIcon icon = new ImageIcon(selectedFile.getPath());
		preview.setScaledIcon(icon);
		preview.repaint();
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		if (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
			selectedFile = (File) e.getNewValue();

			// A file selected while the panel is hidden is recorded but not loaded, and appears
			// only after the next selection change.
			if (isShowing()) {
				updatePreview();
				preview.repaint();
			}
		}
	}

}
