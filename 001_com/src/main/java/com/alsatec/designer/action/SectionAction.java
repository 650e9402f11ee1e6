package com.alsatec.designer.action;

import com.alsatec.core.ZMessages;
import com.alsatec.designer.SectionVisibilityDialog;

import java.awt.event.ActionEvent;

import javax.swing.undo.CompoundEdit;

public class SectionAction extends PeerListener {

	public SectionAction(ActionContext context) {
		super(context, ZMessages.getString("ZSectionAction.0"), loadIcon("/com/alsatec/icons/section.gif")); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		SectionVisibilityDialog dialog = new SectionVisibilityDialog(context.getFrame(),
				context.getDesignPanel().getWorkspace().getRootPeer());
		dialog.show();
		// Changes apply only on confirm. The edit is registered, listeners notified and the root
		// revalidated only when applyChanges reports a change.
		if (dialog.isConfirmed()) {
			CompoundEdit edit = new CompoundEdit();
			if (dialog.applyChanges(context.getDesignPanel().getWorkspace().getRootPeer(), edit)) {
				context.getDesignPanel().getWorkspace().undoEdit(edit);
				context.getDesignPanel().getWorkspace().fireLayoutChanged();
				context.getDesignPanel().getWorkspace().getRootPeer().validate(true);
			}
		}
	}

}
