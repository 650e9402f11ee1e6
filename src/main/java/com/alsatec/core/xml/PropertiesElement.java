/*
 * Stores a java.util.Properties as one Entry child per key, with the key in a Key attribute and
 * the value as the entry's text, and rebuilds it from the element children.
 */
package com.alsatec.core.xml;

import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * persist a Properties: one Entry element per key, its value as text
 */
public class PropertiesElement extends AbstractXmlElement {

	private static final String entryTag = "Entry";

	private static final String keyAttribute = "Key";

	public Object readObject(Element element, Class clazz) {
		Properties properties = new Properties();
		NodeList nodes = getChildNodes(element);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				Element entry = (Element) nodes.item(i);
				// Any element child counts as an entry whatever its tag, and when a key repeats,
				// the last value wins.
				properties.setProperty(entry.getAttribute(keyAttribute), entry.getTextContent());
			}
		}
		return properties;
	}

	public void writeTo(Element element, Object value) {
		Properties properties = (Properties) value;
		// propertyNames also yields the keys of the defaults, so those are written, with their
		// default values, as ordinary entries and read back as plain entries.
		for (Enumeration keys = properties.propertyNames(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			Element entry = appendTextElement(element, entryTag, properties.getProperty(key));
			entry.setAttribute(keyAttribute, key);
			element.appendChild(entry);
		}
	}
}
