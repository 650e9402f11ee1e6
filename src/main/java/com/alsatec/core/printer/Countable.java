/*
 * Declares a single method that returns an int count.
 */
package com.alsatec.core.printer;

public interface Countable {
    int getCount();
}
