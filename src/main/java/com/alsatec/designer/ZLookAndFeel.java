/*
 * Holds a look-and-feel description and class name as two mutable strings, and reports both as
 * String properties through ZPropertyAccessor.
 */
package com.alsatec.designer;

import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

public class ZLookAndFeel implements ZPropertyAccessor {
	String description;
	String l2fClassName;

	public ZLookAndFeel(String description, String l2fClassName) {
		this.description = description;
		this.l2fClassName = l2fClassName;
	}

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public ZLookAndFeel() {
	}

	/**
	 * A new array is built on each call; its names and types mirror the getter and setter pairs
	 * below, so keep them in step when adding or renaming a property.
	 */
	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] {
				new ZPropertyDescriptor("Description", String.class),
				new ZPropertyDescriptor("L2fClassName", String.class) };
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getL2fClassName() {
		return l2fClassName;
	}

	public void setL2fClassName(String l2fClassName) {
		this.l2fClassName = l2fClassName;
	}
}
