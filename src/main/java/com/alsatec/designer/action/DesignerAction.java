package com.alsatec.designer.action;

import com.alsatec.core.ZUtil;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportEditorPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.UndoSupport;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Base for all designer menu and toolbar actions. The host frame may be replaced later through
 * setHost, and getView and getUndoSupport need it to be set.
 */
public abstract class DesignerAction extends AbstractAction {
	/**
	 * This icon is shared by every action built with a name only, so those actions have an icon of
	 * the same size as the others.
	 */
	public final static Icon defaultIcon = new SpacerIcon();

	protected DesignerFrame host;

	/**
	 * Constructs a new DesignerAction with name and icon.
	 */
	public DesignerAction(DesignerFrame host, String text, Icon icon) {
		// The name is also used as the short description, so the tool tip repeats the menu text.
		this(host, text, text, icon);
	}

	/**
	 * Sets current host frame.
	 * @param host the designer frame where this action is hosted.
	 */
	public final void setHost(DesignerFrame host) {
		this.host = host;
	}

	/**
	 * Constructs a new DesignerAction with name only.
	 */
	public DesignerAction(DesignerFrame host, String text) {
		this(host, text, defaultIcon);
	}

	/**
	 * Constructs a new DesignerAction with name, short description and icon.
	 */
	private DesignerAction(DesignerFrame host, String name, String description, Icon icon) {
		// The icon is passed to the base action before the description is set, and the host is
		// stored last.
		super(name, icon);
		setDescription(description);
		this.host = host;
	}

	/**
	 * Creates a KeyStroke object with <code>Ctrl</code> modifier key.
	 */
	public static KeyStroke ctrlKeyStroke(int code) {
		return KeyStroke.getKeyStroke(code, KeyEvent.CTRL_MASK);
	}

	//  ////////////////////////////////////////////////////////////////////////
	//  Some convenience methods
	//  ////////////////////////////////////////////////////////////////////////.

	/**
	 * Creates a KeyStroke object with no modifiers.
	 */
	static KeyStroke plainKeyStroke(int code) {
		return KeyStroke.getKeyStroke(code, 0);
	}

	/**
	 * Loads icon from given path.
	 * @param path specified icon path relative to the root of classpath.
	 */
	protected static Icon loadIcon(String path) {
		return ZUtil.getIcon(path);
	}

	// ////////////////////////////////////////////////////////////////////////
	// Accessor methods
	// ////////////////////////////////////////////////////////////////////////.

	/**
	 * Sets short description of an action that is shown as tool tip.
	 * @param description set the description to
	 */
	public final void setDescription(String description) {
		putValue(Action.SHORT_DESCRIPTION, description);
	}

	/**
	 * Sets accelerator to use for an action.
	 * @param key used as action accelerator
	 */
	public final void setAccelerator(KeyStroke key) {
		// A null key stroke leaves any accelerator already set unchanged rather than clearing it.
		if (key != null) {
			putValue(Action.ACCELERATOR_KEY, key);
		}
	}

	/**
	 * Returns the undo support of the current report panel.
	 */
	public final UndoSupport getUndoSupport() {
		// Throws NullPointerException if there is no host or the host has no report panel.
		return getView().getUndoSupport();
	}

	/**
	 * Returns current report panel which contains current open document.
	 */
	public final ReportEditorPanel getView() {
		// Calls the host each time, so the result follows whichever report panel is current.
		return host.getReportPanel();
	}

	/**
	 * 当选择状态发生变化时更新action状态.
	 * @param state
	 */
	public void updateState(SelectionState state) {

	}

}
