package com.alsatec.designer.styler;

import com.alsatec.core.ZMessages;

import java.awt.Font;
import java.util.HashMap;

/**
 * The options that the wizard pages collect and the styler reads ("reader", "display.items",
 * "group.items", "summary.items", "page.size", "page.format", "title"...).
 */
public class ReportProperties extends HashMap {

	/** The report title's font. */
	public static final Font font = new Font(ZMessages.getString("ZLabel.0"), Font.BOLD, 18); //$NON-NLS-1$

	public void setProperty(String key, Object value) {
		put(key, value);
	}
}
