package com.alsatec.core.view;

import java.awt.font.TextLayout;

/**
 * 
 * class TextLine: one wrapped line, x and y (the baseline) relative to the text box
 * 
 */
public class TextLine {

	/* 相对片段开始的绘制位置 */
	public int x;
	public int y;

	/* 原始文本 */
	public String text;

	TextLayout layout;

	/**
	 * @param x
	 * @param y
	 */
	public TextLine(int x, int y, String text, TextLayout layout) {
		// Holds one laid-out line piece: its source text, its TextLayout and its drawing offset
		// within the fragment.
		super();
		this.x = x;
		this.y = y;
		this.text = text;
		this.layout = layout;
	}

	/**
	 * returns text
	 * 
	 * @return String
	 */
	public String getText() {
		return text;
	}

	/**
	 * returns layout
	 * 
	 * @return TextLayout
	 */
	public TextLayout getLayout() {
		return layout;
	}

	/**
	 * @return int
	 */
	public int getX() {
		return x;
	}

	/**
	 * @return int
	 */
	public int getY() {
		return y;
	}

}
