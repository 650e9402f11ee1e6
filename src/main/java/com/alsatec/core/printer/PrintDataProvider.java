/*
 * Marks a ZDataProvider used for printing; it adds no methods.
 */
package com.alsatec.core.printer;

import com.alsatec.core.ZDataProvider;

public interface PrintDataProvider extends ZDataProvider {

}
