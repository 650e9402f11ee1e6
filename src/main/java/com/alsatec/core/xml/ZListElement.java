/*
 * Writes each list entry as an Item child carrying its value's class name and what that class's
 * ElementFactory handler writes. Reading goes through the items in order, loads each named class
 * and asks its handler to read the item. Items with an empty class attribute become null entries,
 * which keeps positions.
 */
package com.alsatec.core.xml;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * persist a list: one Item element per entry, each with the class of its value
 */
public class ZListElement extends AbstractClassElement {

	private static final String itemTag = "Item";

	public Object readObject(Element element, Class clazz) {
		List list;
		try {
			// An interface type cannot be instantiated, so it gets a Vector; a concrete class that
			// fails to instantiate falls back to Vector too.
			list = clazz.isInterface() ? new Vector() : (List) clazz.newInstance();
		} catch (Exception e) {
			list = new Vector();
		}

		NodeList nodes = getChildNodes(element);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (!(nodes.item(i) instanceof Element))
				continue;
			Element item = (Element) nodes.item(i);
			String className = getClassAttribute(item);
			if (className.length() == 0) {
				list.add(null);
				continue;
			}
			try {
				Class type = Class.forName(className, true, ZListElement.class.getClassLoader());
				// An item whose class cannot be loaded or read is printed and skipped, so each
				// later entry moves up one place.
				list.add(ElementFactory.forType(type).readObject(item, type));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public void writeTo(Element element, Object value) {
		List list = (List) value;
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			Element item = createChildElement(element, itemTag);
			if (o != null) {
				setClassAttribute(item, o);
				try {
					// When the handler throws, the Item is still appended with its class attribute
					// set.
					ElementFactory.forType(o.getClass()).writeTo(item, o);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			element.appendChild(item);
		}
	}
}
