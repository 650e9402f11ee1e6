/*
 * Round-trips a table with merged cells through the XML writer and reader. It then checks that
 * each child comes back with the same row, column and spans, and that cell lookups on the copy
 * honour those spans.
 */
package com.alsatec.core.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.core.xml.ZXmlReader;
import com.alsatec.core.xml.ZXmlWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ZTableXmlTest {

	@Test
	public void cellsOfTheChildrenReadBackFromXml() throws Exception {
		// The layout is title at row 0, column 1 spanning 3 columns; side at row 1, column 0
		// spanning 2 rows; and value alone at row 2, column 2, where the three-argument add gives
		// spans of 1 by 1.
		ZTable table = new ZTable(3, 4);
		table.add(new ZLabel("title"), 0, 1, 3, 1);
		table.add(new ZLabel("side"), 1, 0, 1, 2);
		table.add(new ZLabel("value"), 2, 2);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZXmlWriter.write(table, out);
		ZTable back = (ZTable) ZXmlReader.read(new ByteArrayInputStream(out.toByteArray()));

		assertEquals(3, back.getChildren().size());
		assertCell(back, "title", 0, 1, 3, 1);
		assertCell(back, "side", 1, 0, 1, 2);
		assertCell(back, "value", 2, 2, 1, 1);
		// a merged cell covers its whole area, and only that
		assertEquals("side", ((ZLabel) back.getComponentAt(1, 0)).getText());
		// Position (2,0) is not an anchor, but side's row span of 2 covers rows 1 and 2 of column
		// 0, so the lookup returns side's cell.
		assertEquals(back.getCellAt(1, 0), back.findCellContaining(2, 0));
		// Position (2,1) lies outside all three areas: title covers only row 0, side only column
		// 0, and value only (2,2).
		assertNull(back.findCellContaining(2, 1));
	}

	/**
	 * Finds the child whose label text matches, then compares its ZCell constraint field by field.
	 * The text is the assertion message, so a failure names the child. The cast assumes every
	 * child is a ZLabel, and the method throws if no child has the text.
	 */
	private static void assertCell(ZTable table, String text, int row, int column, int colSpan, int rowSpan) {
		for (int i = 0; i < table.getChildren().size(); i++) {
			ZComponent c = (ZComponent) table.getChildren().get(i);
			if (text.equals(((ZLabel) c).getText())) {
				ZCell cell = (ZCell) c.getConstraints();
				assertEquals(text, row, cell.row);
				assertEquals(text, column, cell.column);
				assertEquals(text, colSpan, cell.colSpan);
				assertEquals(text, rowSpan, cell.rowSpan);
				return;
			}
		}
		throw new AssertionError("no child " + text);
	}
}
