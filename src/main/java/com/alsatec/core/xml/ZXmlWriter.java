package com.alsatec.core.xml;

import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes an object as an XML document: an Object root that names the object's class and holds
 * what the class's handler writes. ZXmlReader reads it back.
 */
public class ZXmlWriter {

	static final String ROOT = "Object";

	static final String CLASS = "Class";

	public static void write(Object object, OutputStream out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement(ROOT);
		root.setAttribute(CLASS, object.getClass().getName());
		doc.appendChild(root);

		ElementFactory.forType(object.getClass()).writeTo(root, object);

		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(doc), new StreamResult(out));
		out.flush();
	}
}
