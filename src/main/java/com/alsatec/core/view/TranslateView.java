/*
 * Moves the Graphics2D origin by (dx, dy), which are kept as the bounds' x and y. The shift stays
 * in effect for later views until an opposite TranslateView undoes it.
 */
package com.alsatec.core.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * 
 * class TranslateView
 * 
 */
public class TranslateView extends BoundedView {


	static final long serialVersionUID = 20030716013L;
	
	public TranslateView(int dx, int dy){
		this.bounds = new Rectangle(dx, dy, 0, 0);
	}

	/**
	 * @see com.alsatec.core.view.ZView#paint(java.awt.Graphics2D)
	 */
	public void paint(Graphics2D g2d) {
		Rectangle bounds = getBounds();
		
		g2d.translate(bounds.x, bounds.y);
	}

}
