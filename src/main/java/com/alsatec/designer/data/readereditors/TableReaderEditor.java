/*
 * Drives ReaderTableEditor for table readers: createReader returns the reader from buildReader if
 * the dialog was confirmed, or null otherwise, and editReader copies confirmed values into the
 * source reader.
 */
package com.alsatec.designer.data.readereditors;

import com.alsatec.core.ZUtil;
import com.alsatec.core.Validator;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.table.ZTableReader;
import com.alsatec.designer.data.ReaderEditor;
import com.alsatec.designer.data.ReaderTableEditor;

import java.awt.Component;

import javax.swing.JComponent;

public final class TableReaderEditor implements ReaderEditor {
	/*
	 * (non-Javadoc)
	 *
	 * @see com.alsatec.designer.data.ReaderEditor#createReader(java.awt.Component)
	 */
	public final ZRowsReader createReader(Component parent) {
		ReaderTableEditor dialog = new ReaderTableEditor(ZUtil.getCDF((JComponent)parent));

		dialog.setLocationRelativeTo(parent);
		dialog.show();

		// Reads the dialog's confirmed field directly, once show has returned from the modal
		// dialog.
		if (dialog.confirmed) {
			return dialog.buildReader();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.alsatec.designer.data.ReaderEditor#editReader(com.alsatec.data.rowset.ZRowsReader,
	 *      java.awt.Component)
	 */
	public final boolean editReader(ZRowsReader source, Component parent) {

		ReaderTableEditor dialog = new ReaderTableEditor((ZTableReader)source, ZUtil.getCDF(parent));

		// parent must implement Validator, or this cast throws ClassCastException.
		dialog.setValidator((Validator)parent);
		dialog.setLocationRelativeTo(parent);
		dialog.show();

		if (dialog.confirmed) {
			// The boolean result carries no reader, so calling copy with source as its argument is
			// how confirmed values reach the caller.
			dialog.buildReader().copy((ZTableReader)source);
		}
		return dialog.confirmed;
	}
}
