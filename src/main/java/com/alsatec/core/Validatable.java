/*
 * Interface for objects that check a value and reject it by throwing ValidationException.
 */
package com.alsatec.core;

public interface Validatable {

	void validate(Object value) throws ValidationException;
}
