/*
 * Declares a report section's type codes, fill-whole-page flag, geometry and children, plus a
 * print step that builds a ZView from supplied data.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Rectangle;
import java.util.Vector;

public interface _Section {
	int getShowCase();

	int getType();

	boolean isFillWholePage();

	void setWidth(int i);

	Rectangle getBounds();

	int getHeight();

	ZView print(ZCompoundView cv, ZDataProvider provider);

	Vector getChildren();

	void setChildren(Vector children);
}
