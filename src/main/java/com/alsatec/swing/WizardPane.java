/*
 * Runs a step-by-step wizard on a tabbed pane, where each tab holds an AbstractWizard step's
 * component and the step is stored in its "wizard" client property. Back and Next only change the
 * selected tab. The tab change listener then calls next on the step being left and commit on the
 * step being entered; on an exception it shows the error and returns to the previous step's tab.
 * On the last tab, Next calls the finish listener instead.
 */
package com.alsatec.swing;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.wizard.AbstractWizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * WizardPane is a wizard built on a tabbed pane.
 */
public final class WizardPane extends JPanel implements ActionListener,
		ChangeListener {
	static final String nextText = ZMessages
			.getString("ZWizardTabbedPane.1"); //$NON-NLS-1$

	static final String finishText = ZMessages
			.getString("ZWizardTabbedPane.2"); //$NON-NLS-1$

	/**
	 * Shared by every pane and created on the first addStep call, giving each tab a 25-pixel-tall
	 * icon.
	 */
	static Icon tabIcon;

	JTabbedPane tabs = new JTabbedPane();

	JButton backButton = new JButton(
			ZMessages.getString("ZWizardTabbedPane.3")); //$NON-NLS-1$

	JButton nextButton = new JButton(nextText);

	/**
	 * Gets no listener here; callers attach one through getExtraButton.
	 */
	JButton extraButton = new JButton(
			ZMessages.getString("ZWizardTabbedPane.4")); //$NON-NLS-1$

	AbstractWizard currentStep;

	ActionListener finishListener;

	public WizardPane() {
		this.buildLayout();
	}

	public final void pressNext() {
		nextButton.doClick();
	}

	public final void setFinishListener(ActionListener finishListener) {
		this.finishListener = finishListener;
	}

	public final JButton getExtraButton() {
		return this.extraButton;
	}

	public final void stateChanged(ChangeEvent ce) {
		if (ce.getSource() == tabs) {
			try {
				JComponent c = (JComponent) tabs.getSelectedComponent();

				if ((currentStep != null)
						&& (currentStep.getComponent() != c)) {
					currentStep.next();
				}

				AbstractWizard step = (AbstractWizard) c
						.getClientProperty("wizard"); //$NON-NLS-1$

				step.commit();
				this.currentStep = step;

				updateButtons();
			} catch (Exception err) {
				ErrorDialogs.showError(this.getTopLevelAncestor(),
						err.getMessage());

				// Reselecting the old tab fires this listener again. Next is skipped because the
				// component matches, but commit runs on the current step once more.
				if (this.currentStep != null) {
					tabs.setSelectedComponent(this.currentStep.getComponent());
				}
			}
		}
	}

	private void updateButtons() {
		backButton.setEnabled(tabs.getSelectedIndex() > 0);

		// With 3 tabs and index 2 selected the button reads finishText; otherwise it reads
		// nextText.
		String text = tabs.getSelectedIndex() == (tabs.getTabCount() - 1) ? finishText
                : nextText;

		nextButton.setText(text);
	}

	private void buildLayout() {
		this.setLayout(new BorderLayout());

		this.add(tabs, BorderLayout.CENTER);

		JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		backButton.addActionListener(this);
		operatePanel.add(backButton);

		nextButton.addActionListener(this);
		operatePanel.add(nextButton);

		operatePanel.add(extraButton);

		this.add(operatePanel, BorderLayout.SOUTH);

		tabs.addChangeListener(this);

		tabs.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
	}

	public final void addStep(String title, AbstractWizard step) {
		JComponent c = (JComponent) step.getComponent();
		c.putClientProperty("wizard", step); //$NON-NLS-1$

		if (tabIcon == null) {
			tabIcon = new EmptyIcon(1, 25);
		}

		this.tabs.addTab(title, tabIcon, c);

		updateButtons();
	}

	public final void actionPerformed(ActionEvent ae) {
		int tabCount = tabs.getTabCount();
		int selIndex = tabs.getSelectedIndex();

		if (ae.getSource() == nextButton) {
			// With 3 tabs on index 2, Next calls the finish listener and then reselects index 2.
			// With no finish listener the index becomes 3 and the press is ignored.
			if ((tabCount == (selIndex + 1)) && (finishListener != null)) {
				finishListener.actionPerformed(ae);
			} else if ((++selIndex) >= tabCount) {
				return;
			}
		} else if (ae.getSource() == backButton) {
			if ((--selIndex) < 0) {
				return;
			}
		}

		tabs.setSelectedIndex(selIndex);
	}
}
