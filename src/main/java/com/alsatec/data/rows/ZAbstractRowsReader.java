/*
 * Base for row readers, keeping name, description, type and a parameter vector, and leaving clone,
 * getType and the read calls to subclasses. isValid and getColumns both perform a metadata-only
 * RowSet.load of this reader, so they run its readStart and readEnd. getStreamService gives null
 * here, which makes RowSet stream access return null.
 */
package com.alsatec.data.rows;

import java.util.Vector;

public abstract class ZAbstractRowsReader implements ZRowsReader {
    protected String type;
    protected String name;
    protected String description;
    protected Vector parameters = new Vector();

    public ZAbstractRowsReader() {
    }

    public abstract Object clone();

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public abstract String getType();

    public void setDescription(String d) {
        this.description = d;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints the type field, not getType(), so it shows null unless a subclass assigns the field.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ZAbstractRowsReader:");
        sb.append(" type: ");
        sb.append(type);
        sb.append(" name: ");
        sb.append(name);
        sb.append(" description: ");
        sb.append(description);
        sb.append("]");

        return sb.toString();

    }

    public LobStreamSource getStreamService() {
        return null;
    }

    public void setSubreader(boolean b) {
    }

    /**
     * Any DataException from the metadata-only load counts as invalid.
     */
    public boolean isValid() {
        try {
            RowSet.load(this, null, true);
            return true;
        } catch (DataException e) {
            return false;
        }
    }

    /**
     * Delegates to getParameters, so overriding that changes both.
     */
    public Vector parameters() {

        return this.getParameters();
    }

    /**
     * On failure the trace is printed and an empty array is returned instead of null.
     */
    public String[] getColumns() {
        try {
            RowSet rs = RowSet.load(this, null, true);
            String[] cols = new String[rs.getColumnCount()];

            for (int i = 0; i < cols.length; i++) {
                cols[i] = rs.getColumnName(i);
            }
            return cols;
        } catch (DataException e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    public Vector getParameters() {
        return parameters;
    }

    public void setParameters(Vector parameters) {
        this.parameters = parameters;
    }

}
