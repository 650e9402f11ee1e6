/*
 * Wraps JOptionPane's static dialogs in a helper that cannot be instantiated, and re-exports its
 * option and result constants under short names so callers need not use JOptionPane directly.
 */
package com.alsatec.swing;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Static message, error and confirm dialogs over JOptionPane.
 */
public final class ErrorDialogs {
	public static final int YES = JOptionPane.YES_OPTION;
	public static final int NO = JOptionPane.NO_OPTION;
	public static final int CANCEL = JOptionPane.CANCEL_OPTION;
	public static final int YES_NO_CANCEL = JOptionPane.YES_NO_CANCEL_OPTION;
	public static final int OPTIONS_YES_NO = JOptionPane.YES_NO_OPTION;
	/**
	 * Same value as YES, the result showConfirm gives when the yes button is pressed.
	 */
	public static final int RESULT_YES = YES;

	private ErrorDialogs() {
	}

	public static void showError(Component owner, String message) {
		// The title comes from the look and feel's default message dialog title, and the error
		// icon is used.
		JOptionPane.showMessageDialog(owner, message, UIManager.getString("OptionPane.messageDialogTitle"),
				JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessage(Component owner, String message) {
		JOptionPane.showMessageDialog(owner, message);
	}

	public static void showMessage(Component owner, String title, String message) {
		JOptionPane.showMessageDialog(owner, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * @return YES, NO or CANCEL (CLOSED_OPTION when the dialog is closed)
	 */
	public static int showConfirm(Component owner, String title, String message, int options) {
		// options is expected to be YES_NO_CANCEL or OPTIONS_YES_NO; JOptionPane shows a question
		// icon here.
		return JOptionPane.showConfirmDialog(owner, message, title, options);
	}
}
