/*
 * Holds the designer's data sets, remote file servers and recent files as one lazily created
 * instance, loaded from an XML file in the application's base directory. getInstance reads that
 * file once; if the file is missing or cannot be read, a new empty configuration is used instead.
 * Adding or removing a data set notifies the registered change listeners, while the setters that
 * replace whole lists notify no one. write saves whatever instance it is given to the same file.
 */
package com.alsatec.designer;

import com.alsatec.core.AppPaths;
import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.xml.ZXmlWriter;
import com.alsatec.data.rowset.ZRowsReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The designer's options: the data sets it offers, the remote file servers and the recent
 * files. Read from designer.xml in the base directory on first use, written back when the last
 * window closes.
 */
public class ZDesignerConfiguration extends ZAutoAccessor {

	static final String FILE = "designer.xml";

	private static ZDesignerConfiguration instance;

	Vector readers = new Vector();

	Vector xmlServers = new Vector();

	Vector recentFiles = new Vector();

	transient Vector listeners = new Vector();

	public static synchronized ZDesignerConfiguration getInstance() {
		if (instance == null) {
			File file = new File(AppPaths.getBaseDir(), FILE);
			if (file.exists()) {
				try {
					InputStream in = new FileInputStream(file);
					try {
						// Any failure while reading is printed and falls through to the new
						// instance below, so getInstance never returns null.
						instance = (ZDesignerConfiguration) ZXmlReader.read(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (instance == null)
				instance = new ZDesignerConfiguration();
		}
		return instance;
	}

	public static void write(ZDesignerConfiguration config) {
		try {
			// Overwrites the file each time, and errors are printed rather than thrown.
			OutputStream out = new FileOutputStream(new File(AppPaths.getBaseDir(), FILE));
			try {
				ZXmlWriter.write(config, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Vector getReaders() {
		return readers;
	}

	public void setReaders(Vector readers) {
		this.readers = readers;
	}

	public void add(ZRowsReader reader) {
		readers.add(reader);
		fireChanged();
	}

	public void remove(ZRowsReader reader) {
		readers.remove(reader);
		fireChanged();
	}

	public ZRowsReader getDataSetProxy(int index) {
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to count - 1.
		return (ZRowsReader) readers.get(index);
	}

	public int getDataSetProxyCount() {
		return readers.size();
	}

	/**
	 * The data set of that name, or null.
	 */
	public Object getVariable(String name) {
		// A linear search that calls getName().equals, so each data set needs a non-null name;
		// when names repeat, the first match wins.
		for (int i = 0; i < readers.size(); i++)
			if (getDataSetProxy(i).getName().equals(name))
				return readers.get(i);
		return null;
	}

	public void addDataSetProxyChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeDataSetProxyChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	private void fireChanged() {
		// One event object is shared by every listener for a single change.
		ChangeEvent e = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++)
			((ChangeListener) listeners.get(i)).stateChanged(e);
	}

	public Vector getXmlServers() {
		return xmlServers;
	}

	public void setXmlServers(Vector xmlServers) {
		this.xmlServers = xmlServers;
	}

	public Vector getRecentFiles() {
		return recentFiles;
	}

	public void setRecentFiles(Vector recentFiles) {
		this.recentFiles = recentFiles;
	}
}
