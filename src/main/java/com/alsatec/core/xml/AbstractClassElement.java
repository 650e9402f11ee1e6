/*
 * Stores a value's runtime class name in an element's "Class" attribute and reads it back, so
 * subclasses can rebuild the typed value.
 */
package com.alsatec.core.xml;

import org.w3c.dom.Element;

/**
 * a handy implementation for class transport
 */
public abstract class AbstractClassElement extends AbstractXmlElement {
	protected static void setClassAttribute(Element element, Object value) {
		element.setAttribute("Class", value.getClass().getName());
	}

	protected static String getClassAttribute(Element element) {
		return element.getAttribute("Class");
	}
}
