/*
 * Keeps a table's data reader registered in the report document's variables. sync declares the new
 * reader under its own name when isReaderChanged finds a difference or when the caller forces it.
 * isReaderChanged looks up the reader that the table currently names, then compares validity,
 * name, column count and column titles.
 */
package com.alsatec.designer;

import com.alsatec.core.ZReportDocument;
import com.alsatec.core.table.ZDbTable;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZRowSet;
import com.alsatec.data.rowset.ZRowsReader;

import javax.swing.undo.CompoundEdit;

public final class ReaderSync {

	public static void sync(ZTablePeer tablePeer, ZRowsReader reader, CompoundEdit undo, boolean always) {

		if (isReaderChanged(tablePeer, reader) || always) {

			declareReader(reader, tablePeer);
		}

	}

	private static boolean isReaderChanged(ZTablePeer tablePeer, ZRowsReader newReader) {

		// The peer's target is cast to a database table, so the peer must wrap one.
		ZDbTable table = (ZDbTable) tablePeer.getTarget();

		String readerName = table.getReaderVariable();
		ZRowsReader oldReader = null;

		if (readerName != null) {

			ZReportDocument doc = tablePeer.getOwner().getDocument();

			oldReader = (ZRowsReader) doc.getVariable(readerName);

		}

		// A missing name, a missing variable or an invalid old reader all count as changed, which
		// causes the new reader to be declared.
		if ((oldReader == null || !oldReader.isValid())) {

			return true;
		} else {

			if (!oldReader.getName().equals(newReader.getName())) {

				return true;
			}

			try {

				// Both readers are loaded into row sets so that their columns can be compared one
				// by one.
				ZRowSet oldRowSet = ZRowSet.load(oldReader, null, true);
				ZRowSet rowSet = ZRowSet.load(newReader, null, true);

				if (oldRowSet.getColumnCount() != rowSet.getColumnCount()){
					return true;
				}

				for (int i = 0; i < oldRowSet.getColumnCount(); i++) {

					if (!oldRowSet.getColumnTitle(i).equals(rowSet.getColumnTitle(i))) {

						return true;

					}

				}

			} catch (RowsReaderException run) {

				// If either reader fails to load, the error is printed and the method falls
				// through to report no change.
				run.printStackTrace();

			}

			return false;
		}

	}

	private static void declareReader(ZRowsReader reader, ZTablePeer table) {
		ZReportDocument doc = table.getOwner().getDocument();
		// The reader is stored under the reader's own name. The table's reader variable name is
		// not updated here.
		doc.declareVariable(reader.getName(), reader);
	}
}
