/*
 * An empty interface: implementing it adds only a type, no methods.
 */
package com.alsatec.core;

public interface Marker
{
}
