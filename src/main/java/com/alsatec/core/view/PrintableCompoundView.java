package com.alsatec.core.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * 
 * class PrintableCompoundView
 * 
 */
public class PrintableCompoundView extends ZCompoundView implements Printable {

	static final long serialVersionUID = 20030716008L;

	PageContext layout;

	/**
	 * Views are painted in the order they are added.
	 */
	public void add(ZView view) {
		elementCache.add(view);
	}
	
	public void removeView(ZView view){
		elementCache.remove(view);
	}

	public void paint(Graphics2D g2d) {
		// Order matters: translate and clip views affect every view that follows them.
		for (int i = 0; i < elementCache.size(); i++) {
			((ZView) elementCache.get(i)).paint(g2d);
		}
	}

	/**
	 * pf and pageIndex are ignored; every call paints the same views and returns PAGE_EXISTS.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {

		paint((Graphics2D) g);

		return PAGE_EXISTS;
	}

	/**
	 * returns bounds
	 * 
	 * @return Rectangle
	 */
	public Rectangle getBounds() {
		return bounds;
	}

	/**
	 * sets bounds
	 * 
	 * @param bounds
	 *            bounds to set
	 */
	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	/**
	 * returns layout
	 * 
	 * @return PageContext
	 */
	public PageContext getLayout() {
		return layout;
	}

	/**
	 * sets layout
	 * 
	 * @param layout
	 *            layout to set
	 */
	public void setLayout(PageContext layout) {
		this.layout = layout;
	}

}
