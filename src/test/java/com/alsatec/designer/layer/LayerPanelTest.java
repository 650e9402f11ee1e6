package com.alsatec.designer.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsatec.component.ZComponent;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.ZSectionPeer;
import com.alsatec.designer.action.Designer;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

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
		d.drag(d.at(b, 10, 10), d.at(b, 30, 25), 0);
		assertEquals(120, d.b.getX());
		assertEquals(65, d.b.getY());
		// the handle at the bottom right corner
		d.drag(d.at(b, 78, 28), d.at(b, 88, 38), 0);
		assertEquals(90, d.b.getWidth());
		assertEquals(40, d.b.getHeight());
		Designer.edt(new Designer.Job() {
			public void run() {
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
		d.drag(d.at(d.peer(d.b), 10, 10), d.at(footer, 110, 13), 0);
		assertTrue(d.b.getParent() == footer.getTarget());
		assertEquals(100, d.b.getX());
		assertEquals(3, d.b.getY());
		Designer.edt(new Designer.Job() {
			public void run() {
				d.view.getUndoSupport().undo();
			}
		});
		assertTrue(d.b.getParent() == d.detail().getTarget());
		assertEquals(50, d.b.getY());
	}

	@Test(timeout = 60000)
	public void movesWithArrowsAndResizesWithShiftArrows() throws Exception {
		d.select(new ZComponent[] { d.b });
		d.key(KeyEvent.VK_RIGHT, 0);
		d.key(KeyEvent.VK_DOWN, 0);
		assertEquals(101, d.b.getX());
		assertEquals(51, d.b.getY());
		d.key(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(81, d.b.getWidth());
		Designer.edt(new Designer.Job() {
			public void run() {
				d.view.getUndoSupport().undo();
				d.view.getUndoSupport().undo();
			}
		});
		assertEquals(80, d.b.getWidth());
		assertEquals(50, d.b.getY());
	}

	@Test(timeout = 60000)
	public void keysWithTheReportSelectedMoveNothing() throws Exception {
		d.click(d.at(d.detail(), 195, 150), 0);
		d.key(KeyEvent.VK_LEFT, 0);
		assertEquals(100, d.b.getX());
		assertEquals(10, d.a.getX());
	}
}
