/*
 * Stores a java.awt.Point as two child elements, x and y, each holding its coordinate as text.
 */
package com.alsatec.core.xml;

import java.awt.Point;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * persist a point
 */
public class PointElement extends AbstractXmlElement {

	public Object readObject(Element element, Class clazz) {
		Point p = new Point();
		NodeList nodes = getChildNodes(element);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				Element child = (Element) nodes.item(i);
				// Children with other names are ignored, and a missing x or y stays at 0, the
				// value new Point starts with.
				if (child.getNodeName().equals("x"))
					p.x = getInt(child);
				else if (child.getNodeName().equals("y"))
					p.y = getInt(child);
			}
		}
		return p;
	}

	public void writeTo(Element root, Object value) {
		Point p = (Point) value;
		root.appendChild(appendTextElement(root, "x", String.valueOf(p.x)));
		root.appendChild(appendTextElement(root, "y", String.valueOf(p.y)));
	}
}
