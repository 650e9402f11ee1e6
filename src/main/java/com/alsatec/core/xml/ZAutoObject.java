package com.alsatec.core.xml;

/**
 * Wraps a value whose runtime class is written to the XML with it, so that a property of an
 * interface or abstract type reads back as the class it had.
 */
public class ZAutoObject {

	private final Object object;

	public ZAutoObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
