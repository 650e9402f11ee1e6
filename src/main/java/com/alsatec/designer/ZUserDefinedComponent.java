/*
 * Holds a user-defined component's description, icon string and instance class name, and describes
 * them to the property accessor code as three String properties with localized labels.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

public class ZUserDefinedComponent implements ZPropertyAccessor {

	String description;

	String icon;

	String intanceClassName;

	/**
	 * Filled by the first getRegistrableProperties call and reused by later descriptors and later
	 * calls.
	 */
	static Class stringClass;

	/**
	 * Leaves all three fields null until the setters run.
	 */
	public ZUserDefinedComponent() {

	}

	public ZUserDefinedComponent(String description, String icon,
			String intanceClassName) {
		this.description = description;
		this.icon = icon;
		this.intanceClassName = intanceClassName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIntanceClassName() {
		return intanceClassName;
	}

	public void setIntanceClassName(String intanceClassName) {
		this.intanceClassName = intanceClassName;
	}

	/**
	 * Each of the three descriptors pairs a localized label with the String class; on the first
	 * call only the first conditional loads it, and the other two reuse the cached value.
	 */
	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] {
				new ZPropertyDescriptor(ZMessages
						.getString("ZUserDefinedComponent.0"),
						(stringClass == null) ? (stringClass = classForName("java.lang.String"))
								: stringClass),
				new ZPropertyDescriptor(ZMessages
						.getString("ZUserDefinedComponent.1"),
						(stringClass == null) ? (stringClass = classForName("java.lang.String"))
								: stringClass),
				new ZPropertyDescriptor(ZMessages
						.getString("ZUserDefinedComponent.2"),
						(stringClass == null) ? (stringClass = classForName("java.lang.String"))
								: stringClass), };
	}

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * lookup can sit inside the array expression without a try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
