package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZReportDocument;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The designer's registry: its open frames, the active one, the configuration and the recent
 * files. It has no start of its own; the licensed loader opens the first frame through it.
 */
public final class App {

	private static final App instance = new App();

	private static final Vector frames = new Vector();

	private static DesignerFrame activeFrame;

	private static RecentItems recentFiles;

	private App() {
	}

	public static App getInstance() {
		return instance;
	}

	/**
	 * Opens a window on doc (none when doc is null) without showing it. confirmOnClose false
	 * drops unsaved changes on close, as for a subreport whose document its parent saves.
	 */
	public static DesignerFrame newFrame(ZReportDocument doc, boolean confirmOnClose) {
		DesignerFrame frame = new DesignerFrame();
		frame.setConfirmOnClose(confirmOnClose);
		frame.setSize(1000, 700);
		frame.setLocationByPlatform(true);
		if (doc != null)
			frame.getReportPanel().loadDocument(doc);
		frames.add(frame);
		activeFrame = frame;
		return frame;
	}

	/**
	 * Opens a window on doc and shows it.
	 */
	public static DesignerFrame openReport(ZReportDocument doc, boolean confirmOnClose) {
		DesignerFrame frame = newFrame(doc, confirmOnClose);
		frame.setVisible(true);
		return frame;
	}

	public static void setActiveFrame(DesignerFrame frame) {
		activeFrame = frame;
	}

	public static void removeFrame(DesignerFrame frame) {
		frames.remove(frame);
		if (activeFrame == frame)
			activeFrame = frames.isEmpty() ? null : (DesignerFrame) frames.lastElement();
	}

	/**
	 * The frame last activated, or null when none is open.
	 */
	public static DesignerFrame getDesignerFrame() {
		return activeFrame;
	}

	/**
	 * The document of the active frame, or null.
	 */
	public static ZReportDocument getActiveDocument() {
		return activeFrame == null ? null : activeFrame.getReportPanel().getDocument();
	}

	public static ZDesignerConfiguration getConfiguration() {
		return ZDesignerConfiguration.getInstance();
	}

	/**
	 * The recent files, most recent first; kept in the configuration.
	 */
	public static RecentItems getRecentFiles() {
		if (recentFiles == null) {
			final ZDesignerConfiguration config = getConfiguration();
			recentFiles = new RecentItems(4);
			Vector saved = config.getRecentFiles();
			for (int i = saved.size() - 1; i >= 0; i--)
				recentFiles.addItem((String) saved.get(i));
			recentFiles.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					Vector v = new Vector();
					for (int i = 0; i < recentFiles.getCount(); i++)
						v.add(recentFiles.getItem(i));
					config.setRecentFiles(v);
				}
			});
		}
		return recentFiles;
	}

	/**
	 * The label of a property in the property tables: its message when the bundle has one, else
	 * its name.
	 */
	public static String getPropertyLabel(String propertyName) {
		try {
			return ZMessages.getString(propertyName);
		} catch (Exception e) {
			return propertyName;
		}
	}

	/**
	 * The tool actions of the active frame.
	 */
	public Action[] getActions() {
		return activeFrame == null ? new Action[0] : activeFrame.getToolbarActions();
	}

	/**
	 * Shows the changed mark in the active frame's title.
	 */
	public void updateModified(boolean modified) {
		if (activeFrame != null)
			activeFrame.updateTitle(activeFrame.getReportPanel().getDocument());
	}

	public Frame getMainFrame() {
		return activeFrame;
	}
}
