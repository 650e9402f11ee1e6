/*
 * Collects property descriptors per registry while sharing one static, name-keyed pool across all
 * registries, so the first descriptor registered under a name is the one every later registry
 * holds.
 */
package com.alsatec.core;

import com.alsatec.core.accessor.ZPropertyDescriptor;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PropertyDescriptorRegistry {

    private static Map descriptorsByName = new HashMap();

    private Vector descriptors = new Vector();

    void register(ZPropertyDescriptor[] ds) {
        for (int i = 0; i < ds.length; i++) {
            ZPropertyDescriptor pd = (ZPropertyDescriptor) descriptorsByName.get(ds[i].getPropertyName());
            if (pd == null) {
                descriptorsByName.put(ds[i].getPropertyName(), ds[i]);
                pd = ds[i];
            }
            // Input order is kept, and a name repeated within one call is added twice.
            descriptors.add(pd);
        }
    }

    Vector getDescriptors() {
        return descriptors;
    }
}
