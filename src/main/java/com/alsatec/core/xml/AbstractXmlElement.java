/*
 * Provides shared DOM helpers for XmlElementHandler implementations. They create child and text
 * nodes in the parent's owner document and read attributes. They also parse an element's first
 * text node as an int, float, double or long. Subclasses build their writeTo and readObject on
 * these.
 */
package com.alsatec.core.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * a handy implementation of XmlElementHandler
 */
public abstract class AbstractXmlElement implements XmlElementHandler {
	public void log(String message) {
		System.out.println(message);
	}

	protected static void setAttributeValue(Element element, String name,
			Object value) {
		element.setAttribute(name, value.toString());
	}

	protected static String getAttributeValue(Element element, String name) {
		return element.getAttribute(name);
	}

	final public Node createNode(Document doc, String nodeName) {
		return null;
	}

	/**
	 * Builds an Object element with a Class attribute and an empty Fields child under parent, and
	 * returns the Fields element so the caller writes the value's fields there.
	 */
	protected Element appendObjectElement(Element parent, Object value) {
		Element ret = getOwnerDocument(parent).createElement("Object");
		ret.setAttribute("Class", value.getClass().getName());
		Element fields = getOwnerDocument(parent).createElement("Fields");
		ret.appendChild(fields);
		parent.appendChild(ret);
		return fields;
	}

	/**
	 * The new element is filled with text but not attached to parent; callers such as FontElement
	 * append it themselves.
	 */
	protected Element appendTextElement(Element parent, String tagName,
			String text) {
		Element field = createChildElement(parent, tagName);
		field.appendChild(getOwnerDocument(parent).createTextNode(text));

		return field;
	}

	protected void appendText(Element e, String text) {
		e.appendChild(getOwnerDocument(e).createTextNode(text));
	}

	/**
	 * Creates the element in the parent's document but does not attach it; the caller must append
	 * it.
	 */
	protected Element createChildElement(Element parent, String tagName) {
		return getOwnerDocument(parent).createElement(tagName);
	}

	/**
	 * A Document has no owner document of its own, so a Document passed in is used directly.
	 */
	protected Document getOwnerDocument(Node parent) {
		return parent instanceof Document ? (Document) parent : parent
				.getOwnerDocument();
	}

	protected NodeList getChildNodes(Element element) {
		try {
			return element.getChildNodes();
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

	/**
	 * Reads the first child's value, so an element with no child node throws NullPointerException;
	 * the numeric getters below throw NumberFormatException on non-numeric text.
	 */
	protected String getText(Element e) {
		return e.getFirstChild().getNodeValue();
	}

	protected void appendTextNode(Element field, String text) {
		field.appendChild(getOwnerDocument(field).createTextNode(text));
	}

	protected int getInt(Element e) {
		return Integer.parseInt(getText(e));
	}

	protected float getFloat(Element e) {
		return Float.parseFloat(getText(e));
	}

	protected double getDouble(Element e) {
		return Double.parseDouble(getText(e));
	}

	protected long getLong(Element e) {
		return Long.parseLong(getText(e));
	}

	public Object parseObject(Element element) {
		return null;
	}

	public Object parseObject(Node node) {
		return null;
	}

}
