/*
 * Tool that, on a press, opens the pressed component's own editor or, failing that, the peer
 * action registered for it.
 */
package com.alsatec.designer.interaction;

import com.alsatec.designer.ReportPanel;
import com.alsatec.designer.ZComponentPeer;

public class EditTool extends BaseTool {
	ReportPanel designer;
	ZComponentPeer target;

	public EditTool(ReportPanel designer) {
		this.designer = designer;
		setCursor(EditModes.defaultCursor);
	}

	public int getMode() {
		return EditModes.modeResizeNW;
	}

	@Override
	public boolean onPress(int id, int clickCount, int x, int y, int modifierKeys, int buttonPressed) {
		target = designer.peerAt(x, y);
		ComponentEditor editor = target.getTarget().getComponentEditor();
		if (editor != null) {
			editor.show(target.getTarget());
			return false;
		} else {
			PeerAction action = PeerActions.find(target);
			if (action != null) {
				action.apply(target);
				return false;
			}
		}

		// Every path returns false, so the press is never reported as handled, even after an
		// editor or action ran.
		return false;
	}
}
