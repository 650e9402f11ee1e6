package com.alsatec.core.chart;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;

public class PlotWrapper {

	TextLabel content;

	// 用于填充legend Text的内边框
	Insets padding;

	// 用于定义预留的组件内容绘制的空间
	int spacing;

	PlotWrapper(TextLabel content, Insets padding, int spacing) {		

		this.content = content;
		this.padding = padding;
		this.spacing = spacing;
	}

	public void paintContent(Graphics2D g, int x, int y) {
		
		String text = content.getText();
		
		// Blank or whitespace-only text draws nothing.
		if (text == null || text.trim().equals("")) {
			return;
		}
		
		int tx = x + padding.left;
		int ty = y + padding.top;
		
		content.drawText(g, tx, ty);
		
	}

	/**
	 * Text size plus padding on each side: 40x12 text with 2-pixel padding all round gives 44x16.
	 * Spacing is not included.
	 */
	public Dimension getPreferredSize() {

		Dimension size = content.getTextSize();

		size.width += padding.left + padding.right;
		size.height += padding.top + padding.bottom;

		return size;
	}

	/**
	 * getter method
	 * 
	 * @return Returns the padding.
	 */
	public Insets getPadding() {
		return padding;
	}
	/**
	 * setter method
	 * 
	 * @param padding
	 *            The padding to set.
	 */
	public void setPadding(Insets padding) {
		this.padding = padding;
	}
	/**
	 * getter method
	 * 
	 * @return Returns the spacing.
	 */
	public int getSpacing() {
		return spacing;
	}
	/**
	 * setter method
	 * 
	 * @param spacing
	 *            The spacing to set.
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
}
