/*
 * Maps a key object, such as a property name or a property type, to a table cell editor or
 * renderer.
 */
package com.alsatec.designer.properties;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface CellEditorRegistry {

    void registerEditor(Object type, TableCellEditor editor);

    void registerRenderer(Object type, TableCellRenderer renderer);
}
