/*
 * Marker interface with no methods.
 */
package com.alsatec.core.printer;

public interface PrinterMarker {
}
