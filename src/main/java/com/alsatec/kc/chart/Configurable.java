package com.alsatec.kc.chart;

/**
 * Gives access to a renderer and can be switched on or off.
 */
public interface Configurable {
	/**
	 * Returns the renderer that draws this element.
	 */
	SeriesRenderer getRenderer();

	void setActive(boolean active);

	boolean isActive();

}
