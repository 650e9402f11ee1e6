/*
 * Persists a bean one property at a time: each property becomes a child element named after it.
 * The handler ElementFactory picks for the property type writes and reads that element. Properties
 * marked resolvable go through ZAutoObject so their runtime class is recorded. A failure on one
 * property is logged and only that property is skipped; handleUnknown and beforeWrite are empty
 * hooks for subclasses.
 */
package com.alsatec.core.xml;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.GeomUtil;
import com.alsatec.core.PropertyIntrospector;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * persist an ordinary bean accessable object
 */
public class BeanElement extends AbstractXmlElement {
	private static Logger logger = Logger.getLogger("ZAccessorElement");

	protected void handleUnknown(Object object, Element rootElement) {

	}

	protected void beforeWrite(Element string, Object value) {
	}

	public Object readObject(Element element, Class clazz) {

		Object object = null;

		try {
			// Needs a no-argument constructor; on failure the error is logged and object stays
			// null.
			object = clazz.newInstance();

		} catch (Exception e) {
			ZUtil.debug(logger, ZMessages.getString("ZAccessorElement.2")
					+ clazz.getName());

		}

		return readProperties(element, object);
	}

	public Object readProperties(Element root, Object object) {

		NodeList nodes = getChildNodes(root);
		for (int i = 0; i < nodes.getLength(); i++) {

			Node node = nodes.item(i);

			if (node instanceof Element) {
				Element child = (Element) node;

				String local = child.getNodeName();

				ZPropertyDescriptor descriptor = PropertyIntrospector.findProperty(object, local);

				// A child whose tag matches no property is passed to handleUnknown and not read
				// further.
				if (descriptor == null) {

					handleUnknown(object, child);
					continue;

				}

				try {
					// Resolvable properties were written wrapped in ZAutoObject, so they are read
					// with that class's handler.
					Class clazz = descriptor.isResolvable() ? loadAutoObjectClass()
							: descriptor.getPropertyType();

					XmlElementHandler handler = ElementFactory.forType(clazz);

					Object value = handler.readObject(child, clazz);

					GeomUtil.setBeanProperty(object, descriptor.getPropertyName(), value, descriptor
							.getPropertyType());
				} catch (Exception e) {
					ZUtil.debug(logger, ZMessages.getString("ZAccessorElement.3")
							+ object.getClass().getName() + "." + local);

				}

			}
		}

		return object;
	}

	public void writeTo(Element root, Object value) {
		beforeWrite(root, value);

		Vector<?> v = PropertyIntrospector.getProperties(value);

		for (int j = 0; j < v.size(); j++) {
			ZPropertyDescriptor descriptor = (ZPropertyDescriptor) v.get(j);

			String name = descriptor.getPropertyName();

			if ((!descriptor.isSerializable()) || descriptor.isDepreciated()) {
				continue;
			}

			try {
				// The last argument is true only for primitive boolean properties.
				Object val = GeomUtil.getBeanProperty(value, name,
						descriptor.getPropertyType() == Boolean.TYPE);

				// Null and empty-string values write no element, so on reading, such properties
				// keep whatever the new instance set.
				if (val == null || val.equals("")) { // 空属性
					continue;
				}

				writeProperty(root, descriptor, name, val);
			} catch (Exception e) {
				ZUtil.debug(logger, ZMessages.getString("ZAccessorElement.7")
						+ name);
			}
		}
	}

	protected void writeProperty(Element root, ZPropertyDescriptor descriptor,
			String name, Object val) throws Exception {
		Class clazz = descriptor.getPropertyType();

		// The ZAutoObject class is used as the type, so ElementFactory picks the handler that
		// records the wrapped value's runtime class.
		if (descriptor.isResolvable()) {
			val = new ZAutoObject(val);

			clazz = loadAutoObjectClass();
		}

		XmlElementHandler handler = ElementFactory.forType(clazz);

		Element child = createChildElement(root, name);

		handler.writeTo(child, val);

		root.appendChild(child);
	}

	/**
	 * Loads the ZAutoObject class on first use and caches it in autoObjectClass.
	 */
	static Class loadAutoObjectClass() {
		if (autoObjectClass == null) {
			autoObjectClass = loadClass(ZAutoObject.class.getName());
		}
		return autoObjectClass;
	}

	static Class autoObjectClass;

	/**
	 * A missing class surfaces as NoClassDefFoundError, so callers need not handle a checked
	 * exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
