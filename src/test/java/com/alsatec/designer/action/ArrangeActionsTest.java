/*
 * Runs the designer's arrange commands on a Designer fixture with labels selected, and checks B's
 * bounds, the grid borders or the z-order. Bounds are checked after the command, after undo and
 * after redo. Each check ends with an undo, so every command starts from B at 100,50, 80x30.
 */
package com.alsatec.designer.action;

import static org.junit.Assert.assertEquals;

import com.alsatec.component.ZComponent;
import com.alsatec.core.view.ZPlainBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The align, size, centre, grid and z-order commands on the two selected labels (A at 10,10 60x20
 * first, B at 100,50 80x30), each undone and redone.
 */
public class ArrangeActionsTest {
	Designer d;

	@Before
	public void open() throws Exception {
		d = Designer.open();
		d.select(new ZComponent[] { d.a, d.b });
		assertEquals(2, d.panel.getPeerCount());
	}

	@After
	public void close() throws Exception {
		d.close();
	}

	/**
	 * Runs the command and checks B's bounds after it, after undo and after redo.
	 */
	void check(Class action, int x, int y, int w, int h) throws Exception {
		d.perform(action);
		bounds(action, x, y, w, h);
		d.undo();
		bounds(action, 100, 50, 80, 30);
		d.redo();
		bounds(action, x, y, w, h);
		d.undo();
	}

	void bounds(Class action, int x, int y, int w, int h) {
		String s = action.getName() + " gives B";
		assertEquals(s + " x", x, d.b.getX());
		assertEquals(s + " y", y, d.b.getY());
		assertEquals(s + " width", w, d.b.getWidth());
		assertEquals(s + " height", h, d.b.getHeight());
	}

	@Test(timeout = 60000)
	public void alignsToTheFirstSelected() throws Exception {
		// A spans x 10 to 70 and y 10 to 30. Right align puts B's right edge at 70, so x = 70 - 80
		// = -10. Centring on A's middle, 40, gives 40 - 40 = 0. Bottom align gives 30 - 30 = 0,
		// and vertical centring on 20 gives 20 - 15 = 5.
		check(AlignLeftAction.class, 10, 50, 80, 30);
		check(RightAlignAction.class, -10, 50, 80, 30);
		check(CenterAlignAction.class, 0, 50, 80, 30);
		check(AlignTopAction.class, 100, 10, 80, 30);
		check(BottomAlignAction.class, 100, 0, 80, 30);
		check(VerticalCenterAlignAction.class, 100, 5, 80, 30);
	}

	@Test(timeout = 60000)
	public void sizesToTheFirstSelected() throws Exception {
		// B takes A's width 60, A's height 20, or both, and keeps its place at 100,50.
		check(SameWidthAction.class, 100, 50, 60, 30);
		check(SameHeightAction.class, 100, 50, 80, 20);
		check(SameSizeBothAction.class, 100, 50, 60, 20);
	}

	@Test(timeout = 60000)
	public void centersOnThePage() throws Exception {
		// Centred in the width of the detail section: for a width W, x = (W - 80) / 2.
		int x = (d.detail().getWidth() - 80) / 2;
		check(CenterPageAction.class, x, 50, 80, 30);

		// in a table a component keeps the place of its cell
		Designer.edt(new Designer.Job() {
			public void run() {
				new TableGroupAction(d.frame).actionPerformed(null);
			}
		});
		d.select(new ZComponent[] { d.a });
		d.perform(CenterPageAction.class);
		assertEquals(0, d.a.getX());
	}

	@Test(timeout = 60000)
	public void setsTheGridLines() throws Exception {
		// Grid commands set ZPlainBorder flags, and None removes the border. Undo after Left then
		// Top leaves only LEFT on A, so each flag is its own undo step.
		d.perform(AllGridAction.class);
		assertEquals(ZPlainBorder.ALL, ((ZPlainBorder) d.b.getBorder()).getBorders());
		d.perform(NoneGridAction.class);
		assertEquals(null, d.b.getBorder());
		d.perform(LeftGridAction.class);
		d.perform(TopGridAction.class);
		assertEquals(ZPlainBorder.LEFT | ZPlainBorder.TOP, ((ZPlainBorder) d.a.getBorder()).getBorders());
		d.undo();
		assertEquals(ZPlainBorder.LEFT, ((ZPlainBorder) d.a.getBorder()).getBorders());
	}

	@Test(timeout = 60000)
	public void bringsToFrontAndSendsToBack() throws Exception {
		d.select(new ZComponent[] { d.a });
		// A, added first, is child 0 of the detail peer. Bring to front moves it to index 1, and
		// send to back returns it to 0.
		assertEquals(0, d.detail().indexOf(d.peer(d.a)));
		d.perform(BringToFrontAction.class);
		assertEquals(1, d.detail().indexOf(d.peer(d.a)));
		d.undo();
		assertEquals(0, d.detail().indexOf(d.peer(d.a)));
		d.redo();
		d.perform(BringToBackAction.class);
		assertEquals(0, d.detail().indexOf(d.peer(d.a)));
	}

	@Test(timeout = 60000)
	public void needsTwoSelectedToAlign() throws Exception {
		// With only B selected, align and same-size leave B's bounds unchanged, since there is no
		// other selected component to match.
		d.select(new ZComponent[] { d.b });
		d.perform(AlignLeftAction.class);
		d.perform(SameSizeBothAction.class);
		bounds(AlignLeftAction.class, 100, 50, 80, 30);
	}
}
