/*
 * Writes a font as Face, Style and Size child elements and rebuilds it from them. For example, a
 * 14-point bold Serif font gives Face "Serif", Style 1 and Size 14.
 */
package com.alsatec.core.xml;

import java.awt.Font;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * persist a font
 */
public class FontElement extends AbstractXmlElement {
	private static final String faceTag = "Face";

	private static final String styleTag = "Style";

	private static final String sizeTag = "Size";

	public void writeTo(Element fieldsElement, Object value) {
		Font font = (Font) value;

		Element nameElement = appendTextElement(fieldsElement, faceTag, font
				.getName());

		// appendTextElement does not attach the element it creates, so each one is appended here.
		fieldsElement.appendChild(nameElement);

		Element styleElement = appendTextElement(fieldsElement, styleTag, String
				.valueOf(font.getStyle()));

		fieldsElement.appendChild(styleElement);

		Element sizeElement = appendTextElement(fieldsElement, sizeTag, String
				.valueOf(font.getSize()));

		fieldsElement.appendChild(sizeElement);
	}

	public Object readObject(Element rootElement, Class clazz) {

		// These defaults are used when a tag is missing: empty name, plain style and size 12.
		// Unknown tags are ignored.
		String name = "";

		int style = 0;

		int size = 12;

		NodeList childNodes = getChildNodes(rootElement);

		for (int k = 0; k < childNodes.getLength(); k++) {
			Element child = (Element) childNodes.item(k);
			String local = child.getNodeName();
			if (local.equals(faceTag)) {

				name = getText(child);
			} else if (local.equals(styleTag))
				style = getInt(child);
			else if (local.equals(sizeTag))
				size = getInt(child);
		}

		return new Font(name, style, size);
	}
}
