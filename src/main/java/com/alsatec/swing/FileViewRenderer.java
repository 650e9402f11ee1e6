package com.alsatec.swing;

import java.awt.Image;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * Shows image files (jpg, gif, png) in a file chooser with a 16 x 16 thumbnail as their icon;
 * other files keep the look and feel's icon.
 */
public class FileViewRenderer extends FileView {

	public Icon getIcon(File f) {
		String ext = ZImageFileChooser.getExtension(f);
		if (f.isDirectory() || !(ZImageFileChooser.EXT_JPG.equals(ext) || ZImageFileChooser.EXT_GIF.equals(ext)
				|| "png".equals(ext)))
			return null;
		Image image = new ImageIcon(f.getPath()).getImage();
		return new ImageIcon(image.getScaledInstance(16, 16, Image.SCALE_FAST));
	}
}
