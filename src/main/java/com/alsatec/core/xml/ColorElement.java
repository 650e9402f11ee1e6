package com.alsatec.core.xml;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * persist a color related data
 */
public class ColorElement extends AbstractXmlElement {
	private Color color;

	public Object readObject(Element element, Class clazz) {

		return new Color(getInt(element), true);
	}

	public void writeTo(Element root, Object value) {
		Color color = (Color) value;

		// Written as the packed ARGB int. readObject keeps the alpha, so colours read back keep
		// their transparency.
		appendTextNode(root, String.valueOf(color.getRGB()));

	}
}
