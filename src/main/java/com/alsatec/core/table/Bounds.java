/*
 * Holds the four edge coordinates of a rectangle as integer fields.
 */
package com.alsatec.core.table;

class Bounds {
	int left;

	int top;

	int right;
	
	int bottom ;
}
