package com.alsatec.core.accessor;

/**
 * Stands for a component in the designer's property table: it reads and writes the component's
 * properties by name.
 */
public interface ZPropertyAccessorWrapper extends ZPropertyAccessor {

    Class getTargetClass();

    Object getValue(String name, Class type);

    void setValue(String name, Object value, Class type);
}
