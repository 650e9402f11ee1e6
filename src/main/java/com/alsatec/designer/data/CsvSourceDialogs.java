/*
 * Shows the modal CSV reader dialog to create a new CSV reader or to edit an existing one. Both
 * paths act only when the dialog is confirmed, and creating returns null otherwise.
 */
package com.alsatec.designer.data;

import com.alsatec.core.ZUtil;
import com.alsatec.core.Validator;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.data.report.csv.ZCsvReader;

import java.awt.Component;

import javax.swing.JComponent;

public final class CsvSourceDialogs implements ReaderEditor {

    public final ZRowsReader createReader(Component parent) {
        CsvReaderDialog dialog = new CsvReaderDialog(ZUtil.getCDF((JComponent) parent));
        dialog.setLocationRelativeTo(parent);
        dialog.show();

        if (dialog.isConfirmed()) {
            return dialog.buildReader();
        }
        return null;
    }

    public final boolean editReader(ZRowsReader reader, Component parent) {
        CsvReaderDialog dialog = new CsvReaderDialog((ZCsvReader) reader, ZUtil.getCDF(parent));

        // The parent must implement Validator and the reader must be a ZCsvReader, or these casts
        // fail.
        dialog.setValidator((Validator) parent);

        dialog.setLocationRelativeTo(parent);
        dialog.show();
        if (dialog.isConfirmed()) {
            // Builds a new reader from the dialog and calls its copy with the original reader; the
            // result only tells whether the dialog was confirmed.
            ZCsvReader copied = dialog.buildReader();
            copied.copy((ZCsvReader) reader);
        }

        return dialog.isConfirmed();
    }
}
