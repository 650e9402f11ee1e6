package com.alsatec.core.xml;

import com.alsatec.core.ZUtil;
import com.alsatec.core.accessor.ZPropertyAccessor;
import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.io.Serializable;

/**
 * A plain bean stored in the report: its properties are its public getter and setter pairs,
 * less those backed by a transient field.
 */
public abstract class ZAutoAccessor implements ZPropertyAccessor, Serializable {

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return ZUtil.getRegistrableProperties(this);
	}
}
