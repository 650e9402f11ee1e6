/*
 * Declares what a printable section exposes: its type, width and bounds, height, show case, child
 * list, whether it fills the whole page, and a print call that adds its output to a compound view.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * 描述: 代表一个节
 */
public interface SectionElement {

	public int getType();

	public ZView print(ZCompoundView p1, ZDataProvider p2);

	public void setWidth(int width);

	public Rectangle getBounds();

	public int getHeight();

	public boolean isFillWholePage();
	
	public int getShowCase();

	public Vector getChildren();

	public void setChildren(Vector children);
	
}
