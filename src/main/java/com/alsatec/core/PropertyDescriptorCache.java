/*
 * Deduplicates property descriptors by name: a static map shared by all instances keeps the first
 * descriptor registered under each name, and each instance's vector lists those shared descriptors
 * in input order.
 */
package com.alsatec.core;

import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 按属性名缓存属性描述符，相同属性名共用同一个描述符实例
 */
public final class PropertyDescriptorCache {

	private static Map descriptorsByName = new HashMap();

	private Vector descriptors = new Vector();

	final void addDescriptors(ZPropertyDescriptor[] val) {

		ZPropertyDescriptor p;

		for (int i = 0; i < val.length; i++) {
			p = (ZPropertyDescriptor) descriptorsByName.get(val[i].getPropertyName());

			if (p == null) {
				descriptorsByName.put(val[i].getPropertyName(), val[i]);
				p = val[i];
			}

			descriptors.add(p);
		}

	}

	final Vector getDescriptors() {

		return descriptors;
	}

}
