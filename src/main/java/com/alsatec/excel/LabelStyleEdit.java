/*
 * Undo entry for writing a set of labels into the sheet model at the cells named by their ZCell
 * constraints. Redo writes each label back with writeLabel, and undo clears each label's whole row
 * and column span with addBlankCells. Both call the superclass first, which throws when the edit
 * is not in a state to be redone or undone.
 */
package com.alsatec.excel;

import com.alsatec.component.ZLabel;
import com.alsatec.core.table.ZCell;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class LabelStyleEdit extends AbstractUndoableEdit {

	TableEditPanel sheet;

	ZLabel[] labels;

	public LabelStyleEdit(TableEditPanel sheet, ZLabel[] labels) {

		this.sheet = sheet;
		this.labels = labels;
	}

	/**
	 * 重做
	 */
	public final void redo() throws CannotRedoException {
		super.redo();

		// An exception on one label is reported and the loop goes on with the later labels.
		for (int i = 0; i < labels.length; i++) {
			try {
				ZCell cell = (ZCell) labels[i].getConstraints();
				sheet.getModel().writeLabel(cell.row, cell.column, labels[i]);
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
			sheet.getModel().addBlankCells(cell.column, cell.row,
					cell.colSpan, cell.rowSpan);
		}
	}

}
