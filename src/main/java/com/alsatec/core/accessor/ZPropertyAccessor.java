package com.alsatec.core.accessor;

/**
 * Accessor that lists the property descriptors available for registration.
 */
public interface ZPropertyAccessor extends ZBaseAccessor {
    /**
     * properties that can be registered.
     */
    ZPropertyDescriptor[] getRegistrableProperties();
}
