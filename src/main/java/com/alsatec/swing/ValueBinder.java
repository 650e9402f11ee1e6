package com.alsatec.swing;

import javax.swing.JComponent;

/**
 * ValueBinder binds a value to a component.
 */
public  interface ValueBinder  {

	/**
	 * Implementations supply the bound value and apply a value to a given component.
	 */
	public Object getValue();

	public boolean
		applyValue( JComponent c  ,  Object value  );
}
