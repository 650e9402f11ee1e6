/*
 * Runs the designer's edit actions on a Designer fixture that is opened before each test and
 * closed after it. Each test checks what an action changed by counting the ZLabel targets in the
 * report's peer tree or by reading a property, then checks that undo and redo reverse that change
 * and apply it again. Property edits run on the event thread through the property table, either by
 * setting a cell value, by using the combo box of a cell editor, or by a format dialog that is
 * answered before the click that opens it.
 */
package com.alsatec.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.component.ZText;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.properties.PropertyTable;
import com.alsatec.designer.properties.PropertyTableModel;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Copy, cut, paste and delete on the selected labels, each undone and redone, and a property
 * changed in the property table.
 */
public class EditActionsTest {
	Designer d;

	@Before
	public void open() throws Exception {
		d = Designer.open();
	}

	@After
	public void close() throws Exception {
		d.close();
	}

	/**
	 * Counts labels from the report's root peer down, so labels nested inside sections are counted
	 * too.
	 */
	int labels() {
		return count(d.panel.getReportPeer());
	}

	/**
	 * Depth first: adds one when this peer's target is a ZLabel, then adds the count of each child
	 * peer, so a peer with no children yields 0 or 1.
	 */
	static int count(ZComponentPeer peer) {
		int n = peer.getTarget() instanceof ZLabel ? 1 : 0;
		for (int i = 0; i < peer.getChildCount(); i++)
			n += count(peer.getChild(i));
		return n;
	}

	@Test(timeout = 60000)
	public void copiesAndPastes() throws Exception {
		// Pasting adds one label to the two counted at the start, giving 3; the pasted label is
		// read as the panel's first peer and carries the copied text.
		d.select(new ZComponent[] { d.a });
		d.perform(CopyAction.class);
		d.perform(PasteAction.class);
		assertEquals(3, labels());
		ZLabel pasted = (ZLabel) d.panel.getPeerAt(0).getTarget();
		assertEquals("A", pasted.getText());
		// Undo takes the pasted label away, back to 2; redo puts it back, giving 3.
		d.undo();
		assertEquals(2, labels());
		d.redo();
		assertEquals(3, labels());
	}

	@Test(timeout = 60000)
	public void cutsAndDeletes() throws Exception {
		d.select(new ZComponent[] { d.a, d.b });
		// Cutting both selected labels leaves 0 and undo restores 2; the two labels are still on
		// the clipboard, so pasting them gives 4.
		d.perform(CutAction.class);
		assertEquals(0, labels());
		d.undo();
		assertEquals(2, labels());
		d.perform(PasteAction.class);
		assertEquals(4, labels());

		// After the delete no peer is found for the component; undo brings the peer back and redo
		// removes it again.
		d.select(new ZComponent[] { d.b });
		d.perform(DeleteAction.class);
		assertNull(d.peer(d.b));
		d.undo();
		assertNotNull(d.peer(d.b));
		d.redo();
		assertNull(d.peer(d.b));
	}

	@Test(timeout = 60000)
	public void withNothingSelectedCopyAndCutDoNothing() throws Exception {
		// Clearing the panel's peers on the event thread leaves nothing selected, so the cut and
		// delete that follow must keep both labels.
		Designer.edt(new Designer.Job() {
			public void run() {
				d.panel.clearPeers();
			}
		});
		d.perform(CutAction.class);
		d.perform(DeleteAction.class);
		assertEquals(2, labels());
	}

	/**
	 * The property table's row of the property name.
	 */
	int row(PropertyTable table, String name) {
		// Scans the rows until a descriptor's property name equals name; a name that is not found
		// fails the test with an AssertionError instead of returning an index.
		for (int row = 0; row < table.getRowCount(); row++)
			if (name.equals(((PropertyTableModel) table.getModel()).getDescriptor(row).getPropertyName()))
				return row;
		throw new AssertionError("no property " + name);
	}

	@Test(timeout = 60000)
	public void changesAPropertyInThePropertyTable() throws Exception {
		d.select(new ZComponent[] { d.a });
		Designer.edt(new Designer.Job() {
			public void run() {
				PropertyTable table = d.view.getPropertyTable();
				// Setting the value in column 1 of the Text row changes the selected component's
				// text as one undoable step.
				table.setValueAt("changed", row(table, "Text"), 1);
			}
		});
		assertEquals("changed", d.a.getText());
		d.undo();
		assertEquals("A", d.a.getText());
		d.redo();
		assertEquals("changed", d.a.getText());
	}

	@Test(timeout = 60000)
	public void picksAColourInThePalette() throws Exception {
		d.select(new ZComponent[] { d.a });
		Designer.edt(new Designer.Job() {
			public void run() {
				PropertyTable table = d.view.getPropertyTable();
				// Starting the edit puts the cell's editor in place; the combo box is searched for
				// inside it, and selecting red applies the colour.
				table.editCellAt(row(table, "ForeColor"), 1);
				((JComboBox) Designer.component((Container) table.getEditorComponent(), JComboBox.class, null))
						.setSelectedItem(Color.red);
			}
		});
		// Undo returns the colour to black, the value it had before the edit.
		assertEquals(Color.red, d.a.getForeColor());
		d.undo();
		assertEquals(Color.black, d.a.getForeColor());
	}

	@Test(timeout = 60000)
	public void setsAFormatInItsDialog() throws Exception {
		// Inserts a text field by dragging in the detail section from (300,50) to (360,80), a 60
		// by 30 rectangle; the new field is then read as the panel's first peer.
		d.perform(InsertTextAction.class);
		d.drag(d.at(d.detail(), 300, 50), d.at(d.detail(), 360, 80), 0);
		final ZText text = (ZText) d.panel.getPeerAt(0).getTarget();
		// The answer is registered before the "..." button is clicked, so the dialog that the
		// button opens is handled when it shows: it selects the 0.00 pattern and clicks the button
		// captioned with the ZFormatEditorDialog.4 message.
		Designer.answer(new Designer.DialogAnswer() {
			public void answer(JDialog dialog) {
				JComboBox patterns = (JComboBox) Designer.component(dialog, JComboBox.class, null);
				patterns.setSelectedItem("0.00");
				Designer.button(dialog, ZMessages.getString("ZFormatEditorDialog.4")).doClick();
			}
		});
		Designer.edt(new Designer.Job() {
			public void run() {
				PropertyTable table = d.view.getPropertyTable();
				table.editCellAt(row(table, "Format"), 1);
				Designer.button((Container) table.getEditorComponent(), "...").doClick();
			}
		});
		// Undo sets the format back to null, as it was on the newly inserted field.
		assertEquals("0.00", text.getFormat().getPattern());
		d.undo();
		assertNull(text.getFormat());
	}
}
