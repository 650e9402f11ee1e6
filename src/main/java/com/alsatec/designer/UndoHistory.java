package com.alsatec.designer;

import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public final class UndoHistory extends UndoManager {
	Action undoAction;

	Action redoAction;

	/**
	 * Constructs an UndoHistory object.
	 */
	public UndoHistory() {
	}

	/**
	 * Discards the specified edit.
	 *
	 * @param ue
	 */
	public void removeEdit(UndoableEdit ue) {
		int i = edits.indexOf(ue);
		if (i >= 0) {
			// Removes just this one edit, calls die() on it and shifts the next-add index. An edit
			// not in the list leaves the history unchanged.
			trimEdits(i, i);
		}
	}

	/**
	 * Sets the undo and redo actions.
	 *
	 * @param undoAction
	 * @param redoAction
	 */
	public void setActions(Action undoAction, Action redoAction) {
		this.undoAction = undoAction;
		this.redoAction = redoAction;
		// Either action may be null; a null one is skipped when refreshing.
		this.updateActionStates();
	}

	/* (non-Javadoc)
	 * @see javax.swing.undo.CompoundEdit#addEdit(javax.swing.undo.UndoableEdit)
	 */
	public synchronized boolean addEdit(UndoableEdit edit) {
		if (edit instanceof CompoundEdit) {

			CompoundEdit ue = (CompoundEdit) edit;
			// Ended before adding. While in progress a CompoundEdit reports canUndo as false and
			// would absorb every edit added after it.
			ue.end();
		}

		boolean b = super.addEdit(edit);

		this.updateActionStates();

		return b;
	}

	/**
	 * Redoes the current edit.
	 * @throws CannotRedoException
	 */
	public void redo() throws CannotRedoException {
		// If super throws, the refresh below is skipped and the action states stay as they were.
		super.redo();

		this.updateActionStates();
	}

	/**
	 * Undoes the current edit.
	 *
	 * @throws CannotUndoException
	 */
	public void undo() throws CannotUndoException {
		super.undo();

		this.updateActionStates();
	}

	/**
	 * Enables the undo and redo actions according to the history.
	 */
	private void updateActionStates() {
		if (undoAction != null) {
			undoAction.setEnabled(this.canUndo());
		}

		if (redoAction != null) {
			redoAction.setEnabled(this.canRedo());
		}
	}

	/**
	 * Discards all edits.
	 */
	public void clearHistory() {
		super.discardAllEdits();

		this.updateActionStates();
	}
}
