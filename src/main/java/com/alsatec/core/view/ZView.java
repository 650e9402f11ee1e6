package com.alsatec.core.view;

import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * 
 * interface ZView
 * 
 */
public interface ZView extends Serializable {

	/**
	 * Draws this view; some views change the graphics state for the views painted after them.
	 */
	void paint(Graphics2D g2d);

	/**
	 * 1 marks an offset view, which ZCompoundView merges with the next one.
	 */
	int typeOf();

}
