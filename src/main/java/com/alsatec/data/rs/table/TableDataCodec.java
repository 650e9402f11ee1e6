/*
 * Turns the rows of a Swing TableModel into Base64 text and opens such text again as a DataInput.
 * The encoded bytes are an int row count followed by each row as written by SqlTypes.writeRow.
 * Readers must read that count first and then read exactly that many rows with the same column
 * list.
 */
package com.alsatec.data.rs.table;

import com.alsatec.core.Base64Util;
import com.alsatec.db.SqlTypes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.table.TableModel;

public final class TableDataCodec {

    /**
     * Decodes the whole text into memory. The returned stream starts at the int row count.
     */
    public static DataInput openDataInput(String data) {
        byte[] b = Base64Util.decodeBase64(data);
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        return new DataInputStream(bais);
    }

    public static String encodeTableData(TableModel model, String[] cols) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(baos);

        int rowCount = model.getRowCount();
        try {
            dos.writeInt(rowCount);
            for (int i = 0; i < rowCount; i++) {
                // Only the first cols.length model columns are taken, by position. For example,
                // three names in cols encode model columns 0 to 2 of every row.
                Object[] rowData = new Object[cols.length];
                for (int j = 0; j < rowData.length; j++) {
                    rowData[j] = model.getValueAt(i, j);
                }
                SqlTypes.writeRow(dos, cols, rowData);
            }
            // Closing flushes the DataOutputStream, so every written byte is in baos before
            // toByteArray.
            dos.close();
            return Base64Util.encodeBase64(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
