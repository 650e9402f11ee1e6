/*
 * Switches the Swing look and feel to the class name given at construction, then refreshes the UI
 * of the view's top-level window.
 */
package com.alsatec.designer.action;

import com.alsatec.designer.DesignerFrame;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookAndFeelAction extends DesignerAction {

	String lookAndFeel;

	public LookAndFeelAction(DesignerFrame host, String label,
			String lookAndFeel) {
		super(host, label);
		this.lookAndFeel = lookAndFeel;
	}

	
	public void actionPerformed(ActionEvent e) {
		try {
			UIManager.setLookAndFeel(lookAndFeel);
			// Without this call, components already on screen would keep their old UI delegates.
			SwingUtilities.updateComponentTreeUI(getView().getTopLevelAncestor());
		} catch (Exception e2) {
			// Failures such as an unknown class name are only printed.
			e2.printStackTrace();
		}
	}

}
