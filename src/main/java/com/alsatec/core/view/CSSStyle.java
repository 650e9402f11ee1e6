/*
 * Holds one set of cell style attributes and a link to the next style, forming the singly linked
 * list that CSSHead builds. Equality covers all eight attributes and accepts any CellStyle through
 * its getters, so a style can be compared directly with a cell. append and findMatch walk the list
 * recursively through next.
 */
package com.alsatec.core.view;

import com.alsatec.formatter.ZFormat;

import java.awt.Color;
import java.awt.Font;

public class CSSStyle implements CellStyle {

	static final long serialVersionUID = 200512203L;

	/**
	 * Link to the following style; null marks the tail.
	 */
	public CSSStyle next;
	/**
	 * Id assigned through setDepth when the style is linked.
	 */
	int depth;

	Color backColor;
	Color foreColor;
	Font font;
	ZBorder border;
	int horizontalAlignment;
	int verticalAlignment;
	/**
	 * Transient, so Java serialization does not write the format.
	 */
	transient ZFormat format;
	boolean wordwrap;

	public CSSStyle(Color back, Color fore, Font font, ZBorder border, int ha,
			int av, ZFormat format, boolean wordwrap) {
		this.backColor = back;
		this.foreColor = fore;
		this.font = font;
		this.border = border;
		this.horizontalAlignment = ha;
		this.verticalAlignment = av;
		this.format = format;
		this.wordwrap = wordwrap;

	}

	public CSSStyle() {
	}

	public int hashCode() {
		int sum = 0;

		// colors, font and border do not contribute to the hash
		if (backColor != null)
			backColor.hashCode();
		if (foreColor != null)
			foreColor.hashCode();
		if (font != null)
			font.hashCode();
		if (border != null)
			border.hashCode();

		// Example: horizontal 2, vertical 1, no format and wordwrap true give 2 + 1 + 1 = 4.
		// Styles that equals accepts share these fields, so they get the same sum.
		sum += horizontalAlignment + verticalAlignment;

		if (format != null)
			sum += format.hashCode();

		if (wordwrap)
			sum++;

		return sum;
	}

	/**
	 * Only the back color and the border count; the font, fore color, alignments, format and
	 * wordwrap are ignored.
	 */
	public final boolean isEmpty() {
		return backColor == null && border == null;
	}

	public final void append(CSSStyle compared) {

		if (this.next == null)
			this.next = compared;
		else
			this.next.append(compared);
	}

	/**
	 * The tail is returned without being compared, so a walk always yields a style even when none
	 * equals the argument.
	 */
	public final CSSStyle findMatch(CellStyle style) {
		if (next == null) {
			return this;
		} else if (!this.equals(style)) {
			return next.findMatch(style);
		} else {
			return this;
		}
	}

	public boolean equals(Object b) {

		if (b == this) {
			return true;
		} else if (b instanceof CellStyle) {

			CellStyle cb = (CellStyle) b;

			Color cbackColor, cforeColor;
			Font cfont;
			ZBorder cborder;
			int cvav, cha;
			ZFormat cformat;
			boolean cwordwrap;
			if (!sameValue(cbackColor = cb.getBackColor(), backColor)) {
				return false;
			} else if (!sameValue(cforeColor = cb.getForeColor(), foreColor)) {
				return false;
			} else if (!sameValue(cfont = cb.getFont(), font)) {
				return false;
			} else if (!sameValue(cborder = cb.getBorder(), border)) {
				return false;
			} else if ((cha = cb.getHorizontalAlignment()) != horizontalAlignment) {
				return false;
			} else if ((cvav = cb.getVerticalAlignment()) != verticalAlignment) {
				return false;
			} else if ((cwordwrap = cb.isWordwrap()) != wordwrap) {
				return false;
			} else if (!sameValue(cformat = cb.getFormat(), format)) {
				return false;
			}

			return true;
		}

		return false;
	}

	static boolean sameValue(Object a, Object b) {
		if (a == b)
			return true;
		else if (a == null) {
			if (b == null)
				return true;
			else
				return false;
		}

		return a.equals(b);
	}

	/**
	 * Object.clone makes a shallow copy in which next and depth are copied too, so a clone starts
	 * with the source's successor.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public Color getBackColor() {
		return backColor;
	}

	public ZBorder getBorder() {
		return border;
	}

	public Font getFont() {
		return font;
	}

	public Color getForeColor() {
		return foreColor;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public final int getDepth() {
		return depth;
	}

	public final void setDepth(int id) {
		this.depth = id;
	}

	public ZFormat getFormat() {
		return format;
	}

	public boolean isWordwrap() {
		return wordwrap;
	}

}
