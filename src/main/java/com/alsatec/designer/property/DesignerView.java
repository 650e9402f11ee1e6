/*
 * Contract for a property-editing view: listeners receive action events whose commands are the
 * three edit constants below, the view reads its objects from a DocumentWorkspace, and cell
 * editors and renderers are registered by key.
 */
package com.alsatec.designer.property;

import java.awt.event.ActionListener;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface DesignerView {

	final static String STARTED_EDIT = "started.edit";

	final static String COMMIT_EDIT = "commit.edit";

	final static String CANCELED_EDIT = "canceled.edit";

	public void addActionListener(ActionListener actionListener);

	public void removeActionListener(ActionListener actionListener);

	public void setAccessorSource(DocumentWorkspace model);

	public void registerEditor(Object key, TableCellEditor editor);

	public void registerRenderer(Object key, TableCellRenderer renderer);

}
