/*
 * Deletes the selected peers as one undoable compound edit, then revalidates the report peer and
 * repaints. The Delete key triggers it, and it is enabled only for a non-empty selection without a
 * report or section.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.DesignerFrame;
import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.SelectionState;
import com.alsatec.designer.ZComponentPeer;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.CompoundEdit;

/**
 * This action provides common components deletion. The keyboard accelerator for
 * this action is <code>plain Delete key</code>.
 */
public class DeleteAction extends EditorAction {
	public DeleteAction(DesignerFrame host) {
		super(host, null, ZMessages.getString("ZDeleteAction.0"), loadIcon("/com/alsatec/icons/delete.gif")); //$NON-NLS-2$ //$NON-NLS-1$
		setAccelerator(plainKeyStroke(KeyEvent.VK_DELETE));
	}

	/**
	 * 当状态发生变化后判断是否应该再可用.
	 */
	public final void updateState(SelectionState ss) {
		this.setEnabled(ss.getCount() > 0 && !ss.isReportSelected() && !ss.isSectionSelected());
	}

	/**
	 * Deletes current selected components.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPanel editor = getEditor();
		CompoundEdit ce = new CompoundEdit();
		// Passing true lets a table parent be refilled with empty cell peers; the edit is applied
		// only when deletePeers returns true, so an empty selection changes nothing.
		if (PeerEditUtil.deletePeers(editor, (ZComponentPeer[]) editor.getPeers(), ce, true)) {
			editor.applyEdit(ce);
			editor.getReportPeer().validate(true);
			// Without a host frame the editor is repainted directly, since getView needs the host.
			if (host != null)
				this.getView().repaint();
			else
				editor.repaint();
		}
	}
}
