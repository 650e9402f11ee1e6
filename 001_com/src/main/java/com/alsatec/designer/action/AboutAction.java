/*
 * Shows the designer's about box. actionPerformed builds an AboutDialog whose constructor lays out
 * a white logo row, a text row with the version and the static licensee, and a right-aligned
 * button, then shows itself. Because the dialog is modal, it is centred on the context frame and
 * blocks until closed.
 */
package com.alsatec.designer.action;

import com.alsatec.core.ZUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AboutAction extends PeerListener {

	/**
	 * The dialog reads this public static field each time it builds its text, so a change made
	 * before the action fires shows in the next dialog opened.
	 */
	public static String licensee;
	static {
		licensee = "DEMO";
	}

	public AboutAction(ActionContext context) {
		super(context, "关于杰表设计器..."); //$NON-NLS-1$
	}

	public void actionPerformed(ActionEvent e) {
		new AboutDialog(this);
	}

	static class AboutDialog extends JDialog {

		private final AboutAction action;

		AboutDialog(final AboutAction action) {
			// The dialog is modal, with the context frame as owner.
			super(action.context.getFrame(), "关于杰表设计器", true); // $NON-NLS-1$

			this.action = action;

			JPanel mainPanel = new JPanel(new GridBagLayout());

			JLabel logo1 = new JLabel(ZUtil.getIcon("/com/alsatec/icons/logo.gif")); // $NON-NLS-1$

			logo1.setHorizontalAlignment(SwingConstants.LEFT);

			logo1.setBackground(Color.WHITE);
			logo1.setOpaque(true);

			GridBagConstraints constraints = new GridBagConstraints();

			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.WEST;

			// REMAINDER makes the logo take the whole first row, so the strut and the text fall
			// onto the next row.
			constraints.gridwidth = GridBagConstraints.REMAINDER;

			mainPanel.add(logo1, constraints);
			// The width is reset to 1 so that the strut and the text label each take one cell side
			// by side.
			constraints.gridwidth = 1;
			mainPanel.add(Box.createHorizontalStrut(10), constraints);

			// Only the text label gets horizontal weight, so extra width goes to it and not to the
			// 10-pixel strut.
			constraints.weightx = 100;

			mainPanel.add(
					new JLabel("<html>杰表设计器<br> 版本: 3.1 <br>授权用户: "
							+ AboutAction.licensee + "<br><br>示例科技集团  版权所有(c)<br>http://www.vendor.example"
							+ "</html>"), constraints);

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JButton b = new JButton("确定");
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog ends the modal show() call.
					hide();
				}

			});
			buttonPanel.add(b);

			getContentPane().add(mainPanel, BorderLayout.CENTER);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			setSize(new Dimension(370, 315));
			setLocationRelativeTo(action.context.getFrame());
			// On a modal dialog show() blocks, so the constructor, and with it actionPerformed,
			// returns only after the button hides the dialog.
			show();
		}

	}

}
