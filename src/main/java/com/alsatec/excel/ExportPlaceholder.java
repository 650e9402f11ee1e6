package com.alsatec.excel;

/**
 * Declares no fields or methods.
 */
public class ExportPlaceholder {

}
