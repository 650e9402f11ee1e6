/*
 * Wraps a JFileChooser with a custom file view and a preview accessory for picking image files,
 * with one shared copy reachable through getInstance. showChooser opens the dialog and stores the
 * approved file, which getSelectedFile then returns.
 */
package com.alsatec.swing;

import com.alsatec.core.ZMessages;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class ZImageFileChooser {
	private static ZImageFileChooser instance;

	private static String dialogTitle = ZMessages
			.getString("ZImageFileChooser.0"); //$NON-NLS-1$

	public static final String FILTER_DESCRIPTION = ZMessages
			.getString("ZImageFileChooser.1"); //$NON-NLS-1$
	public static final String EXT_JPG = "jpg";
	public static final String EXT_GIF = "gif";
	public static final String EXT_TIFF = "tiff";
	public static final String EXT_TIF = "tif";

	private JFileChooser chooser = new JFileChooser();
	private File selectedFile;
	private int lastResult;
	private Component parent;
	FilePreviewPanel accessory;

	public ZImageFileChooser(Component parent) {
		super();

		chooser.setFileView(new FileViewRenderer());
		accessory = new FilePreviewPanel(
				this.chooser);
		this.chooser.setAccessory(accessory);
		this.parent = parent;
	}

	/**
	 * Example: "photo.JPG" gives "jpg"; ".hidden" (dot at index 0) and "name." (dot last) give
	 * null.
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1)
			ext = s.substring(i + 1).toLowerCase();
		return ext;
	}

	public boolean isPreviewEnabled() {
		return this.accessory.isPreviewEnabled();
	}

	public void setPreviewEnabled(boolean b) {
		this.accessory.setPreviewEnabled(b);
	}

	/**
	 * The parent is used only when the shared copy is first created; later calls ignore it.
	 */
	public static ZImageFileChooser getInstance(Component parent) {
		if (instance == null)
			instance = new ZImageFileChooser(parent);
		return instance;
	}

	public static void main(String[] args) {
		ZImageFileChooser bar = getInstance(null);

		bar.showChooser();

	}

	/**
	 * @return true if a file was approved.
	 */
	public boolean showChooser() {
		boolean ok = false;
		// On cancel, selectedFile keeps the file from any earlier approved choice.
		if (chooser.showDialog(parent, "确定") == JFileChooser.APPROVE_OPTION) {
			selectedFile = chooser.getSelectedFile();
			ok = true;
		}

		return ok;
	}

	/**
	 * @return Returns the selected file.
	 */
	public File getSelectedFile() {
		return this.selectedFile;
	}
}
