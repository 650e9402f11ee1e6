package com.alsatec.component;

import com.alsatec.core.ZDataProvider;
import com.alsatec.core.accessor.ZPropertyDescriptor;
import com.alsatec.core.printer.ViewListenerList;
import com.alsatec.core.view.TextView;
import com.alsatec.core.view.ZCompoundView;
import com.alsatec.core.view.ZView;
import com.alsatec.formatter.ZFormat;

/**
 * A text field: a label that prints the value of a variable, through its format. While
 * designing it shows the variable's name.
 */
public class ZText extends ZLabel {

	private String variable;

	private ZFormat format;

	/** Cells sharing a key show a repeated value once. */
	private String suppressGroup;

	public ZText() {
	}

	public ZText(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public ZPropertyDescriptor[] getRegistrableProperties() {
		return new ZPropertyDescriptor[] { ZComponentConstants.NAME, ZComponentConstants.VARIABLE,
				ZComponentConstants.FORMAT, ZComponentConstants.BACK_COLOR,
				ZComponentConstants.FORE_COLOR, ZComponentConstants.HORIZONTAL_ALIGNMENT,
				ZComponentConstants.VERTICAL_ALIGNMENT, ZComponentConstants.FONT,
				ZComponentConstants.WORDWRAP, ZComponentConstants.URL, ZComponentConstants.TOOLTIP_TEXT,
				ZComponentConstants.BOUNDS_X, ZComponentConstants.BOUNDS_Y,
				ZComponentConstants.BOUNDS_WIDTH, ZComponentConstants.BOUNDS_HEIGHT,
				ZComponentConstants.BORDER, ZComponentConstants.VISIBLE, ZComponentConstants.BEFORE_PRINT,
				ZComponentConstants.AFTER_PRINT };
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public ZFormat getFormat() {
		return format;
	}

	public void setFormat(ZFormat format) {
		this.format = format;
		if (cssHead != null)
			cssHead.setFormat(format);
	}

	public String getSuppressGroup() {
		return suppressGroup;
	}

	public void setSuppressGroup(String suppressGroup) {
		this.suppressGroup = suppressGroup;
	}

	/** The variable's name, which the designer shows in place of the value. */
	public String getText() {
		return variable;
	}

	/** The variable's value, formatted. */
	public String getText(ZDataProvider dp) {
		return variable == null ? null : formatText(dp.getValue(variable));
	}

	/** Null for a null value; else the value through the format, or its toString. */
	public String formatText(Object value) {
		if (value == null)
			return null;
		return format != null ? format.format(value) : value.toString();
	}

	/** A page counter's view joins the counter, which fills in the total after the last page. */
	public ZView print(ZCompoundView view, ZDataProvider dp, boolean hooks) {
		ZView textView = super.print(view, dp, hooks);
		Object value = variable == null ? null : dp.getValue(variable);
		if (value instanceof ViewListenerList)
			((ViewListenerList) value).addListener((TextView) textView);
		return textView;
	}

	public Object clone() throws CloneNotSupportedException {
		ZText text = (ZText) super.clone();
		if (format != null)
			text.format = (ZFormat) format.clone();
		return text;
	}
}
