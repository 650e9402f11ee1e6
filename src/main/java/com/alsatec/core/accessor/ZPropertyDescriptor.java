package com.alsatec.core.accessor;

import java.io.Serializable;

/**
 * Describes one bean property of an accessor: its name (the part after get/set/is), its type and
 * how the designer and the XML layer treat it.
 */
public class ZPropertyDescriptor implements Serializable {

    /** Shown in the designer's property table. */
    public static final int EDITABLE = 1;

    /** Written to and read from the report XML. */
    public static final int SERIALIZABLE = 2;

    /** Written with its runtime class, so an interface or abstract type reads back. */
    public static final int RESOLVABLE = 4;

    /** Read from old files but never written again. */
    public static final int DEPRECIATED = 8;

    public static final int DEFAULT_FLAGS = EDITABLE | SERIALIZABLE;

    /** Other names the code uses for the same flags. */
    public static final int c = SERIALIZABLE, b = RESOLVABLE, d = DEPRECIATED;

    public static final int NULLABLE = SERIALIZABLE | RESOLVABLE, CUSTOM_EDITOR = DEFAULT_FLAGS,
            EDITOR_FLAG = DEFAULT_FLAGS, OBJECT_FLAG = SERIALIZABLE | RESOLVABLE;

    private final String propertyName;

    private final Class propertyType;

    private final int flags;

    public ZPropertyDescriptor(String propertyName, Class propertyType) {
        this(propertyName, propertyType, DEFAULT_FLAGS);
    }

    public ZPropertyDescriptor(String propertyName, Class propertyType, int flags) {
        this.propertyName = propertyName;
        this.propertyType = propertyType;
        this.flags = flags;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Class getPropertyType() {
        return propertyType;
    }

    public boolean isEditable() {
        return (flags & EDITABLE) != 0;
    }

    public boolean isSerializable() {
        return (flags & SERIALIZABLE) != 0;
    }

    public boolean isResolvable() {
        return (flags & RESOLVABLE) != 0;
    }

    public boolean isDepreciated() {
        return (flags & DEPRECIATED) != 0;
    }

    public String toString() {
        return propertyName;
    }
}
