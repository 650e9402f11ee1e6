/*
 * Holds one cell's text change for Swing undo: undo writes oldText and redo writes newText at the
 * stored row and column through the owner's model setText.
 */
package com.alsatec.excel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 
 * An undoable/redoable edit of cell text
 */
public final class CellTextUndoEdit extends AbstractUndoableEdit {
    TableEditPanel owner;

    String oldText, newText;

    int row;

    int column;

    public CellTextUndoEdit(TableEditPanel owner, int row, int column, String oldText, String newText) {
        this.owner = owner;
        this.row = row;
        this.column = column;
        this.oldText = oldText;
        this.newText = newText;
    }

    public final void redo() throws CannotRedoException {
        // super.redo runs first, so AbstractUndoableEdit's state check throws CannotRedoException
        // before any text is written when redo is not allowed; undo does the same.
        super.redo();
        owner.getModel().setText(row, column, newText);
    }

    public final void undo() throws CannotUndoException {
        super.undo();
        owner.getModel().setText(row, column, oldText);
    }
}
