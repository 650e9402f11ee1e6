package com.alsatec.core.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an object that ZXmlWriter wrote: the root names the class, whose handler reads the rest.
 */
public class ZXmlReader {

	public static Object read(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getDocumentElement();
		removeBlankText(root);

		Class type = Class.forName(root.getAttribute(ZXmlWriter.CLASS), true,
				ZXmlReader.class.getClassLoader());
		return ElementFactory.forType(type).readObject(root, type);
	}

	/**
	 * Drops the whitespace between elements of an indented file; the handlers expect element
	 * children only.
	 */
	private static void removeBlankText(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0
					&& (child.getPreviousSibling() != null || next != null)) {
				node.removeChild(child);
			} else {
				removeBlankText(child);
			}
			child = next;
		}
	}
}
