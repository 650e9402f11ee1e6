/*
 * An empty public class with no fields or methods.
 */
package com.alsatec.designer;

public class SpareHolder {
}
