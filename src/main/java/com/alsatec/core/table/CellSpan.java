/*
 * Cell origin plus the number of rows and columns it covers.
 */
package com.alsatec.core.table;

class CellSpan {
    int row;
    int column;

    int rowSpan;
    int columnSpan;
}
