/*
 * Wraps a local file or directory as a browser tree node that carries its base name, a formatted
 * modification time and, for plain files, the byte length as text. A directory's children are read
 * from disk only on the first getChildren call. Icons come from the platform shell, falling back
 * to look-and-feel defaults.
 */
package com.alsatec.rfs.client;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import sun.awt.shell.ShellFolder;

public class FileEntry extends FileNode
{
	File file;
	/**
	 * Set after a directory's children are read, so repeated getChildren calls add them only once.
	 */
	boolean loaded;

	FileEntry(File file, String name, String modified)
	{
		super(name, modified);
		this.file = file;
	}

	FileEntry(File file, String name, String size, String modified)
	{
		super(name, size, modified, false);
		this.file = file;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	public Icon getIcon()
	{
		Icon icon = null;

		ShellFolder folder = null;
		try
		{
			folder = ShellFolder.getShellFolder(getFile());

			Image image = folder.getIcon(false);

			if (image != null)
			{
				icon = new ImageIcon(image, folder.getFolderType());
			}
			else
			{
				String iconName = isDirectory() ? "FileView.directoryIcon"
						: "FileView.fileIcon";
				icon = UIManager.getIcon(iconName);
			}
		}
		catch (FileNotFoundException e)
		{
			// A missing file yields a printed stack trace and a null icon.
			e.printStackTrace();
		}
		return icon;
	}

	public static FileEntry fromFile(File file)
	{
		FileEntry node = null;
		String name = baseName(file);
		String modified = formatModified(file);

		if (file.isDirectory())
		{
			node = new FileEntry(file, name, modified);
		}
		else
		{
			node = new FileEntry(
				file,
				name,
				file.length() + "",
				modified);
		}
		return node;
	}

	static String baseName(File file)
	{
		String path = file.toString();
		int i = 0;
		i = path.lastIndexOf(File.separator);
		if (i != -1)
		{
			// A path ending in the separator is returned whole; otherwise /tmp/a.txt gives a.txt.
			if (i != path.length() - 1)
			{
				path = path.substring(i + 1);
			}
		}
		return path;
	}

	//装入目录层次
	public FileNode[] getChildren()
	{
		if (!loaded)
		{
			if (file.isDirectory())
			{
				File[] children = file.listFiles();
				if (children != null)
				{
					for (int i = 0; i < children.length; i++)
					{
						addChild(fromFile(children[i]));
					}
				}
				// Also set when listFiles returns null, so a directory that cannot be listed is
				// not read again.
				loaded = true;
			}
		}
		return super.getChildren();
	}

	static String formatModified(File file)
	{
		Date date = new Date(file.lastModified());


		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	public File getFile()
	{
		return file;
	}
}
