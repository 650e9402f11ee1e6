/*
 * Writes a wrapped value by recording its runtime class name and then delegating to the handler
 * ElementFactory picks for that class. It reads the value back by loading the named class and
 * reading with that class's handler. Any read failure is printed and yields null, while write
 * failures are rethrown unchecked.
 */
package com.alsatec.core.xml;

import org.w3c.dom.Element;

/**
 * persist a ZAutoObject together with the class name of the wrapped value
 */
public class AutoObjectElement extends AbstractClassElement {

	public Object readObject(Element element, Class clazz) {
		Class zclazz = null;

		try {
			// Passing false skips static initialization, and the class is loaded through this
			// class's own loader.
			zclazz = Class.forName(getClassAttribute(element), false,
					AutoObjectElement.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		try {
			XmlElementHandler handler = ElementFactory.forType(zclazz);

			Object value = handler.readObject(element, zclazz);

			return new ZAutoObject(value).getObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 向XML文件中写入ZAutoObject对象
	 */
	public void writeTo(Element element, Object value) {
		Object object = ((ZAutoObject) value).getObject();

		setClassAttribute(element, object);

		try {
			XmlElementHandler handler = ElementFactory.forType(object.getClass());

			handler.writeTo(element, object);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

}
