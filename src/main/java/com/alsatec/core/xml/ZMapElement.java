/*
 * Stores a ZMap as Entry children, each with its key's text in a Key attribute, its value's class
 * name and the value as written by that class's handler. Reading loads each named class, has its
 * handler read the entry and puts the result under the key.
 */
package com.alsatec.core.xml;

import com.alsatec.core.ZMap;

import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * persist a ZMap: one Entry element per key, with the key and the class of its value
 */
public class ZMapElement extends AbstractClassElement {

	private static final String entryTag = "Entry";

	private static final String keyAttribute = "Key";

	public Object readObject(Element element, Class clazz) {
		ZMap map;
		try {
			// Falls back to a plain ZMap when the requested class cannot be instantiated.
			map = (ZMap) clazz.newInstance();
		} catch (Exception e) {
			map = new ZMap();
		}

		NodeList nodes = getChildNodes(element);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (!(nodes.item(i) instanceof Element))
				continue;
			Element entry = (Element) nodes.item(i);
			try {
				Class type = Class.forName(getClassAttribute(entry), true, ZMapElement.class.getClassLoader());
				// Keys come back as Strings whatever type they had, since only their toString is
				// stored.
				map.put(entry.getAttribute(keyAttribute), ElementFactory.forType(type).readObject(entry, type));
			} catch (Exception e) {
				// A failing entry is printed and skipped; the rest of the map still loads.
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Keys are written with toString; entries with a null value are left out.
	 */
	public void writeTo(Element element, Object value) {
		ZMap map = (ZMap) value;
		for (Iterator it = map.keys(); it.hasNext();) {
			Object key = it.next();
			Object o = map.get(key);
			if (o == null)
				continue;
			try {
				XmlElementHandler handler = ElementFactory.forType(o.getClass());
				Element entry = createChildElement(element, entryTag);
				entry.setAttribute(keyAttribute, key.toString());
				setClassAttribute(entry, o);
				handler.writeTo(entry, o);
				// The entry is appended only after the handler has written it, so one that throws
				// leaves no partial Entry behind.
				element.appendChild(entry);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
