/*
 * Marker type for accessors; extending Cloneable permits Object.clone on implementations.
 */
package com.alsatec.core.accessor;

public interface ZBaseAccessor extends Cloneable {
}
