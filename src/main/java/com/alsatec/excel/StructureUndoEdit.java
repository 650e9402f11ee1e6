package com.alsatec.excel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 
 * An undoable/redoable edit of table structure (adding and removing columns and rows)
 */
public final class StructureUndoEdit extends AbstractUndoableEdit {

    /**
     * True for a column, false for a row.
     */
    boolean insert;

    private int index;

    TableEditPanel owner;

    /**
     * Creates a new edit for the row or column at the given index.
     */
    public StructureUndoEdit(TableEditPanel owner, int index, boolean insertStructure) {
        this.owner = owner;
        this.index = index;
        this.insert = insertStructure;
    }

    /**
     * The edit records an insertion: redo inserts again at the same index, and the flag only picks
     * column or row.
     */
    public final void redo() throws CannotRedoException {
        super.redo();
        if (insert) {
            owner.getModel().insertColumn(index);
        } else
            owner.getModel().insertRow(index);
    }

    public final void undo() throws CannotUndoException {
        // super.undo runs first, so an edit that cannot be undone throws before the model changes;
        // undo removes what redo inserts.
        super.undo();

        if (insert) {
            owner.getModel().removeColumn(index);
        } else
            owner.getModel().removeRow(index);
    }
}
