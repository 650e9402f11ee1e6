/*
 * Writes a small workbook with jxl into a temporary file before each test. Cell A1 holds "x" in
 * bold Arial 10, B1 holds "y", and A2 holds "m" merged across A2:B2. The workbook is opened in a
 * WorkbookPanel on the event thread, and the test keeps its TableEditPanel and the panel's model.
 * Each test applies copy, paste, delete, row and column removal, label writes or typing to the
 * panel, then reads the cells back through the model, often after undo or redo.
 */
package com.alsatec.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.core.table.ZCell;
import com.alsatec.core.view.ZPlainBorder;
import com.alsatec.designer.CellEditor;
import com.alsatec.designer.ReportClipboard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sheet editor's cell edits: copy keeps a merged region as one label, paste places it at the
 * selection, delete blanks, typing replaces a cell's text, and undo brings back the cells with
 * their format.
 */
public class SheetEditTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	TableEditPanel sheet;
	SheetGridAdapter model;

	/**
	 * Depth-first search that returns the first component of the type anywhere below c, or null
	 * when there is none.
	 */
	static Component find(Container c, Class type) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				return children[i];
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Before
	public void open() throws Exception {
		// TemporaryFolder gives each test a fresh file and removes it afterwards.
		final File xls = temp.newFile("cells.xls");
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet sheet = book.createSheet("cells", 0);
		// jxl's Label takes the column first and then the row; the bold font lets tests check that
		// the format survives undo.
		sheet.addCell(new Label(0, 0, "x", new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD))));
		sheet.addCell(new Label(1, 0, "y"));
		sheet.addCell(new Label(0, 1, "m"));
		// Merges column 0 to column 1 of row 1, which makes one merged region.
		sheet.mergeCells(0, 1, 1, 1);
		book.write();
		book.close();
		// The panel is built on the event thread; the Runnable cannot throw checked exceptions, so
		// they are rethrown wrapped.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					SheetEditTest.this.sheet = (TableEditPanel) find(new WorkbookPanel(xls), TableEditPanel.class);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Read after invokeAndWait returns, so the panel already exists.
		model = this.sheet.getModel();
	}

	String text(int row, int column) {
		return model.getLabel(row, column).getText();
	}

	@Test
	public void aCopiedMergeIsOneLabelThatPastesAtTheSelectionAndUndoes() throws Exception {
		// The rectangle covers both cells of row 1; copying it gives one label with colSpan 2
		// rather than two labels.
		sheet.copyCells(new Rectangle(0, 1, 2, 1));
		ZComponent[] copied = ReportClipboard.getInstance().paste();
		assertEquals(1, copied.length);
		assertEquals(2, ((ZCell) copied[0].getConstraints()).colSpan);

		sheet.pasteCells(new Rectangle(0, 0, 1, 1));
		assertEquals("m", text(0, 0));
		// Pasting the merged label at A1 adds a second merged region.
		assertEquals(2, model.getMergedCells().length);

		// Undo must restore the text, the bold format and the single merged region.
		sheet.undo();
		assertEquals("x", text(0, 0));
		assertEquals("y", text(0, 1));
		assertEquals(1, model.getMergedCells().length);
		assertTrue(model.getLabel(0, 0).getFont().isBold());
	}

	@Test
	public void deletedCellsComeBackWithTheirFormatOnUndo() {
		// Covers both cells of the first row.
		sheet.deleteCells(new Rectangle(0, 0, 2, 1));
		assertEquals("", text(0, 0));
		sheet.undo();
		assertEquals("x", text(0, 0));
		assertEquals("y", text(0, 1));
		assertTrue(model.getLabel(0, 0).getFont().isBold());
		// Redo deletes again, so B1 is empty once more.
		sheet.redo();
		assertEquals("", text(0, 1));
	}

	@Test
	public void deletingTheSelectedLastRowOrColumnKeepsTheSelectionInTheSheet() {
		// The selection is row 1, the sheet's last row; deleting it must leave the viewport inside
		// the remaining sheet.
		model.setViewport(new Rectangle(0, 1, 1, 1));
		sheet.deleteRow(1);
		assertEquals(new Rectangle(0, 0, 2, 1), model.getViewport());
		model.setViewport(new Rectangle(1, 0, 1, 1));
		sheet.deleteColumn(1);
		assertEquals(new Rectangle(0, 0, 1, 1), model.getViewport());
	}

	@Test
	public void aBottomBorderedCellInTheFirstRowAndColumnReadsBack() {
		ZLabel label = model.readLabels(new Rectangle(0, 0, 1, 1))[0];
		// The border flag 8 must survive a write and a read through the model.
		label.setBorder(new ZPlainBorder(Color.BLACK, 1, 8));
		model.writeLabel(0, 0, label);
		ZLabel[] read = model.readLabels(new Rectangle(0, 0, 1, 1));
		assertEquals(8, ((ZPlainBorder) read[0].getBorder()).getBorders());
	}

	@Test
	public void aLabelInAColourOutsideThePaletteIsWritten() {
		ZLabel label = model.readLabels(new Rectangle(0, 0, 1, 1))[0];
		label.setText("z");
		// A colour that is not in the palette must not stop the write, so the new text reads back.
		label.setForeColor(new Color(1, 2, 3));
		model.writeLabel(0, 0, label);
		assertEquals("z", text(0, 0));
	}

	@Test
	public void typingOverACellReplacesItsTextUntilUndo() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Typing 'z' opens the CellEditor on the current cell, and the focus loss commits
				// the edit; the cell keeps its bold font.
				sheet.keyTyped(new KeyEvent(sheet, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'z'));
				CellEditor editor = (CellEditor) find(sheet, CellEditor.class);
				editor.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
			}
		});
		assertEquals("z", text(0, 0));
		assertTrue(model.getLabel(0, 0).getFont().isBold());
		sheet.undo();
		assertEquals("x", text(0, 0));
	}
}
