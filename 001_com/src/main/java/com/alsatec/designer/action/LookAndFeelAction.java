package com.alsatec.designer.action;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookAndFeelAction extends PeerListener {

	String lookAndFeel;

	public LookAndFeelAction(ActionContext actionContext, String label,
			String lookAndFeel) {
		super(actionContext, label);
		this.lookAndFeel = lookAndFeel;
	}

	
	public void actionPerformed(ActionEvent e) {
		try {
			// Setting a look and feel does not restyle existing components, so the whole window
			// tree is refreshed.
			UIManager.setLookAndFeel(lookAndFeel);
			SwingUtilities.updateComponentTreeUI(getPanel().getTopLevelAncestor());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

}
