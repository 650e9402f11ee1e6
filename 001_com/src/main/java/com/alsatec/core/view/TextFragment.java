package com.alsatec.core.view;

import java.awt.font.TextLayout;

/**
 * 
 * class TextFragment
 * 
 */
public class TextFragment {

	/* 相对片段开始的绘制位置 */
	int offsetX;
	int offsetY;

	/* 原始文本 */
	String text;

	TextLayout layout;

	/**
	 * @param offsetX
	 * @param offsetY
	 */
	public TextFragment(int offsetX, int offsetY, String text, TextLayout layout) {
		// Holds one laid-out line piece: its source text, its TextLayout and its drawing offset
		// within the fragment.
		super();
		this.offsetX = offsetX;
		this.offsetY = offsetY;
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
	public int getOffsetX() {
		return offsetX;
	}

	/**
	 * @return int
	 */
	public int getOffsetY() {
		return offsetY;
	}

}
