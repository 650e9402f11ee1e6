/*
 * Wraps an UndoHistory for one component. Undo and redo delegate to the history, repaint the
 * component and then call the optional listener with a null event. addEdit records the edit and,
 * when the component is a ReportEditorPanel, marks it changed and passes the changed flag to the
 * application instance. The constructor creates the history, and nothing here sets it back to
 * null.
 */
package com.alsatec.designer;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 *
 * UndoSupport 表示对一次操作的undo、redo能力
 * 
 * 
 */

public final class UndoSupport
{

    private UndoHistory undoHistory;
    private javax.swing.JComponent srcComponent;

    /**
     * Optional callback run after each undo or redo; it receives a null ActionEvent, so it must
     * not read the event.
     */
    ActionListener listener;

    public UndoSupport(javax.swing.JComponent component)
    {
        this.srcComponent = component;

        ensureHistory();
    }

    public final void redo() throws CannotRedoException
    {
        if (undoHistory != null)
        {
            undoHistory.redo();

            srcComponent.repaint();

            if (listener != null)
            {
                listener.actionPerformed(null);
            }
        }

    }

    public final void undo() throws CannotUndoException
    {
        if (undoHistory != null)
        {
            undoHistory.undo();

            srcComponent.repaint();

            if (listener != null)
            {
                listener.actionPerformed(null);
            }
        }

    }

    public final boolean hasHistory()
    {
        return undoHistory != null ? true : false;
    }

    private void ensureHistory()
    {
        if (undoHistory == null)
        {
            undoHistory = new UndoHistory();
        }
    }

    public final void addEdit(javax.swing.undo.UndoableEdit edit)
    {
        if (undoHistory != null)
        {
            undoHistory.addEdit(edit);

            // Only a ReportEditorPanel gets its changed flag set; other components just record the
            // edit.
            if (srcComponent instanceof ReportEditorPanel)
            {
                final ReportEditorPanel reportEditorPanel = (ReportEditorPanel) this.srcComponent;
                reportEditorPanel.setChanged(true);

                App.getInstance().updateModified(reportEditorPanel.isChanged());
            }
        }

    }

    public final void setActions(Action undoAction, Action redoAction)
    {
        if (undoHistory != null)
        {
            undoHistory.setActions(undoAction, redoAction);
        }
    }

    public final void clearHistory()
    {
        if (undoHistory != null)
        {
            undoHistory.clearHistory();
        }
    }

    public final void removeEdit(javax.swing.undo.UndoableEdit edit)
    {
        // No null check here; this relies on the history created in the constructor.
        undoHistory.removeEdit(edit);
    }
}
