/*
 * Drives BeanReaderDialog for JavaBean readers: createReader returns a new reader, or null on
 * cancel, and editReader writes confirmed changes back into the reader passed in.
 */
package com.alsatec.designer.data.readereditors;

import com.alsatec.core.ZUtil;
import com.alsatec.core.Validator;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.rs.bean.ZBeanReader;
import com.alsatec.designer.data.ReaderEditor;
import com.alsatec.designer.data.dialogs.BeanReaderDialog;

import java.awt.Component;

import javax.swing.JComponent;

public final class BeanReaderEditor implements ReaderEditor {
	/*
	 * (non-Javadoc)
	 *
	 * @see com.alsatec.designer.data.ReaderEditor#createReader(java.awt.Component)
	 */
	public final ZRowsReader createReader(Component parent) {
		// createReader needs a JComponent parent for this cast; getCDF then supplies the owner
		// frame from it.
		BeanReaderDialog dialog = new BeanReaderDialog(ZUtil.getCDF((JComponent)parent));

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
	 * @see com.alsatec.designer.data.ReaderEditor#editReader(com.alsatec.data.rowset.ZRowsReader,
	 *      java.awt.Component)
	 */
	public final boolean editReader(ZRowsReader source, Component parent) {

		BeanReaderDialog dialog = new BeanReaderDialog((ZBeanReader)source, ZUtil.getCDF(parent));

		// parent must implement Validator for this cast to succeed; the dialog consults it only
		// when the name was changed.
		dialog.setValidator((Validator)parent);
		dialog.setLocationRelativeTo(parent);
		dialog.show();

		if (dialog.isConfirmed()) {
			// The modal show has returned by this point; a confirmed edit is transferred by
			// calling copy with source as its argument, and the flag is returned.
			dialog.getReader().copy((ZBeanReader)source);
		}
		return dialog.isConfirmed();

	}
}
