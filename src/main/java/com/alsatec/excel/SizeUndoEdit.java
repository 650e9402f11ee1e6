/*
 * Undo entry for resizing a run of consecutive columns or rows in the sheet model. Element j of
 * each size array belongs to index startIndex + j. For example, with start 2 and new sizes {80,
 * 100}, redo sets columns 2 and 3 to 80 and 100, and undo applies the old sizes the same way.
 */
package com.alsatec.excel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class SizeUndoEdit extends AbstractUndoableEdit {

	TableEditPanel sheet;

	int startIndex;

	/**
	 * Both arrays are stored as passed in, so later writes to them show up in undo and redo.
	 */
	int[] undoSizes;

	int[] redoSizes;

	boolean isColumn;

	public SizeUndoEdit(TableEditPanel sheet, int start, int[] oldSizes,
			int[] newSizes, boolean isColumn) {

		this.sheet = sheet;
		this.startIndex = start;
		this.undoSizes = oldSizes;
		this.redoSizes = newSizes;
		this.isColumn = isColumn;
	}

	/**
	 * 重做
	 */
	public final void redo() throws CannotRedoException {
		super.redo();

		if (isColumn) {
			for (int j = 0; j < redoSizes.length; j++) {
				sheet.getModel().setColumnWidth(startIndex + j, redoSizes[j]);
			}
		} else {
			for (int j = 0; j < redoSizes.length; j++) {
				sheet.getModel().setRowHeight(startIndex + j, redoSizes[j]);
			}
		}
	}

	/**
	 * 撤消
	 */
	public final void undo() throws CannotUndoException {
		super.undo();

		if (isColumn) {
			for (int j = 0; j < undoSizes.length; j++) {
				sheet.getModel().setColumnWidth(startIndex + j, undoSizes[j]);
			}
		} else {
			for (int j = 0; j < undoSizes.length; j++) {
				sheet.getModel().setRowHeight(startIndex + j, undoSizes[j]);
			}
		}

	}

}
