/*
 * Writes a table through BeanElement after dropping child labels that have no text, name, border,
 * background or before/after-print values. It removes them for the duration of the write and then
 * restores the full child list.
 */
package com.alsatec.core.xml;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.core.table.ZTable;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * persist a table, leaving out labels that carry no content
 */
public class TableElement extends BeanElement {

	@Override
	public void writeTo(Element root, Object value) {
		ZTable table = (ZTable) value;

		// The copy is taken before removal because removeBlankLabels edits the table's own
		// children vector.
		Vector clone = (Vector) table.getChildren().clone();

		removeBlankLabels(table.getChildren());

		super.writeTo(root, value);
		// Puts the unfiltered children back, so writing does not change the table in memory.
		table.setChildren(clone);
	}

	private void removeBlankLabels(Vector children) {
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			ZComponent component = (ZComponent) iterator.next();
			if (component instanceof ZLabel) {
				ZLabel label = (ZLabel) component;

				if (isBlank(label.getText()) && isBlank(label.getName())
						&& label.getBorder() == null && label.getBackColor() == null
						&& isBlank(label.getBeforePrint())
						&& isBlank(label.getAfterPrint())) {
					iterator.remove();
				}
			}
		}
	}

	boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
