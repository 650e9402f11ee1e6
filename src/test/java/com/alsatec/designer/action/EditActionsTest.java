package com.alsatec.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alsatec.component.ZComponent;
import com.alsatec.component.ZLabel;
import com.alsatec.designer.ZComponentPeer;
import com.alsatec.designer.properties.PropertyTable;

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

	int labels() {
		return count(d.panel.getReportPeer());
	}

	static int count(ZComponentPeer peer) {
		int n = peer.getTarget() instanceof ZLabel ? 1 : 0;
		for (int i = 0; i < peer.getChildCount(); i++)
			n += count(peer.getChild(i));
		return n;
	}

	@Test(timeout = 60000)
	public void copiesAndPastes() throws Exception {
		d.select(new ZComponent[] { d.a });
		d.perform(CopyAction.class);
		d.perform(PasteAction.class);
		assertEquals(3, labels());
		ZLabel pasted = (ZLabel) d.panel.getPeerAt(0).getTarget();
		assertEquals("A", pasted.getText());
		d.undo();
		assertEquals(2, labels());
		d.redo();
		assertEquals(3, labels());
	}

	@Test(timeout = 60000)
	public void cutsAndDeletes() throws Exception {
		d.select(new ZComponent[] { d.a, d.b });
		d.perform(CutAction.class);
		assertEquals(0, labels());
		d.undo();
		assertEquals(2, labels());
		d.perform(PasteAction.class);
		assertEquals(4, labels());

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
		Designer.edt(new Designer.Job() {
			public void run() {
				d.panel.clearPeers();
			}
		});
		d.perform(CutAction.class);
		d.perform(DeleteAction.class);
		assertEquals(2, labels());
	}

	@Test(timeout = 60000)
	public void changesAPropertyInThePropertyTable() throws Exception {
		d.select(new ZComponent[] { d.a });
		Designer.edt(new Designer.Job() {
			public void run() {
				PropertyTable table = d.view.getPropertyTable();
				for (int row = 0; row < table.getRowCount(); row++) {
					if ("Text".equals(((com.alsatec.designer.properties.PropertyTableModel) table.getModel())
							.getDescriptor(row).getPropertyName()))
						table.setValueAt("changed", row, 1);
				}
			}
		});
		assertEquals("changed", d.a.getText());
		d.undo();
		assertEquals("A", d.a.getText());
		d.redo();
		assertEquals("changed", d.a.getText());
	}
}
