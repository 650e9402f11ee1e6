/*
 * Saves and restores the Graphics2D clip through one static stack shared by every ClipView. A view
 * with bounds pushes the current clip and narrows it; a view with null bounds pops and restores
 * it, so views must come in matching pairs.
 */
package com.alsatec.core.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Stack;

/**
 * 
 * 设置Graphics的剪切区域
 * 
 */
public class ClipView extends BoundedView {

	static final long serialVersionUID = 20030716003L;

	static Stack clipStack = new Stack();

	/**
	 * 构造一个移除剪切设置的视图
	 */
	public ClipView() {
		this.bounds = null;
	}

	/**
	 * 构造一个剪切区域
	 * 
	 * @param clip
	 *            需要剪切的区域，如果为null，则移除剪切设置
	 */
	public ClipView(Shape clip) {
		this.bounds = (Rectangle) clip;
	}

	public boolean isUnclipped() {
		return bounds == null;
	}

	/**
	 * @see com.alsatec.core.view.ZView#paint(java.awt.Graphics2D)
	 */
	public void paint(Graphics2D g2d) {

		if (getBounds() != null) {
			clipStack.push(g2d.getClip());
			g2d.clip(getBounds());
		} else {
			try {
				// If the stack is empty, pop throws and the exception is swallowed, so the clip is
				// left as it was.
				Shape oldClip = (Shape) clipStack.pop();
				g2d.setClip(oldClip);
			} catch (Exception e) {
			}
		}

	}

}
