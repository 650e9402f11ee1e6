/*
 * Opens an in-place text editor over a sheet cell's label and, when the editor fires its action,
 * writes the changed text into the grid and records an undo entry. beginEdit must run before
 * actionPerformed, because it stores the sheet, label and grid adapter that actionPerformed reads.
 * One CellEditor is created on first use and reused for later edits.
 */
package com.alsatec.excel;

import com.alsatec.component.ZLabel;
import com.alsatec.core.table.ZCell;
import com.alsatec.designer.CellEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

final class CellEditListener implements ActionListener {

    CellEditor editor;

    ZLabel               label;

    TableEditPanel             sheet;

    private SheetGridAdapter adapter;

    /**
     * Copies the label's font, colour and horizontal alignment onto the editor, then opens it over
     * the label's bounds with this listener, so the editor's action comes back to actionPerformed.
     */
    public final boolean beginEdit(TableEditPanel sheet, ZLabel label, SheetGridAdapter grid) {
        if (editor == null) {
            editor = new CellEditor();
        }

        editor.setFont(label.getFont());
        editor.setForeground(label.getForeColor());

        int align = SwingConstants.CENTER;

        // 将标签的对齐方式转换为编辑器的对齐方式
        switch (label.getHorizontalAlignment()) {
            // Any other alignment value leaves align at CENTER.
            case ZLabel.LEFT:
                align = SwingConstants.LEFT;
                break;
            case ZLabel.CENTER:
                align = SwingConstants.CENTER;
                break;
            case ZLabel.RIGHT:
                align = SwingConstants.RIGHT;
                break;
        }

        this.adapter = grid;
        this.label = label;
        this.sheet = sheet;

        editor.setHorizontalAlignment(align);
        editor.open(sheet, label.getText(), label.getBounds(), label, this);

        return false;

    }

    /**
     * 设置文字
     */
    public final void actionPerformed(ActionEvent e) {

        // A cancelled or unchanged edit changes nothing and records no undo entry.
        if (editor.isTextChanged()) {
            // Read before the grid write so that the undo entry keeps the text that was shown
            // before this edit.
            String oldText = label.getText();
            ZCell cell = (ZCell) label.getConstraints();
            adapter.setText(cell.row, cell.column, editor.getText());
            sheet.addUndoableEdit(new CellTextUndoEdit(sheet, cell.row, cell.column, oldText,
                    editor.getText()));

        }
    }
}
