/*
 * Creates temporary files in one directory and names each one as the directory's name, a slash and
 * the file name.
 */
package com.alsatec.designer;

import com.alsatec.core.ZFileFactory;

import java.io.File;
import java.io.IOException;

public class DirectoryFileFactory implements ZFileFactory {

	File directory;

	/**
	 * @param directory the site to store these file. not null.
	 */
	public DirectoryFileFactory(File directory) {
		super();

		this.directory = directory;
	}

	public File createTempFile(String prefix, String suffix) {
		File f = null;
		try {
			if (!directory.exists())
				directory.mkdir();

			// If creation throws IOException, for example when mkdir could not make the directory,
			// null is returned.
			f = File.createTempFile(prefix, suffix, directory);
		} catch (IOException e) {

		}
		return f;
	}

	public String register(File file) {
		return this.directory.getName() + "/" + file.getName();
	}
}
