package com.alsatec.designer.data;

import com.alsatec.data.rowset.ZRowsReader;

import java.awt.Component;

/**
 * Creates or edits one kind of reader through its own dialog. RowSetHelper maps reader types to
 * their editors.
 */
public interface ReaderEditor {

	/** Returns null when the dialog is cancelled. */
	ZRowsReader createReader(Component parent);

	/** Edits reader in place; true when the dialog was confirmed. */
	boolean editReader(ZRowsReader reader, Component parent);
}
