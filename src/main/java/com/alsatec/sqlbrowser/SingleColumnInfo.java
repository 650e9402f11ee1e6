/*
 * Describes one table column as JDBC DatabaseMetaData.getColumns reports it, plus whether it
 * belongs to the table's primary key. readColumns runs the metadata query and has readValue append
 * each row's eighteen columns to a Vector. loadFromValues then copies that Vector into the typed
 * fields, and readPrimaryKeys sets primaryKey from getPrimaryKeys. A ready Vector in the same
 * layout can also be passed to the constructor and loaded the same way.
 */
package com.alsatec.sqlbrowser;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The Class SingleColumnInfo.
 */
public class SingleColumnInfo
{
	private static String VERSION = "Version 1.4   2. Jan.2002";  //$NON-NLS-1$

    public String getVersion()
    {
	return VERSION;
    }

    String catalog; //** catalog name;could be null
    public String getCatalog()
	{
		return catalog;
	}
    public void setCatalog(String a)
	{
		catalog = a;
	}

    String schema; // Schema name; null if not applicable
	public String getSchema()
    {
     return schema;
    }
    public void setSchema(String s)
    {
     schema = s;
    }
    String tableName; //** table name;not null
    public String getTableName()
	{
		return tableName;
	}
    public void setTableName(String a)
	{
		tableName = a;
	}
    String columnName; // column name;not null
    public String getColumnName()
	{
		return columnName;
	}
    public void setColumnName(String a)
	{
		columnName = a;
	}
    short dataType; // SQL type from java.sql.Types; short
	public short getDataType()
	{
		return dataType;
	}
    public void setDataType(short a)
	{
		dataType = a;
	}
    String typeName; // Data source dependent type name;not null
	public String getTypeName()
	{
		return typeName;
	}
    public void setTypeName(String a)
	{
		typeName = a;
	}
    int columnSize; // column size;int
	public int getColumnSize()
	{
		return columnSize;
	}
    public void setColumnSize(int a)
	{
		columnSize = a;
	}
    int bufferLength; // unused
    public int getBufferLength()
    {
     return bufferLength;
    }
    public void setBufferLength(int s)
    {
     bufferLength = s;
    }
    int decimalDigits; // ** the number of fractional digits
	public int getDecimalDigits()
	{
		return decimalDigits;
	}
    public void setDecimalDigits(int a)
	{
		decimalDigits = a;
	}
    int numPrecRadix; // ** Radix (typically either 10 or 2)
    public int getNumPrecRadix()
    {
     return numPrecRadix;
    }
    public void setNumPrecRadix(int s)
    {
     numPrecRadix = s;
    }
    int nullable; // ** Can this column be Null or not
	public int getNullable()
	{
		return nullable;
	}
    public void setNullable(int a)
	{
		nullable = a;
	}
    String remarks; // ** comment describing column (may be null)
	public String getRemarks()
	{
		return remarks;
	}
    public void setRemarks(String a)
	{
		remarks = a;
	}
    String columnDef; /** default value; may be null */
	public String getColumnDef()
	{
		return columnDef;
	}
    public void setColumnDef(String a)
	{
		columnDef = a;
	}
    int sqlDataType;  // unused
    public int getSqlDataType()
    {
     return sqlDataType;
    }
    public void setSqlDataType(int s)
    {
     sqlDataType = s;
    }
    int charOctetLength; // unused
    public int getCharOctetLength()
    {
     return charOctetLength;
    }
    public void setCharOctetLength(int s)
    {
     charOctetLength = s;
    }
    int ordinalPosition; // ** index of column in table
    public int getOrdinalPosition()
    {
     return ordinalPosition;
    }
    public void setOrdinalPosition(int s)
    {
     ordinalPosition = s;
    }
    int sqlDatetimeSub; /** unused */
    public int getSqlDatetimeSub()
    {
     return sqlDatetimeSub;
    }
    public void setSqlDatetimeSub(int s)
    {
     sqlDatetimeSub = s;
    }
    String isNullable;  /** String => YES means nullable;
             NO means not nullable;
             empty string means nobody knows */
	public String getIsNullable()
	{
		return isNullable;
	}
    public void setIsNullable(String a)
	{
		isNullable = a;
	}

    /** allow no value */
    public boolean allowsNull()
    {
	// Only "NO", in any letter case, gives false; null, "YES", an empty string or any other text
	// gives true, e.g. "no" gives false and "" gives true.
	if (getIsNullable() != null)
	{
	    if (getIsNullable().equalsIgnoreCase("NO")) //$NON-NLS-1$
	    {
		return false;
	    }
	    else
	    {
		return true;
	    }
	}
	else
	{
	    return true;
	}
    }

    boolean valid = false; /** details for column set */
    public boolean isValid()
    {
	return valid;
    }

    boolean primaryKey = false; /** column is primary key */
    public boolean isPrimaryKey()
    {
	return primaryKey;
    }

    //**
    //  values of vector:
    //  see DatabaseMetaData.getColumns
    // -------------------------------------------------------
    // 1   catalog, 2 schema, 3 tableName, 4 columnName    ->Strings
    // 5   dataType                                        ->short
    // 6   typeName                                        ->String
    // 7   columnSize                                      ->int
    // 8   bufferLength  (Not used)                        ->int
    // 9   decimalDigits                                   ->int
    //10  numPrecRadix                                     ->int
    //11  nullable                                         ->int
    //12  remarks                                          ->String
    //13  columnDef                                        ->String
    //14  sqlDataType (Not used)                           ->int
    //15  sqlDatetimeSub (Not used)                        ->int
    //16  charOctetLength (Not used)                       ->int
    //17  ordinalPosition                                  ->int
    //18  isNullable                                       ->String
    //-------------------------------------------------------
    Vector values;
    public Vector getValues()
    {
	return values;
    }
    public void setValues(Vector s)
    {
     values = s;
    }


    /**
     * Lists the primary key columns of any table named getTableName(); the null catalog and schema
     * do not narrow the search, and primaryKey is only ever set to true here, never back to false.
     */
    public void readPrimaryKeys(DatabaseMetaData dbMetaData)
    {
	// read primary keys from database meta data

	ResultSet primaryKeys;

	try
	{
	    primaryKeys = dbMetaData.getPrimaryKeys(null,null,getTableName());

	    while (primaryKeys.next())
	    {
		// Column 4 of the getPrimaryKeys result is the key column's name, compared without regard
		// to case.
		if (primaryKeys.getString(4).equalsIgnoreCase(getColumnName()))
		{
		    primaryKey = true;
		}
	    }
	    primaryKeys.close();
	}
	catch (SQLException e)
	{
	    System.out.println("\nError while reading PrimaryKey from MetaData\nException: \n"     //$NON-NLS-1$
			       + e.getMessage() +
			       "\nError-Code: "                        //$NON-NLS-1$
			       + e.getErrorCode() +
			       "\nSQL-State: "                         //$NON-NLS-1$
			       + e.getSQLState() + "\n");                //$NON-NLS-1$
	}
    }


    /**
     * Copies fixed positions of values into the fields; each position is the 1-based metadata
     * column number minus one, so position 4 is column 5, dataType. Each element is cast to
     * String, Short or Integer, so a shorter Vector or a wrong element type throws here uncaught.
     * Positions 7, 13 and 15 are not copied, so bufferLength, sqlDataType and charOctetLength keep
     * their previous values.
     */
    public void loadFromValues()
    {
            //load values from vector
            setCatalog((String)values.elementAt(0));
            setSchema((String)values.elementAt(1));
            setTableName((String)values.elementAt(2));
	    setColumnName((String)values.elementAt(3));
            // Column 5 is read as a Short, which is why this cast is to Short and not Integer.
            setDataType(((Short)values.elementAt(4)).shortValue());
            setTypeName((String)values.elementAt(5));
            setColumnSize(((Integer)values.elementAt(6)).intValue());
            setDecimalDigits(((Integer)values.elementAt(8)).intValue());
            setNumPrecRadix(((Integer)values.elementAt(9)).intValue());
            setNullable(((Integer)values.elementAt(10)).intValue());
            setRemarks((String)values.elementAt(11));
            setColumnDef((String)values.elementAt(12));
            // Position 16 is column 17, the ordinal position, and position 14 is column 15, the
            // datetime subcode; they are not read in order.
            setOrdinalPosition(((Integer)values.elementAt(16)).intValue());
            setSqlDatetimeSub(((Integer)values.elementAt(14)).intValue());
            setIsNullable((String)values.elementAt(17));
    }

    /** init column from DatabaseMetaData */
    public void readColumns(DatabaseMetaData dbMetaData,String catalog,String schema,String tableName,String columnName)
    {
	// init column from DatabaseMetaData

	ResultSet rs;
    // Records the metadata column currently being read so the catch block can report it.
    int j=0;
	// One Vector serves every row of the result: readValue appends to it and it is never cleared,
	// while loadFromValues always reads positions 0 to 17.
	Vector v = new Vector();

	try
	{
	    // The table and column arguments act as JDBC search patterns, so "%" or "_" in them can
	    // match several tables or columns.
	    rs = dbMetaData.getColumns(catalog,schema,tableName,columnName);


	    while (rs.next())
	    {

            j=1;
	    v = readValue(rs, v, new String("String"), j );    //$NON-NLS-1$
            j=2;
	    v = readValue(rs, v, new String("String"), j );    //$NON-NLS-1$
	    j=3;
	    v = readValue(rs, v, new String("String"), j );    //$NON-NLS-1$
	    j=4;
	    v = readValue(rs, v, new String("String"), j );    //$NON-NLS-1$
	    j=5;
	    v = readValue(rs, v, new String("Short"), j );		    //$NON-NLS-1$
	    j=6;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.12"), j );        //$NON-NLS-1$
	    j=7;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.13"), j );        //$NON-NLS-1$
	    j=8;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.14"), j );        //$NON-NLS-1$
	    j=9;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.15"), j );        //$NON-NLS-1$
	    j=10;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.16"), j );        //$NON-NLS-1$
	    j=11;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.17"), j );        //$NON-NLS-1$
	    j=12;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.18"), j );        //$NON-NLS-1$
	    j=13;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.19"), j );        //$NON-NLS-1$
	    j=14;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.20"), j );        //$NON-NLS-1$
	    j=15;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.21"), j );        //$NON-NLS-1$
	    j=16;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.22"), j );        //$NON-NLS-1$
	    j=17;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.23"), j );        //$NON-NLS-1$
	    j=18;
	    v = readValue(rs, v, Messages.getString("SingleColumnInfo.24"), j );        //$NON-NLS-1$

	    // Store the Vector, then load it, once per result row; if no row comes back, values and
	    // the fields keep whatever they held before.
	    this.setValues(v);
	    this.loadFromValues();

	    }
	    rs.close();
	}
	catch (SQLException e)
	{
	    // readValue handles its own SQLExceptions, so an exception reaching here comes from
	    // getColumns, next or close, and j then reads 0 before any row or 18 after one.
	    System.out.println(Messages.getString("SingleColumnInfo.25") + j + Messages.getString("SingleColumnInfo.26"));  //$NON-NLS-1$//$NON-NLS-2$
	    System.out.println(Messages.getString("SingleColumnInfo.27") + //$NON-NLS-1$
			       e.getMessage());
	    System.out.println( Messages.getString("SingleColumnInfo.28") + e.getErrorCode());    //$NON-NLS-1$
	    System.out.println( Messages.getString("SingleColumnInfo.29") + e.getSQLState() +     //$NON-NLS-1$
				Messages.getString("SingleColumnInfo.30"));                     //$NON-NLS-1$
	}
	// Runs after the try, even when the column query failed or found no row, using whatever table
	// name the object holds at that point.
	readPrimaryKeys(dbMetaData);
    }

    /**
     * Appends one element for column j, chosen by comparing typeName with three message strings
     * for a text, an int or a short read. If the read throws, it appends a fallback of the matched
     * kind instead: a message string, 0, or a Short parsed from a message string. A typeName
     * matching none adds nothing, which shifts every later position. Returns the same Vector it
     * was given.
     */
    private Vector readValue(ResultSet rs, Vector v, String typeName, int j)
    {
	try
	{
	    if (typeName.equals(Messages.getString("SingleColumnInfo.31")))         //$NON-NLS-1$
	    {
		v.addElement(rs.getString(j));
	    }
	    if (typeName.equals(Messages.getString("SingleColumnInfo.32")))   //$NON-NLS-1$
	    {
		v.addElement(new Integer(rs.getInt(j)));
	    }
	    if (typeName.equals(Messages.getString("SingleColumnInfo.33")))         //$NON-NLS-1$
	    {
		v.addElement(new Short(rs.getShort(j)));
	    }
	}
	catch (SQLException e)
	{
	    if (typeName.equals(Messages.getString("SingleColumnInfo.34")))    //$NON-NLS-1$
	    {
		v.addElement(Messages.getString("SingleColumnInfo.35"));            //$NON-NLS-1$
	    }
	    if (typeName.equals(Messages.getString("SingleColumnInfo.36")))   //$NON-NLS-1$
	    {
		v.addElement(new Integer(0));
	    }
	    if (typeName.equals(Messages.getString("SingleColumnInfo.37")))         //$NON-NLS-1$
	    {
		v.addElement(new Short(Messages.getString("SingleColumnInfo.38"))); //$NON-NLS-1$
	    }
	}return v;
    }

    /** empty column */
    public SingleColumnInfo()
    {
        // Fields keep their Java defaults: nulls, zeros and false.
        values = new java.util.Vector();
    }

    /** column from vector */
    public SingleColumnInfo(Vector v)
    {
        values = new java.util.Vector();
        // The caller's Vector replaces the fresh one and is stored without copying, so later
        // changes to it show through getValues.
        setValues(v);
        // The Vector must already hold at least eighteen elements in the layout loadFromValues
        // expects.
        loadFromValues();
    }

    /** column from DatabaseMetaData */
    public SingleColumnInfo(DatabaseMetaData dbMetaData,String catalog,String schemaPattern,String tableNamePattern,String columnNamePattern)
    {
	// values has no initializer and is set only when a row matches, so getValues returns null on
	// this path if the query finds nothing or fails.
	readColumns(dbMetaData,catalog,schemaPattern,tableNamePattern,columnNamePattern);

    }

    /** column from DatabaseMetaData */
    public SingleColumnInfo(DatabaseMetaData dbMetaData,String catalog,String tableNamePattern,String columnNamePattern)
    {
	// A null schema means the schema is not used to narrow the JDBC search.
	readColumns(dbMetaData,catalog,null,tableNamePattern,columnNamePattern);

    }

}
