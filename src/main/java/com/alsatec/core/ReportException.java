/*
 * Checked exception that only carries a message, passed unchanged to Exception.
 */
package com.alsatec.core;

public final class ReportException extends Exception {

	public ReportException(String message) {
		super(message);
	}

}
