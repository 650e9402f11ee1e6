/*
 * Modal three-step wizard for a cross-tab report, one tab per step: pick a row reader, choose
 * cross-tab fields, then set page options. A custom selection model guards every tab change,
 * whether from buttons or tab clicks, and refuses any step past the first until a reader is
 * chosen. Finish becomes available once a reader is chosen. It writes all three pages into the
 * shared properties, marks the wizard finished and hides the dialog, so the blocked caller can
 * read isFinished.
 */
package com.alsatec.designer.styler.crosstab;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.App;
import com.alsatec.designer.CrossTabPanel;
import com.alsatec.designer.DataTreeFactory;
import com.alsatec.designer.PageSetupPanel;
import com.alsatec.designer.data.ReaderSelectorPanel;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class CrossTabWizard extends JDialog implements ChangeListener {
	/**
	 * One title per step, indexed by tab position, so it must match the three tabs.
	 */
	static final String stepTitles[] = { ZMessages.getString("ZCrossTabWizard.0"), ZMessages.getString("ZCrossTabWizard.1"), ZMessages.getString("ZCrossTabWizard.2") };
	static final String nextLabel = ZMessages.getString("ZCrossTabWizard.3");
	static final String finishLabel = ZMessages.getString("ZCrossTabWizard.4");

	private ReaderSelectorPanel readerPage;

	private CrossTabPanel fieldPage;

	private PageSetupPanel optionsPage;
	/**
	 * Set only by finish; cancel leaves it false.
	 */
	boolean finished;

	JTabbedPane tabs;
	JButton nextButton = new JButton(nextLabel);
	JButton backButton = new JButton(ZMessages.getString("ZCrossTabWizard.5"));
	JButton cancelButton = new JButton(ZMessages.getString("ZCrossTabWizard.6"));
	JButton finishButton = new JButton(finishLabel);
	JLabel hintLabel = new JLabel();

	ZRowsReader reader;
	ReportProperties properties;

	/**
	 * Runs on each accepted tab change. Entering step 1 hands the current reader to the field page
	 * every time, so a changed reader is picked up. With three tabs, step 0 disables back and step
	 * 2 disables next.
	 */
	final void showStep(final int step) {
		if (step == 1) {
			fieldPage.setRowsReader(reader);
		}
		hintLabel.setText(stepTitles[step]);
		backButton.setEnabled(step > 0);
		nextButton.setEnabled(step < tabs.getTabCount() - 1);
	}

	/**
	 * Each page adds its own entries to the same properties object: reader first, then fields,
	 * then page settings.
	 */
	private void applyProperties() {

		readerPage.addParameters(properties);

		fieldPage.writeProperties(properties);

		optionsPage.writeSettings(properties);

	}

	CrossTabWizard(final Frame parent, final ReportProperties properties) {
		super(parent, ZMessages.getString("ZCrossTabWizard.21"), true);
		backButton.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				back();
			}
		});
		nextButton.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				next();
			}
		});
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				cancel();
			}
		});

		finishButton.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				finish();
			}
		});

		// Stays off until the reader page reports a reader.
		finishButton.setEnabled(false);

		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		buttons.add(cancelButton);
		buttons.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));
		backButton.setEnabled(false);
		tabs = new JTabbedPane();

		readerPage = new ReaderSelectorPanel(DataTreeFactory.createRootNode(App.getConfiguration()));

		fieldPage = new CrossTabPanel();
		optionsPage = new PageSetupPanel();

		tabs.add(ZMessages.getString("ZCrossTabWizard.9"), readerPage); //$NON-NLS-1$

		tabs.add(ZMessages.getString("ZCrossTabWizard.10"), fieldPage); //$NON-NLS-1$

		tabs.add(ZMessages.getString("ZCrossTabWizard.11"), optionsPage); //$NON-NLS-1$

		hintLabel.setPreferredSize(new Dimension(10, 50));
		hintLabel.setIcon(ZUtil.getIcon("/com/alsatec/icons/help.gif")); //$NON-NLS-1$
		hintLabel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
		getContentPane().add(hintLabel, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		tabs.setBorder(BorderFactory.createEmptyBorder(10, 25, 10, 25));
		pack();
		setSize(600, 500);
		readerPage.addChangeListener(this);

		// later steps need a selected reader
		tabs.setModel(new DefaultSingleSelectionModel() {
			public final void setSelectedIndex(final int index) {
				// Example: with no reader, clicking the third tab or pressing next on the first
				// tab shows a message and leaves the selection at 0.
				if (reader == null && index >= 1) {
					JOptionPane.showMessageDialog(null, ZMessages.getString("ZCrossTabWizard.8")); //$NON-NLS-1$
				} else {
					super.setSelectedIndex(index);
					showStep(index);
				}

			}
		});

		// Selecting 0 through the new model runs showStep(0), which sets the first hint and the
		// button states.
		tabs.setSelectedIndex(0);
		this.properties = properties;
		finished = false;
	}

	protected final void finish() {
		applyProperties();
		finished = true;
		hide();
	}

	private void cancel() {
		hide();
	}

	private void next() {
		// Next is disabled on the last tab and back on the first, so the buttons keep the index
		// within the tab range.
		tabs.setSelectedIndex(tabs.getSelectedIndex() + 1);
	}

	private void back() {
		tabs.setSelectedIndex(tabs.getSelectedIndex() - 1);
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void stateChanged(final javax.swing.event.ChangeEvent e) {
		// Only the reader page's events matter here; a null reader turns finish off again but
		// keeps the current tab.
		if (e.getSource() == readerPage) {
			reader = readerPage.getReader();

			finishButton.setEnabled(reader != null);
		}
	}

}
