/*
 * Told of the descriptor list each time the property model reloads.
 */
package com.alsatec.designer.property;

import java.util.Vector;

public interface PropertyListListener {
	public void onPropertiesChanged(Vector properties);
}
