/*
 * A checked exception that carries only a message.
 */
package com.alsatec.data;

public class ZDataException extends Exception {

	public ZDataException(String message) {
		super(message);
	}

}
