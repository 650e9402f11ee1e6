/*
 * Text component that splits its text into boxCount equal-width boxes with one character in each.
 * toBoxChars places the characters according to the horizontal alignment and leaves '\0' in unused
 * boxes. For painting, a clone is narrowed to one box, moved box by box and given each character
 * as its variable. For print, one TextView per box is added, styled by the CSS head matched to
 * this component.
 */
package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.view.CSSHead;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * 格子中写字，既“田A田田田田田”
 * <p>
 * 将文本逐字符放入等宽的格子中，格子数由BoxCount决定。
 *
 */
public class ZBoxedInText extends ZText {

	/**
	 * setBoxCount ignores values of zero or less, so the width divisions by boxCount never divide
	 * by zero.
	 */
	private int boxCount = 10;

	public ZBoxedInText(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public ZBoxedInText() {
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.BACK_COLOR, ZComponentConstants.TEXT,
				ZComponentConstants.FORE_COLOR, ZComponentConstants.FONT, ZComponentConstants.VARIABLE, ZComponentConstants.HORIZONTAL_ALIGNMENT, ZComponentConstants.VERTICAL_ALIGNMENT,
				ZComponentConstants.FORMAT, new ZPropertyDescriptor("BoxCount", int.class), ZComponentConstants.BORDER, ZComponentConstants.VISIBLE,
				ZComponentConstants.BOUNDS, ZComponentConstants.PRINT_CONDITION, ZComponentConstants.TOOL_TIP, ZComponentConstants.BEFORE_PRINT, ZComponentConstants.AFTER_PRINT };
	}

	public int getBoxCount() {
		return boxCount;
	}

	public void setBoxCount(int boxCount) {
		if (boxCount > 0)
			this.boxCount = boxCount;
	}

	public void paintComponent(Graphics2D g) {

		ZBoxedInText clone = null;
		try {
			clone = (ZBoxedInText) clone();
		} catch (CloneNotSupportedException e) {
			return;
		}

		// Integer division: width 105 with 10 boxes gives 10-pixel boxes and leaves the last 5
		// pixels unused.
		int xStep = getWidth() / boxCount;
		int xStart = getX();

		clone.setWidth(xStep);
		// The format is cleared so single characters are not reformatted, and each character is
		// centred within its own box.
		clone.setFormat(null);
		clone.setHorizontalAlignment(ZLabel.CENTER);

		char[] cs = toBoxChars(getText());
		for (int i = 0; i < boxCount; i++) {
			clone.setX(xStart);
			// Empty boxes get a null variable; otherwise the box's single character is the clone's
			// variable.
			clone.setVariable(cs[i] == '\0' ? null : String.valueOf(cs[i]));
			clone.paintBoxed(g);

			xStart += xStep;
		}

	}

	/**
	 * alwaysBorder is applied only for this paint when no border is set and border-always is on,
	 * and is removed afterwards so the clone does not keep it.
	 */
	protected final void paintBoxed(Graphics2D g) {
		if (getBorder() == null && isBorderAlways()) {
			setBorder(alwaysBorder);
		}
		super.paintComponent(g);
		paintBorder(g);
		if (getBorder() == alwaysBorder)
			setBorder(null);
	}

	public ZView print(ZCompoundView container, ZDataProvider context) {
		CSSHead head = obtainCssHead(context);
		beforePrint(context);

		Rectangle bounds = getBounds();
		int xStep = getWidth() / boxCount;
		int xStart = bounds.x;

		// Unlike paintComponent, print resolves the text through the data provider context.
		char[] cs = toBoxChars(getText(context));

		for (int i = 0; i < boxCount; i++) {
			TextView textview = new TextView(head.matchCSS(this));
			textview.setBounds(new Rectangle(xStart, bounds.y, xStep, bounds.height));
			char ch = cs[i];
			if (ch != '\0')
				textview.setText(String.valueOf(ch));

			container.addView(textview);
			xStart += xStep;
		}

		afterPrint(context);
		return null;
	}

	/**
	 * Returns exactly boxCount characters, with '\0' marking empty boxes; null or empty input
	 * leaves every box empty.
	 */
	final char[] toBoxChars(String str) {
		// 对齐方式：0 左，1 居中，2 右；其他对齐方式返回空格子
		char[] cs = new char[boxCount];

		if (str == null || str.equals(""))
			return cs;

		switch (getHorizontalAlignment()) {
			case LEFT:
				System.arraycopy(str.toCharArray(), 0, cs, 0, Math.min(boxCount, str.length()));
				break;
			case CENTER:
				// Example with 10 boxes: "ABCD" gives diff 3, filling boxes 3 to 6. A 13-character
				// text gives diff (10-13)/2 = -1, so one character is dropped on the left and two
				// on the right.
				int diff = (boxCount - str.length()) / 2;
				if (str.length() < boxCount) {
					System.arraycopy(str.toCharArray(), 0, cs, diff, str.length());
				} else { // str.length() >= boxCount
					System.arraycopy(str.toCharArray(), -diff, cs, 0, boxCount);
				}
				break;
			case RIGHT:
				// Example with 10 boxes: "ABC" gives diff 7, filling boxes 7 to 9; a longer text
				// keeps only its last 10 characters.
				diff = boxCount - str.length();
				if (diff > 0) {
					System.arraycopy(str.toCharArray(), 0, cs, diff, str.length());
				} else { // str.length() >= boxCount
					System.arraycopy(str.toCharArray(), -diff, cs, 0, boxCount);
				}
				break;
		}
		return cs;
	}
}
