/*
 * Rows reader over a table kept inside the reader itself: Base64 table data plus parallel vectors
 * of column names and fully qualified class names. readStart decodes the data, reads the row count
 * and builds the ColumnSet. readRow then returns one decoded row per call until that count is
 * reached, and readEnd reports the count. readCount, rowCount and dataInput hold the state of one
 * read, so calls must go readStart, readRow repeatedly, then readEnd. copy and clone carry only
 * the definition, never that read state.
 */
package com.alsatec.data.rs.table;

import com.alsatec.component.ZComponentConstants;
import com.alsatec.core.ZDataProvider;
import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.data.rowset.ColumnInfo;
import com.alsatec.data.rowset.ColumnSet;
import com.alsatec.data.rowset.Row;
import com.alsatec.data.rowset.RowsReaderException;
import com.alsatec.data.rowset.ZAbstractRowsReader;
import com.alsatec.db.SqlTypes;

import java.io.DataInput;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class ZTableReader extends ZAbstractRowsReader {

   	public static final String TYPE = ZMessages
            .getString("ZTableReader.01");

    /**
     * Text in the TableDataCodec format that asStringData produces. When it is null, the reader
     * yields no rows.
     */
    String tableData;

    /**
     * Entry i of this vector and entry i of columnClasses together describe column i.
     */
    Vector columnNames = new Vector();

    Vector columnClasses = new Vector();

    /**
     * Rows returned since the last readStart.
     */
    private int readCount;

    /**
     * Row count taken from the data header, or 0 when there is no data.
     */
    private int rowCount;

    /**
     * Stream positioned just after the last row read. It is only assigned when tableData is not
     * null.
     */
    private DataInput dataInput;
    static final Logger logger = Logger.getLogger("ZTableRowsReader");

    public ZTableReader(String name, String description, String[] columnNames,
            String[] columnClasses, String tableData) {
        this.name = name;
        this.description = description;
        // The arrays are copied into new vectors, so later edits to these vectors do not write
        // through to the caller's arrays.
        this.columnNames = new Vector(Arrays.asList(columnNames));
        this.columnClasses = new Vector(Arrays.asList(columnClasses));
        this.tableData = tableData;

    }

    public ZTableReader() {
    }

    public String getType() {

        return TYPE;
    }

    public ColumnSet readStart(ColumnSet nameMap,ZDataProvider parent)
            throws RowsReaderException {
        // Each readStart resets the count and reopens the data from its start, so a reader can be
        // read again.
        this.readCount = 0;
        try {
            if (tableData != null) {
                this.dataInput = TableDataCodec
                        .openDataInput(tableData);
                this.rowCount = dataInput.readInt();
            } else {
                this.rowCount = 0;
            }
            int colCount = this.columnNames.size();
            // This exception is thrown inside the try, so the catch below wraps it as the cause of
            // the ZTableReader.1 exception.
            if (colCount <= 0)
                throw new RowsReaderException(ZMessages
                        .getString("ZTableReader.0")); //$NON-NLS-1$

            ColumnInfo[] columnInfo = new ColumnInfo[colCount];
            for (int i = 0; i < colCount; i++) {
                // An unknown class name, or a columnClasses vector shorter than columnNames, fails
                // here and is wrapped by the catch.
                Class clazz = Class.forName((String) this.columnClasses.get(i));
                columnInfo[i] = new ColumnInfo((String) this.columnNames.get(i),
                        clazz);
            }
            return new ColumnSet(columnInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RowsReaderException(ZMessages
                    .getString("ZTableReader.1"), ex); //$NON-NLS-1$
        }
    }

    /**
     * The String and Vector classes are loaded on first use and stored in the static fields, so
     * later calls reuse them.
     */
    public ZPropertyDescriptor[] getRegistrableProperties() {
        return new ZPropertyDescriptor[] {
                new ZPropertyDescriptor("Name", stringClass == null
                        ? (stringClass = loadClassByName("java.lang.String"))
                        : stringClass),
                new ZPropertyDescriptor("Description", stringClass == null
                        ? (stringClass = loadClassByName("java.lang.String"))
                        : stringClass),

                new ZPropertyDescriptor("ColumnNames", vectorClass == null
                        ? (vectorClass = loadClassByName("java.util.Vector"))
                        : vectorClass),

                new ZPropertyDescriptor("ColumnClasses", vectorClass == null
                        ? (vectorClass = loadClassByName("java.util.Vector"))
                        : vectorClass),

                new ZPropertyDescriptor("TableData", stringClass == null
                        ? (stringClass = loadClassByName("java.lang.String"))
                        : stringClass), ZComponentConstants.COMMON_PROPERTY };
    }

    public Row readRow(ColumnSet nameMap)
            throws RowsReaderException {
        try {
            // With a header count of 3, calls 1 to 3 return rows and the fourth returns Row.EMPTY
            // as the end marker. With no table data the count is 0, so Row.EMPTY comes back before
            // the unset dataInput is ever used.
            if (this.rowCount == this.readCount) {
                return Row.EMPTY;
            }
            // Reads as many values as nameMap has columns, which must match the column count used
            // when the data was encoded.
            Object[] data = SqlTypes.readRow(this.dataInput, nameMap.getColumnCount());
            readCount++;
            return new Row(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RowsReaderException(
                    ZMessages.getString("ZTableReader.2"), ex);
        }

    }

    /**
     * Reports the count from the header, not the number of rows actually read.
     */
    public int readEnd() throws RowsReaderException {
        return this.rowCount;
    }

    /**
     * The target gets its own vectors, but the strings inside them are shared.
     */
    public void copy(ZTableReader reader) {
        reader.name = name;
        reader.description = description;
        reader.tableData = tableData;
        reader.columnNames = (Vector) this.columnNames.clone();
        reader.columnClasses = (Vector) this.columnClasses.clone();
    }

    public String toString() {
        return getName();
    }

    /**
     * Builds a fresh reader instead of calling super.clone, and suffixes the name, so "sales"
     * becomes "sales_copy".
     */
    public Object clone() {
        ZTableReader reader = new ZTableReader();
        reader.name = name + "_copy";
        reader.description = description;
        reader.tableData = tableData;
        reader.columnNames = (Vector) this.columnNames.clone();
        reader.columnClasses = (Vector) this.columnClasses.clone();
        return reader;
    }

    /**
     * Getters return the live vectors and setters store them without copying. readStart uses
     * whatever vectors are set when it runs.
     */
    public Vector getColumnClasses() {
        return columnClasses;
    }

    public void setColumnClasses(Vector columnClasses) {
        this.columnClasses = columnClasses;
    }

    public Vector getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(Vector columnNames) {
        this.columnNames = columnNames;
    }

    public String getTableData() {
        return tableData;
    }

    public void setTableData(String tableData) {
        this.tableData = tableData;
    }

    /**
     * The result can be passed to setTableData, with cols matching the column names.
     */
    public static String asStringData(TableModel model, String[] cols) {
        return TableDataCodec.encodeTableData(model, cols);
    }

    static Class stringClass;

    static Class vectorClass;

    /**
     * Turns the checked ClassNotFoundException into an Error, so this can be called inside the
     * property-array expressions.
     */
    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
