package com.alsatec.excel;

import com.alsatec.component.ZLabel;
import com.alsatec.core.table.ZCell;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Redo blanks each label's span, and undo writes the labels back. This mirrors LabelStyleEdit with
 * the two directions swapped.
 */
public final class LabelStyleRevertEdit extends AbstractUndoableEdit {

	TableEditPanel sheet;

	ZLabel[] labels;

	public LabelStyleRevertEdit(TableEditPanel sheet, ZLabel[] labels) {

		this.sheet = sheet;
		this.labels = labels;
		
	}

	/**
	 * 重做
	 */
	public final void redo() throws CannotRedoException {
		super.redo();

		// An exception on one span is reported and the loop goes on with the later spans. Undo has
		// no catch and lets exceptions through.
		for (int i = 0; i < labels.length; i++) {
			try {
				ZCell cell = (ZCell) labels[i].getConstraints();
				sheet.getModel().addBlankCells(cell.column, cell.row,
						cell.colSpan, cell.rowSpan);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 撤消
	 */
	public final void undo() throws CannotUndoException {
		super.undo();

		for (int i = 0; i < labels.length; i++) {
			ZCell cell = (ZCell) labels[i].getConstraints();
			sheet.getModel().writeLabel(cell.row, cell.column, labels[i]);
		}
	}

}
