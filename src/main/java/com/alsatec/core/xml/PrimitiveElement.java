/*
 * Converts a String, a primitive or its wrapper to and from an element's text: writeTo appends
 * toString, and readObject parses the text back with the valueOf of the requested class.
 */
package com.alsatec.core.xml;

import org.w3c.dom.Element;

/**
 * persist a String, a primitive or its wrapper as the element's text
 */
public class PrimitiveElement extends AbstractXmlElement {

	public Object readObject(Element element, Class clazz) {
		// An element with no child reads as empty text.
		String text = element.getFirstChild() == null ? "" : getText(element);

		if (clazz == int.class || clazz == Integer.class)
			return Integer.valueOf(text);
		// Boolean.valueOf gives true only for "true" in any case; any other text reads as false.
		if (clazz == boolean.class || clazz == Boolean.class)
			return Boolean.valueOf(text);
		if (clazz == double.class || clazz == Double.class)
			return Double.valueOf(text);
		if (clazz == float.class || clazz == Float.class)
			return Float.valueOf(text);
		if (clazz == long.class || clazz == Long.class)
			return Long.valueOf(text);
		if (clazz == short.class || clazz == Short.class)
			return Short.valueOf(text);
		if (clazz == byte.class || clazz == Byte.class)
			return Byte.valueOf(text);
		if (clazz == char.class || clazz == Character.class)
			return Character.valueOf(text.charAt(0));
		// Any class not matched above, String included, gets the raw text.
		return text;
	}

	public void writeTo(Element element, Object value) {
		appendText(element, value.toString());
	}
}
