/*
 * Declares an empty public class with no fields or methods.
 */
package com.alsatec.core;

public class EmptyMarker2 {

}
