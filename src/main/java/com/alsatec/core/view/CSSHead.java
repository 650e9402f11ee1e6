/*
 * Builds a chain of distinct cell styles as style attributes are set one at a time, and later
 * finds the style a cell matches. The style made in the constructor is the root of the chain and
 * the first current style. A setter whose value differs from the current style copies the current
 * style, changes one attribute on the copy and makes the copy current. It then hands the copy to
 * addStyle, which links it at the tail unless an equal style is already there. Each linked style
 * takes an id from the shared CellFormatCache as its depth, and after close every setter does
 * nothing.
 */
package com.alsatec.core.view;

import com.alsatec.component.ZLabel;
import com.alsatec.core.printer.CellFormatCache;
import com.alsatec.formatter.ZFormat;

import java.awt.Color;
import java.awt.Font;

public class CSSHead {
	private CellFormatCache printContext;
	public CSSStyle rootStyle;
	/**
	 * Set by close; once true every setter returns at once, so the chain no longer grows.
	 */
	boolean closed;
	/**
	 * The style the next setter copies from.
	 */
	CSSStyle currentStyle;

	public CSSHead(CellFormatCache context, Color back, Color fore, Font font, ZBorder border, int ah, int av,
			ZFormat format, boolean wordwrap) {
		rootStyle = currentStyle = new CSSStyle(back, fore, font, border, ah, av, format, wordwrap);
		this.printContext = context;
		// The root takes its depth id before any style is added, so it gets the first id drawn
		// here.
		rootStyle.setDepth(printContext.nextId());
	}

	public void close() {
		closed = true;
	}

	public void setBackColor(Color color) {

		if (closed)
			return;

		if (!sameValue(color, currentStyle.backColor)) {

			try {
				CSSStyle old = currentStyle;
				// The current style is copied rather than changed, so styles already in the chain
				// keep their values; the copy becomes current and is the one changed and linked.
				currentStyle = (CSSStyle) old.clone();
				old = currentStyle;
				old.backColor = color;
				addStyle(old);
			} catch (CloneNotSupportedException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Null-safe equality: two nulls match, a null never matches a non-null value, and otherwise
	 * equals decides.
	 */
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

	public void setBorder(ZBorder border) {
		if (closed)
			return;
		if (!sameValue(border, currentStyle.border)) {
			try {
				CSSStyle old = currentStyle;
				currentStyle = (CSSStyle) old.clone();
				old = currentStyle;
				old.border = border;
				addStyle(old);
			} catch (CloneNotSupportedException e) {
			}
		}
	}

	public void setFormat(ZFormat format) {
		if (closed)
			return;
		if (!sameValue(format, currentStyle.format)) {
			try {
				CSSStyle old = currentStyle;
				currentStyle = (CSSStyle) old.clone();
				old = currentStyle;
				old.format = format;
				addStyle(old);
			} catch (CloneNotSupportedException e) {
			}
		}
	}

	public void setFont(Font font) {
		if (closed)
			return;
		if (!sameValue(font, currentStyle.font)) {
			try {
				CSSStyle old = currentStyle;
				currentStyle = (CSSStyle) old.clone();
				old = currentStyle;
				old.font = font;
				addStyle(old);
			} catch (CloneNotSupportedException e) {
			}
		}
	}

	/**
	 * The comparison starts at the node after the root and runs to the tail. An equal style found
	 * on the way ends the call, so that style is neither linked nor given a depth; otherwise the
	 * style is appended at the tail and takes the next id from the print context.
	 */
	final void addStyle(CSSStyle style) {

		if (rootStyle.next == null) {
			rootStyle.next = style;
		} else {
			CSSStyle node = rootStyle;
			CSSStyle next;
			while ((next = node.next) != null) {
				if (next.equals(style)) {
					return;
				} else {
					node = next;
				}
			}
			rootStyle.next.append(style);
		}
		style.setDepth(printContext.nextId());
	}

	public void setForeColor(Color color) {
		if (closed)
			return;
		if (!sameValue(color, currentStyle.foreColor)) {
			try {
				CSSStyle old = currentStyle;
				currentStyle = (CSSStyle) old.clone();
				old = currentStyle;
				old.foreColor = color;
				addStyle(old);
			} catch (CloneNotSupportedException e) {
			}
		}
	}

	public void setHorizontalAlignment(int ah) {
		if (closed)
			return;
		if (ah != currentStyle.horizontalAlignment) {
			try {
				CSSStyle old = currentStyle;
				currentStyle = (CSSStyle) old.clone();
				old = currentStyle;
				old.horizontalAlignment = ah;
				addStyle(old);
			} catch (CloneNotSupportedException e) {
			}
		}
	}

	public void setVerticalAlignment(int value) {
		if (closed)
			return;
		if (value != currentStyle.verticalAlignment) {
			try {
				CSSStyle old = currentStyle;
				currentStyle = (CSSStyle) old.clone();
				old = currentStyle;
				old.verticalAlignment = value;
				addStyle(old);
			} catch (CloneNotSupportedException e) {
			}
		}
	}

	public void setWordwrap(boolean value) {
		if (closed)
			return;
		if (value != currentStyle.wordwrap) {
			try {
				CSSStyle old = currentStyle;
				currentStyle = (CSSStyle) old.clone();
				old = currentStyle;
				old.wordwrap = value;
				addStyle(old);
			} catch (CloneNotSupportedException e) {
			}
		}
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * The label is compared as a CellStyle. The walk returns the first chained style equal to it,
	 * or the last style when none is equal, which is the root when nothing was added.
	 */
	public CSSStyle matchCSS(ZLabel cell) {

		CSSStyle matched = rootStyle.findMatch(cell);
		return matched;
	}
}
