/*
 * Drives the designer's layer with synthetic mouse and key events through the Designer helper,
 * then checks the labels' selection, bounds, section and text. Most tests then undo and check that
 * the old values return. Points come from d.at, relative to a peer's top left corner, so each
 * expected value follows from the label's start plus the drag distance. Each test opens a fresh
 * designer in open() and closes it in close().
 */
package com.alsatec.designer.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZText;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.CellEditor;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZSectionPeer;
import com.alsatec.designer.action.Designer;
import com.alsatec.designer.action.InsertTextAction;
import com.alsatec.designer.action.UndoAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Selecting, moving and resizing the labels of the designer with the mouse and the keys (label A
 * at 10,10 60x20, B at 100,50 80x30 in the detail section).
 */
public class LayerPanelTest {
	Designer d;

	@Before
	public void open() throws Exception {
		d = Designer.open();
	}

	@After
	public void close() throws Exception {
		d.close();
	}

	@Test(timeout = 60000)
	public void selectsByClickCtrlClickAndRubberBand() throws Exception {
		ZComponentPeer a = d.peer(d.a), b = d.peer(d.b);
		// A plain click selects only A; a ctrl click adds B, and a second ctrl click on A removes
		// A, leaving B alone.
		d.click(d.at(a, 5, 5), 0);
		assertEquals(1, d.panel.getPeerCount());
		assertTrue(d.panel.containsPeer(a));
		d.click(d.at(b, 5, 5), InputEvent.CTRL_DOWN_MASK);
		assertEquals(2, d.panel.getPeerCount());
		d.click(d.at(a, 5, 5), InputEvent.CTRL_DOWN_MASK);
		assertEquals(1, d.panel.getPeerCount());
		assertTrue(d.panel.containsPeer(b));

		// a band over both, started on the empty section
		d.drag(d.at(d.detail(), 5, 5), d.at(d.detail(), 190, 90), 0);
		assertTrue(d.panel.containsPeer(a) && d.panel.containsPeer(b));
	}

	@Test(timeout = 60000)
	public void movesAndResizesWithTheMouse() throws Exception {
		ZComponentPeer b = d.peer(d.b);
		// Dragging from 10,10 to 30,25 inside B moves it by 20,15, from 100,50 to 120,65.
		d.drag(d.at(b, 10, 10), d.at(b, 30, 25), 0);
		assertEquals(120, d.b.getX());
		assertEquals(65, d.b.getY());
		// the handle at the bottom right corner
		d.drag(d.at(b, 78, 28), d.at(b, 88, 38), 0);
		// Dragging the corner handle by 10,10 grows B from 80x30 to 90x40.
		assertEquals(90, d.b.getWidth());
		assertEquals(40, d.b.getHeight());
		Designer.edt(new Designer.Job() {
			public void run() {
				// The two undos take back the resize, then the move.
				d.view.getUndoSupport().undo();
				d.view.getUndoSupport().undo();
			}
		});
		assertEquals(100, d.b.getX());
		assertEquals(80, d.b.getWidth());
	}

	@Test(timeout = 60000)
	public void dragsIntoAnotherSection() throws Exception {
		ZSectionPeer footer = d.panel.getReportPeer().getSectionPeers()[2];
		// The grab point stays 10,10 inside B, so dropping it at 110,13 in that section leaves B
		// at 100,3 there.
		d.drag(d.at(d.peer(d.b), 10, 10), d.at(footer, 110, 13), 0);
		assertTrue(d.b.getParent() == footer.getTarget());
		assertEquals(100, d.b.getX());
		assertEquals(3, d.b.getY());
		Designer.edt(new Designer.Job() {
			public void run() {
				d.view.getUndoSupport().undo();
			}
		});
		// Undo moves B back into the detail, at its old y of 50.
		assertTrue(d.b.getParent() == d.detail().getTarget());
		assertEquals(50, d.b.getY());
	}

	@Test(timeout = 60000)
	public void movesWithArrowsAndResizesWithShiftArrows() throws Exception {
		d.select(new ZComponent[] { d.b });
		// Each arrow press moves B by one unit and is its own undo step: 100,50 becomes 101,51.
		d.key(KeyEvent.VK_RIGHT, 0);
		d.key(KeyEvent.VK_DOWN, 0);
		assertEquals(101, d.b.getX());
		assertEquals(51, d.b.getY());
		// Shift with an arrow resizes instead, from 80 to 81 wide.
		d.key(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(81, d.b.getWidth());
		Designer.edt(new Designer.Job() {
			public void run() {
				// The two undos take back the resize and the move down, so both width and y
				// return.
				d.view.getUndoSupport().undo();
				d.view.getUndoSupport().undo();
			}
		});
		assertEquals(80, d.b.getWidth());
		assertEquals(50, d.b.getY());
	}

	@Test(timeout = 60000)
	public void editsALabelInPlaceOnADoubleClick() throws Exception {
		// The first click selects A; the press and release with a click count of 2 then open the
		// in-place editor.
		d.click(d.at(d.peer(d.a), 5, 5), 0);
		d.mouse(MouseEvent.MOUSE_PRESSED, d.at(d.peer(d.a), 5, 5), 0, 2);
		d.mouse(MouseEvent.MOUSE_RELEASED, d.at(d.peer(d.a), 5, 5), 0, 2);
		Designer.edt(new Designer.Job() {
			public void run() {
				CellEditor editor = (CellEditor) Designer.component(d.layer, CellEditor.class, null);
				editor.setText("typed");
				// leaving the field commits it
				editor.focusLost(null);
			}
		});
		assertEquals("typed", d.a.getText());
		// The edit is a single undo step, which brings back the text A.
		d.perform(UndoAction.class);
		assertEquals("A", d.a.getText());
	}

	@Test(timeout = 60000)
	public void namesTheVariableOfATextOnADoubleClick() throws Exception {
		d.perform(InsertTextAction.class);
		// With the text tool armed, this drag draws the new text field, which is then the selected
		// peer at index 0.
		d.drag(d.at(d.detail(), 300, 50), d.at(d.detail(), 360, 80), 0);
		ZText text = (ZText) d.panel.getPeerAt(0).getTarget();
		// The answer is registered before the double click, because that click opens a modal
		// naming dialog that would block until closed.
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				((JTextField) Designer.component(dialog, JTextField.class, null)).setText("$amount");
				Designer.button(dialog, ZMessages.getString("ZNameDialog.2")).doClick();
			}
		});
		d.mouse(MouseEvent.MOUSE_PRESSED, d.at(d.peer(text), 5, 5), 0, 2);
		d.mouse(MouseEvent.MOUSE_RELEASED, d.at(d.peer(text), 5, 5), 0, 2);
		assertEquals("$amount", text.getVariable());
		// the clicks moved nothing, so undo takes back the name
		d.perform(UndoAction.class);
		assertEquals(null, text.getVariable());
	}

	@Test(timeout = 60000)
	public void keysWithTheReportSelectedMoveNothing() throws Exception {
		// The point 195,150 in the detail lies outside both labels, so the click selects no label,
		// and the arrow key then moves neither A nor B.
		d.click(d.at(d.detail(), 195, 150), 0);
		d.key(KeyEvent.VK_LEFT, 0);
		assertEquals(100, d.b.getX());
		assertEquals(10, d.a.getX());
	}
}
