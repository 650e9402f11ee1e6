package com.alsatec.core.xml;

import org.w3c.dom.Element;

/**
 * Reads one type of value from an XML element and writes it into one.
 */
public interface XmlElementHandler {

	Object readObject(Element element, Class clazz);

	void writeTo(Element element, Object value);
}
