/*
 * Opens SqlReaderDialog to create or edit a SQL reader, returning the new reader, or null on
 * cancel, or writing confirmed edits back into the given one.
 */
package com.alsatec.designer.data.dialogs;

import com.alsatec.core.ZUtil;
import com.alsatec.core.Validator;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.sql.ZSqlReader;
import com.alsatec.designer.data.ReaderEditor;

import java.awt.Component;

import javax.swing.JComponent;

public final class SqlReaderEditor implements ReaderEditor {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alsatec.designer.data.ReaderEditor#createReader(java.awt.Component)
	 */
	public final ZRowsReader createReader(Component parent) {
		SqlReaderDialog dialog = new SqlReaderDialog(ZUtil.getCDF((JComponent)parent));

		dialog.setLocationRelativeTo(parent);
		dialog.show();

		if (dialog.isConfirmed()) {
			return dialog.getReader();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alsatec.designer.data.ReaderEditor#editReader(com.alsatec.data.rowset.ZRowsReader, java.awt.Component)
	 */
	public final boolean editReader(ZRowsReader source, Component parent) {

		SqlReaderDialog dialog = new SqlReaderDialog((ZSqlReader)source, ZUtil.getCDF(parent));

		// parent must also be a Validator, or this cast throws ClassCastException; the dialog uses
		// it on OK when the name has changed.
		dialog.validator = (Validator)parent;
		dialog.setLocationRelativeTo(ZUtil.getCDF(parent));
		dialog.show();

		if (dialog.isConfirmed()) {
			// editReader returns only a flag, so confirmed values reach the caller through copy,
			// called on a fresh reader with source as its argument.
			dialog.getReader().copy((ZSqlReader)source);
		}

		return dialog.isConfirmed();
	}

}
