/*
 * Turns a table model into a single string and back into a readable stream. Encoding writes the
 * row count as an int, then writes each row through DbUtil.writeRow, and passes the bytes to
 * StringCodec; openDataInput reverses the StringCodec step and returns a stream positioned at that
 * row count.
 */
package com.alsatec.data.rs.table;

import com.alsatec.core.StringCodec;
import com.alsatec.db.DbUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.table.TableModel;

public class TableDataCodec {
	public static DataInput openDataInput(String tableData) {
		// the decode data , need decorate a data_input
		byte[] bs = StringCodec.decode(tableData);

		ByteArrayInputStream in = new ByteArrayInputStream(bs);
		return new DataInputStream(in);
	}

	public static String encodeTable(TableModel model, String[] columnNames) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		DataOutputStream out = new DataOutputStream(bos);

		int n = model.getRowCount();
		try {

			out.writeInt(n);

			for (int i = 0; i < n; i++) {

				// Only the first columnNames.length model columns are read, so the model needs at
				// least that many columns.
				Object[] values = new Object[columnNames.length];
				for (int j = 0; j < values.length; j++) {

					values[j] = model.getValueAt(i, j);
				}

				DbUtil.writeRow(out, columnNames, values);
			}
			// Closing flushes the data stream into bos before toByteArray reads it.
			out.close();

			

			return StringCodec.encode(bos.toByteArray());
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Reached only when writing fails, so callers get null, not a partial string.
		return null;
	}
}
