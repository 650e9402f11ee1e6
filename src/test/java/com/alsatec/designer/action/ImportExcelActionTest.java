/*
 * Writes a workbook with two sheets using jxl, then opens it through the frame's ImportExcelAction
 * while a timer answers the file chooser. The sheet editor in the dialog titled with the file's
 * path is driven by mouse events dispatched to it directly. Cells are selected by press, drag and
 * release over bounds that the model computes, and popup items are chosen by index, so the test
 * depends on the popup's item order. After merging, inserts and deletes, undo, redo and a handle
 * drag, the copied 2 by 2 block is pasted through the menu bar's PasteAction, and the report's
 * labels must read a, b, c, d.
 */
package com.alsatec.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZSection;
import com.alsatec.core.ZReportDocument;
import com.alsatec.designer.App;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.excel.SheetGridAdapter;
import com.alsatec.excel.TableEditPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The toolbar's Import Excel command opens a workbook in the sheet editor, whose popup merges,
 * inserts, deletes, undoes and redoes, whose handles resize, and whose copied cells paste into the
 * report as labels.
 */
public class ImportExcelActionTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	DesignerFrame frame;
	TableEditPanel sheet;
	SheetGridAdapter model;

	/**
	 * Depth first search for the first component of the given type, returning null when none
	 * matches; a JMenu is searched through getMenuComponents because its items live in its popup,
	 * not among its children.
	 */
	static Component find(Container c, Class type) {
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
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

	/**
	 * The same search, but it matches a button whose Action is an instance of the given action
	 * class, and it returns null when none is found.
	 */
	static AbstractButton button(Container c, Class action) {
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && action.isInstance(((AbstractButton) children[i]).getAction()))
				return (AbstractButton) children[i];
			if (children[i] instanceof Container) {
				AbstractButton found = button((Container) children[i], action);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	void mouse(int id, int x, int y, int modifiers) {
		// Dispatched straight to the sheet with time 0, click count 1 and popup trigger false; x
		// and y are in the sheet's own coordinates.
		sheet.dispatchEvent(new MouseEvent(sheet, id, 0, modifiers, x, y, 1, false));
	}

	/** Presses on the first cell and drags to the last, as a user selects. */
	void select(int row, int col, int lastRow, int lastCol) {
		// computeBounds takes the row before the column; the 3 pixel offsets place each point
		// inside the cell, and a first drag at the start point comes before the drag to the last
		// cell.
		Rectangle a = model.computeBounds(row, col, 1, 1, null), b = model.computeBounds(lastRow, lastCol, 1, 1, null);
		mouse(MouseEvent.MOUSE_PRESSED, a.x + 3, a.y + 3, InputEvent.BUTTON1_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, a.x + 3, a.y + 3, InputEvent.BUTTON1_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, b.x + 3, b.y + 3, InputEvent.BUTTON1_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, b.x + 3, b.y + 3, InputEvent.BUTTON1_MASK);
	}

	/**
	 * Right-clicks the selection and chooses the popup's item: 0 undo, 1 redo, 2 copy, then after
	 * the separator 7 merge, 8 unmerge, 9 insert column, 10 insert row, 11 delete row, 12 delete
	 * column.
	 */
	void popup(int item) {
		// The right click lands on the top-left cell of the viewport, whose y is the row and x is
		// the column, so it falls inside the current selection.
		Rectangle r = model.computeBounds(model.getViewport().y, model.getViewport().x, 1, 1, null);
		mouse(MouseEvent.MOUSE_PRESSED, r.x + 3, r.y + 3, InputEvent.BUTTON3_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, r.x + 3, r.y + 3, InputEvent.BUTTON3_MASK);
		// The popup is found by searching every window for a visible JPopupMenu invoked by the
		// sheet; its item is clicked and the menu hidden, and if no such popup exists the test
		// fails.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			JPopupMenu menu = (JPopupMenu) find(windows[i], JPopupMenu.class);
			if (menu != null && menu.getInvoker() == sheet && menu.isVisible()) {
				((JMenuItem) menu.getComponent(item)).doClick();
				menu.setVisible(false);
				return;
			}
		}
		throw new AssertionError("no popup");
	}

	@Test(timeout = 120000)
	public void aWorkbookIsEditedInTheSheetEditorAndItsCellsPasteIntoTheReport() throws Exception {
		final File xls = temp.newFile("book.xls");
		// Sheet One holds a, b, c, d in a 2 by 2 block with row 0 given a height of 600 in the
		// workbook, and sheet Two stays empty so that a second tab can be checked.
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet one = book.createSheet("One", 0);
		one.addCell(new Label(0, 0, "a"));
		one.addCell(new Label(1, 0, "b"));
		one.addCell(new Label(0, 1, "c"));
		one.addCell(new Label(1, 1, "d"));
		one.setRowView(0, 600);
		book.createSheet("Two", 1);
		book.write();
		book.close();

		final ZReportDocument doc = new ZReportDocument();
		ZSection detail = new ZSection(100, ZSection.DETAIL);
		detail.setName("detail");
		doc.add(detail);
		// Polls every 100 ms for a showing window that contains a JFileChooser, stops itself and
		// approves the workbook; it is started just before the button click so it is already
		// running when the chooser appears.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					JFileChooser chooser = (JFileChooser) find(windows[i], JFileChooser.class);
					if (chooser != null && windows[i].isShowing()) {
						timer.stop();
						chooser.setSelectedFile(xls);
						chooser.approveSelection();
					}
				}
			}
		});
		Designer.edt(new Designer.Job() {
			public void run() {
				frame = App.newFrame(doc, false);
				timer.start();
				button(frame.getContentPane(), ImportExcelAction.class).doClick();
			}
		});
		final List texts = new ArrayList();
		try {
			Designer.edt(new Designer.Job() {
				public void run() {
					JDialog dialog = null;
					Window[] windows = Window.getWindows();
					// The sheet editor's dialog is recognised by a title equal to the workbook's
					// absolute path.
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof JDialog && xls.getAbsolutePath().equals(((JDialog) windows[i]).getTitle()))
							dialog = (JDialog) windows[i];
					JTabbedPane tabs = (JTabbedPane) find(dialog, JTabbedPane.class);
					assertEquals(2, tabs.getTabCount());
					assertEquals("Two", tabs.getTitleAt(1));
					sheet = (TableEditPanel) find(dialog, TableEditPanel.class);
					model = sheet.getModel();

					// Selecting (0,0) through (0,1) gives a viewport of x 0, y 0, width 2, height
					// 1; merging then yields one area spanning 2 columns, and unmerging leaves
					// none.
					select(0, 0, 0, 1);
					assertEquals(new Rectangle(0, 0, 2, 1), model.getViewport());
					popup(7);
					assertEquals(1, model.getMergedCells().length);
					assertEquals(2, model.getMergedCells()[0].colSpan);
					popup(8);
					assertEquals(0, model.getMergedCells().length);

					select(0, 0, 0, 0);
					// The new row goes in at index 0, pushing the tall first row to index 1 at 39
					// pixels; undo brings back 2 rows with the tall one at index 0, and redo gives
					// 3 again.
					popup(10);
					assertEquals(3, model.getRowCount());
					assertEquals(39, model.getRowHeight(1));
					popup(0);
					assertEquals(2, model.getRowCount());
					assertEquals(39, model.getRowHeight(0));
					popup(1);
					assertEquals(3, model.getRowCount());
					// Deleting row 0 removes the inserted row and the tall row is first again;
					// inserting a column and then deleting it takes the count from 2 to 3 to 2.
					popup(11);
					assertEquals(2, model.getRowCount());
					assertEquals(39, model.getRowHeight(0));
					popup(9);
					assertEquals(3, model.getColumnCount());
					popup(12);
					assertEquals(2, model.getColumnCount());

					// drags the selection's right handle 30 pixels to the right
					select(0, 0, 0, 0);
					Rectangle r = model.computeBounds(0, 0, 1, 1, null);
					// The handle is grabbed at the right edge of cell (0,0), halfway down it; the
					// pointer is moved there before the press, as a user's pointer would be.
					int width = r.width, x = r.x + r.width, y = r.y + r.height / 2;
					mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
					mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
					mouse(MouseEvent.MOUSE_DRAGGED, x + 10, y, InputEvent.BUTTON1_MASK);
					mouse(MouseEvent.MOUSE_DRAGGED, x + 30, y, InputEvent.BUTTON1_MASK);
					mouse(MouseEvent.MOUSE_RELEASED, x + 30, y, InputEvent.BUTTON1_MASK);
					// After the release the column is 30 pixels wider, and undo restores the width
					// measured before the drag.
					assertEquals(width + 30, model.getColumnWidth(0));
					popup(0);
					assertEquals(width, model.getColumnWidth(0));

					// Popup item 2 copies the whole 2 by 2 block; the menu bar's PasteAction then
					// adds labels that are read from the direct children of the report's root
					// target.
					select(0, 0, 1, 1);
					popup(2);
					button(frame.getJMenuBar(), PasteAction.class).getAction()
							.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, null));
					ZComponent report = frame.getReportPanel().getPanel().getReportPeer().getTarget();
					for (int i = 0; i < report.getChildCount(); i++)
						if (report.getChild(i) instanceof ZLabel)
							texts.add(((ZLabel) report.getChild(i)).getText());
					dialog.dispose();
				}
			});
		} finally {
			// The frame is disposed in finally, on the event thread, even when an assertion inside
			// the job has failed.
			Designer.edt(new Designer.Job() {
				public void run() {
					frame.dispose();
				}
			});
		}
		// The expected order is row 0's a and b followed by row 1's c and d.
		assertEquals("[a, b, c, d]", texts.toString());
	}
}
