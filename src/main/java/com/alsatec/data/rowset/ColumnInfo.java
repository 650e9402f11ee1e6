/*
 * Describes one column as a name plus a required Java Class; the Class is given directly or
 * resolved from a fully qualified name with Class.forName, and a null name is stored as an empty
 * string.
 */
package com.alsatec.data.rowset;

import com.alsatec.core.ZMessages;

public class ColumnInfo {
    private String name;

    private Class type;

    public ColumnInfo(String name, String type_name) throws ClassNotFoundException {
        setName(name);
        setTypeByName(type_name);
    }

    public ColumnInfo(String name, Class type) {
        setName(name);
        setType(type);
    }

    public final String getName() {
        return name;
    }

    public final String getTypeName() {
        return type.getName();
    }

    public final Class getType() {
        return type;
    }

    protected final void setType(Class t) {
        // A column must always have a type, so null is refused with IllegalArgumentException.
        if (t == null) {
            throw new IllegalArgumentException(ZMessages.getString("ZColumnInfo.0"));
        } else {
            type = t;
        }
    }

    protected final void setTypeByName(String typeName) throws ClassNotFoundException {
        setType(Class.forName(typeName));
    }

    public final void setName(String name) {
        if (name == null) {
            name = "";
        }
        this.name = name;
    }

    /**
     * Builds a new instance sharing the same name string and Class rather than calling
     * Object.clone.
     */
    public Object clone() {
        return new ColumnInfo(name, type);
    }

    public String toString() {
        return getName();
    }

}
