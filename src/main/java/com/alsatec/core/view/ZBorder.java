/*
 * Contract for borders painted around a rectangle. getInsets tells a view how far to shrink its
 * content, and NULL_INSETS serves borders that take no space.
 */
package com.alsatec.core.view;

import com.alsatec.core.accessor.ZBaseAccessor;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * 
 * 控件边框的接口
 * 
 */
public interface ZBorder extends Serializable, ZBaseAccessor {
	public static final Insets NULL_INSETS = new Insets(0, 0, 0, 0);

	/* 绘制边框 */
	void paint(Graphics2D g, Rectangle bounds);

	/* 边框所占据的insets */
	public Insets getInsets();

}
