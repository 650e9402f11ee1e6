/*
 * A ChangeListener that also lists the step indices it accepts.
 */
package com.alsatec.swing.wizard;

import javax.swing.event.ChangeListener;

public interface IndexedChangeListener extends ChangeListener {
	int[] getIndices();

}
