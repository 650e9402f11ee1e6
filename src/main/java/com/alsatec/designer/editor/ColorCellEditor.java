/*
 * Lets a table cell edit a Color through a ColorPalette drop-down, which is both the editing
 * component and the source of the committed value.
 */
package com.alsatec.designer.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Edits a colour in the cell through a palette.
 */
public class ColorCellEditor extends DefaultCellEditor {
	ColorPalette palette;

	public ColorCellEditor(ColorPalette palette) {
		super(palette);
		this.palette = palette;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		// A null value selects no colour.
		palette.setColor((Color) value);
		return palette;
	}

	public Object getCellEditorValue() {
		return palette.getColor();
	}
}
