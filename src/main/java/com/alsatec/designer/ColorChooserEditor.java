/*
 * Edits a Color value through a Swing color chooser dialog and reports whether the user picked a
 * different color.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.ValueBinder;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

public final class ColorChooserEditor implements ValueBinder {

	Color color;

	public final Object getValue() {
		return color;
	}

	public final boolean applyValue(final JComponent src,
			final Object newValue) {
		color = (Color) newValue;

		Color tmp;
		// Cancelling returns null and picking an equal color counts as unchanged, so both return
		// false.
		if ((tmp = JColorChooser.showDialog(src, ZMessages
				.getString("ZColorChooser.0"), color)) != null
				&& !tmp.equals(color)) {
			color = tmp;
			return true;
		}
		return false;
	}
}
