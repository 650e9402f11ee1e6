/*
 * Stores an int array as one comma-separated text node, for example {3, -1, 7} becomes "3,-1,7",
 * and splits that text back into ints.
 */
package com.alsatec.core.xml;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * persist a intarray
 */
public class IntArrayElement extends AbstractXmlElement {
	static final String separator = ",";

	public void writeTo(Element element, Object value) {
		int[] array = (int[]) value;

		// An empty array writes no text node.
		if (array.length == 0)
			return;

		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < array.length; i++) {
			buffer.append(array[i]);

			if (i < array.length - 1)
				buffer.append(separator);
		}

		appendText(element, buffer.toString());
	}

	public Object readObject(Element e, Class clazz) {
		String text = getText(e);

		StringTokenizer  tokenizer = new StringTokenizer (text, separator);

		// The token count sizes the array before parsing; "3,-1,7" gives three tokens.
		int[] ret = new int[tokenizer.countTokens()];

		for (int i = 0; tokenizer.hasMoreTokens(); i++) {
			String token = tokenizer.nextToken();

			ret[i] = Integer.parseInt(token);
		}

		return ret;
	}
}
