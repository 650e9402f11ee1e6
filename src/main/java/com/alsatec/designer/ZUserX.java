/*
 * Keeps the user's options as one lazily created instance, read once from an XML file in the base
 * directory and saved back by write. If the file is absent or fails to load, getInstance uses a
 * new instance and fills it with the looks and feels the running Java installs. The getters return
 * the stored lists themselves, so changes made to those lists are what the next write saves.
 */
package com.alsatec.designer;

import com.alsatec.core.AppPaths;
import com.alsatec.core.xml.ZAutoAccessor;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.xml.ZXmlWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * The user's options of the Options dialog, kept in userx.xml in the base directory: JDBC
 * drivers (ZConnection), looks and feels, the UI font, user-defined components.
 */
public class ZUserX extends ZAutoAccessor {

	static final String FILE = "userx.xml";

	private static ZUserX instance;

	Vector predefinedJdbcDrivers = new Vector();

	String defaultJdbcDriver;

	Vector lookAndFeels = new Vector();

	String defaultLookAndFeel;

	String defaultUIFont;

	Vector userDefinedComponents = new Vector();

	boolean showOpenDialogOnStartup = true;

	public static synchronized ZUserX getInstance() {
		if (instance == null) {
			File file = new File(AppPaths.getBaseDir(), FILE);
			if (file.exists()) {
				try {
					InputStream in = new FileInputStream(file);
					try {
						// A read error is printed and leaves instance null, so the fallback below
						// still runs.
						instance = (ZUserX) ZXmlReader.read(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (instance == null) {
				// first start: the looks and feels this Java has
				instance = new ZUserX();
				// Only a new instance is filled here; a loaded file keeps its own list of looks
				// and feels, even an empty one.
				UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
				for (int i = 0; i < lafs.length; i++)
					instance.lookAndFeels.add(new ZLookAndFeel(lafs[i].getName(), lafs[i].getClassName()));
			}
		}
		return instance;
	}

	public static void write(ZUserX options) {
		try {
			// Replaces the file with the given options, and failures are printed and swallowed.
			OutputStream out = new FileOutputStream(new File(AppPaths.getBaseDir(), FILE));
			try {
				ZXmlWriter.write(options, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Vector getPredefinedJdbcDrivers() {
		return predefinedJdbcDrivers;
	}

	public void setPredefinedJdbcDrivers(Vector drivers) {
		this.predefinedJdbcDrivers = drivers;
	}

	public String getDefaultJdbcDriver() {
		return defaultJdbcDriver;
	}

	public void setDefaultJdbcDriver(String name) {
		this.defaultJdbcDriver = name;
	}

	public Vector getLookAndFeels() {
		return lookAndFeels;
	}

	public void setLookAndFeels(Vector lookAndFeels) {
		this.lookAndFeels = lookAndFeels;
	}

	public String getDefaultLookAndFeel() {
		return defaultLookAndFeel;
	}

	public void setDefaultLookAndFeel(String className) {
		this.defaultLookAndFeel = className;
	}

	public String getDefaultUIFont() {
		return defaultUIFont;
	}

	public void setDefaultUIFont(String font) {
		this.defaultUIFont = font;
	}

	public Vector getUserDefinedComponents() {
		return userDefinedComponents;
	}

	public void setUserDefinedComponents(Vector components) {
		this.userDefinedComponents = components;
	}

	public boolean isShowOpenDialogOnStartup() {
		return showOpenDialogOnStartup;
	}

	public void setShowOpenDialogOnStartup(boolean show) {
		this.showOpenDialogOnStartup = show;
	}
}
