package com.alsatec.swing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files with one of the given extensions (without dot, any case).
 */
public class ExtensionFileFilter extends FileFilter {
	String[] extensions;
	String description;

	public ExtensionFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory() || hasExtension(f);
	}

	private boolean hasExtension(File f) {
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (name.endsWith("." + extensions[i].toLowerCase()))
				return true;
		}
		return false;
	}

	/**
	 * Appends the first extension when the file has none of them; null stays null.
	 */
	public File ensureExtension(File f) {
		if (f == null || hasExtension(f))
			return f;
		return new File(f.getPath() + "." + extensions[0]);
	}

	public String getDescription() {
		return description;
	}
}
