package com.alsatec.core.printer;

/**
 * Class with no fields or methods.
 */
public class PrinterStub {
}
