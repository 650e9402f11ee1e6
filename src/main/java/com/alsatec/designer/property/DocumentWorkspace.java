/*
 * Supplies the wrapper objects under edit and accepts change listeners.
 */
package com.alsatec.designer.property;

import javax.swing.event.ChangeListener;

public interface DocumentWorkspace
{

	public Object[] getWrappers();

	public void addChangeListener(ChangeListener listener);

	public void removeChangeListener(ChangeListener listener);
}
