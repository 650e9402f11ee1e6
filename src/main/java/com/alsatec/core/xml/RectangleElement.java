/*
 * Writes a rectangle as x, y, width and height child elements holding decimal text, and reads them
 * back into a new Rectangle. For example, Rectangle(5, 10, 100, 40) gives x 5, y 10, width 100 and
 * height 40.
 */
package com.alsatec.core.xml;

import java.awt.Rectangle;

import javax.swing.JTree;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * persist a rectangle
 */
public class RectangleElement extends AbstractXmlElement {
	private static final String xTag = "x";

	private static final String yTag = "y";

	private static final String widthTag = "width";

	private static final String heightTag = "height";

	public Object readObject(Element element, Class clazz) {
		// Starts with all fields at zero, so any of the four tags that is missing stays 0.
		Rectangle rect = new Rectangle();

		NodeList nodes = this.getChildNodes(element);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element child = (Element) nodes.item(i);

			String local = child.getNodeName();

			// Tags other than the four are ignored.
			if (local.equals(xTag))
				rect.x = getInt(child);
			else if (local.equals(yTag))
				rect.y = getInt(child);
			else if (local.equals(widthTag))
				rect.width = getInt(child);
			else if (local.equals(heightTag))
				rect.height = getInt(child);

		}

		return rect;
	}

	JTree tree = new JTree();

	public void writeTo(Element root, Object value) {
		Rectangle rect = (Rectangle) value;

		Element xTagElement = appendTextElement(root, xTag, String
				.valueOf(rect.x));
		// Each created element is attached here, since appendTextElement leaves that to the
		// caller.
		root.appendChild(xTagElement);

		Element yTagElement = appendTextElement(root, yTag, String
				.valueOf(rect.y));
		root.appendChild(yTagElement);

		Element widthTagElement = appendTextElement(root, widthTag, String
				.valueOf(rect.width));
		root.appendChild(widthTagElement);

		Element heightTagElement = appendTextElement(root, heightTag, String
				.valueOf(rect.height));
		root.appendChild(heightTagElement);
	}
}
