/*
 * Modal six-page wizard that collects the report settings. A replaced tab selection model refuses
 * any page past the first until the source panel reports a reader, and refreshes the field, group
 * and summary panels with that reader as they are shown. Finish is enabled only while a reader is
 * selected; it copies every panel's choices into the caller's ReportProperties and hides the
 * dialog with confirmed set, which the caller reads through isConfirmed. Cancel only hides it,
 * leaving confirmed false.
 */
package com.alsatec.designer.styler2;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.App;
import com.alsatec.designer.OtherSelectorPanel;
import com.alsatec.designer.GroupBySelector;
import com.alsatec.designer.PageSetupPanel;
import com.alsatec.designer.SummarySelector;
import com.alsatec.designer.FieldSelectorPanel;
import com.alsatec.designer.DataTreeFactory;
import com.alsatec.designer.data.ReaderSelectorPanel;
import com.alsatec.designer.styler.ReportProperties;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ReportWizardDialog extends JDialog implements ChangeListener {
	/**
	 * Help text per page, indexed by the tab position in showTab, so it must stay in step with the
	 * six tabs added in buildUi.
	 */
	static final String[] tabTitles = new String[] {
			ZMessages.getString("ZStandardReportWizard.0"), //$NON-NLS-1$
			ZMessages.getString("ZStandardReportWizard.1"), //$NON-NLS-1$
			ZMessages.getString("ZStandardReportWizard.2"), //$NON-NLS-1$
			ZMessages.getString("ZStandardReportWizard.3"), //$NON-NLS-1$
			ZMessages.getString("ZStandardReportWizard.4"), //$NON-NLS-1$
			ZMessages.getString("ZStandardReportWizard.5")}; //$NON-NLS-1$
	static final String nextLabel = ZMessages.getString("ZStandardReportWizard.6"), //$NON-NLS-1$
			finishLabel = ZMessages.getString("ZStandardReportWizard.7"); //$NON-NLS-1$

	/**
	 * Its change events set reader and the finish button state.
	 */
	ReaderSelectorPanel sourcePanel;

	/**
	 * Set only by confirm, so it stays false unless finish is pressed.
	 */
	boolean confirmed;

	JTextField nameField = new JTextField();

	JTabbedPane tabs;

	JButton nextButton = new JButton(nextLabel), previousButton = new JButton(
			ZMessages.getString("ZStandardReportWizard.8")), //$NON-NLS-1$
			cancelButton = new JButton(ZMessages.getString("ZStandardReportWizard.9")), //$NON-NLS-1$
			finishButton = new JButton(finishLabel);

	JLabel helpLabel = new JLabel();

	FieldSelectorPanel dataPanel;
	GroupBySelector groupPanel;
	SummarySelector summaryPanel;
	OtherSelectorPanel stylePanel;

	JPanel namePanel;
	private PageSetupPanel titlePanel;
	/**
	 * Last reader reported by sourcePanel; while null, no page after the first can be selected.
	 */
	ZRowsReader reader;
	/**
	 * Filled in by applySettings on finish; it is the object passed in by the caller.
	 */
	ReportProperties settings;

	ReportWizardDialog(Frame parent, String title, ReportProperties settings) {
		super(parent, title, true);

		new CardLayout();

		// buildUi creates sourcePanel, so the listener can only be attached after it.
		buildUi();
		sourcePanel.addChangeListener(this);

		// pages after the first one need a selected reader
		tabs.setModel(new DefaultSingleSelectionModel() {
			public final void setSelectedIndex(int index) {
				// Shows a message and returns without selecting, so the current page stays.
				if (reader == null) {
					if (index >= 1) {
						JOptionPane.showMessageDialog(ReportWizardDialog.this,
								new JLabel(ZMessages.getString("ZStandardReportWizard.11"))); //$NON-NLS-1$
						return;
					}
				}

				super.setSelectedIndex(index);

				// Every accepted change, from a tab click or the next and previous buttons, runs
				// showTab so panels and buttons follow the page.
				showTab(index);
			}
		});
		// Runs showTab for page 0, which sets the help text and button states.
		tabs.setSelectedIndex(0);

		this.settings = settings;
		confirmed = false;
	}

	/**
	 * Refreshes the page being shown from the current reader; the summary page also gets the first
	 * element of each group row from groupPanel as its keys, so grouping changes reach it.
	 * Previous and next are enabled only where a neighbouring page exists.
	 */
	final void showTab(int index) {
		switch (index) {
		case 1:
			dataPanel.setRowsReader(reader);
			break;
		case 2:
			groupPanel.setRowsReader(reader);
			break;
		case 3:
			summaryPanel.setRows(reader);
			Vector groupItems = groupPanel.getGroupItems();
			Object[] ptrKeys = new Object[groupItems.size()];

			for (int i = 0; i < ptrKeys.length; i++) {
				Vector temp = (Vector) groupItems.get(i);
				ptrKeys[i] = temp.get(0);
			}
			summaryPanel.setKeys(ptrKeys);
			break;
		}

		helpLabel.setText(tabTitles[index]);
		previousButton.setEnabled(index > 0);
		nextButton.setEnabled(index < tabs.getTabCount() - 1);
	}

	/**
	 * Each panel writes its own part of settings, which the caller then hands to the styler.
	 */
	private void applySettings() {
		sourcePanel.addParameters(settings);
		dataPanel.saveItems(settings);
		groupPanel.saveItems(settings);
		summaryPanel.exportItems(settings);
		titlePanel.writeSettings(settings);
		stylePanel.saveSettings(settings);

	}

	private void buildUi() {
		previousButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				previousFrom(ReportWizardDialog.this);
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				nextFrom(ReportWizardDialog.this);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				cancelFrom(ReportWizardDialog.this);
			}
		});
		finishButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				confirm();
			}
		});
		// Starts disabled; stateChanged enables it once a reader is selected.
		finishButton.setEnabled(false);

		JPanel buttonPanel;
		(buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT)))
				.add(previousButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);

		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));
		previousButton.setEnabled(false);

		tabs = new JTabbedPane();

		sourcePanel = new ReaderSelectorPanel(DataTreeFactory
				.createRootNode(App.getConfiguration()));
		dataPanel = new FieldSelectorPanel();
		groupPanel = new GroupBySelector();
		summaryPanel = new SummarySelector();
		titlePanel = new PageSetupPanel();
		stylePanel = new OtherSelectorPanel();

		dataPanel.setBorder(sourcePanel.getBorder());
		groupPanel.setBorder(sourcePanel.getBorder());
		summaryPanel.setBorder(sourcePanel.getBorder());
		stylePanel.setBorder(sourcePanel.getBorder());

		namePanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints;
		(constraints = new GridBagConstraints()).gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;

		namePanel.add(new JLabel(ZMessages
				.getString("ZStandardReportWizard.12")), constraints); //$NON-NLS-1$
		nameField.setPreferredSize(new Dimension(200, 25));
		namePanel.add(nameField, constraints);

		// Tab order fixes the indexes used by showTab and tabTitles: 0 reader, 1 fields, 2
		// group-by, 3 summaries, 4 page setup, 5 other settings.
		tabs.add(ZMessages.getString("ZStandardReportWizard.13"), sourcePanel); //$NON-NLS-1$
		tabs.add(ZMessages.getString("ZStandardReportWizard.14"), dataPanel); //$NON-NLS-1$
		tabs.add(ZMessages.getString("ZStandardReportWizard.15"), groupPanel); //$NON-NLS-1$
		tabs.add(ZMessages.getString("ZStandardReportWizard.16"), summaryPanel); //$NON-NLS-1$
		tabs.add(ZMessages.getString("ZStandardReportWizard.17"), titlePanel); //$NON-NLS-1$
		tabs.add(ZMessages.getString("ZStandardReportWizard.18"), stylePanel); //$NON-NLS-1$

		helpLabel.setPreferredSize(new Dimension(10, 50));
		helpLabel.setIcon(ZUtil.getIcon("/com/alsatec/icons/help.gif")); //$NON-NLS-1$
		helpLabel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));

		getContentPane().add(helpLabel, BorderLayout.NORTH);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(tabs, BorderLayout.CENTER);

		tabs.setBorder(BorderFactory.createEmptyBorder(10, 25, 10, 25));

		pack();

		// The fixed size overrides the size that pack computed.
		setSize(600, 500);
	}

	/**
	 * Settings are written before confirmed is set and the dialog hidden, so they are complete
	 * when the caller's show call returns.
	 */
	protected final void confirm() {
		applySettings();
		confirmed = true;
		hide();
	}

	private void cancel() {
		hide();
	}

	private void nextPage() {
		tabs.setSelectedIndex(tabs.getSelectedIndex() + 1);
	}

	private void previousPage() {
		tabs.setSelectedIndex(tabs.getSelectedIndex() - 1);
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * A null reader disables finish again and, through the selection model, blocks later pages.
	 */
	public final void stateChanged(ChangeEvent event) {
		if (event.getSource() == sourcePanel) {
			reader = sourcePanel.getReader();
			finishButton.setEnabled(reader != null);
		}
	}

	/**
	 * Button listeners call these forwarders, which invoke the private navigation and cancel
	 * methods.
	 */
	static void previousFrom(ReportWizardDialog dialog) {
		dialog.previousPage();
	}

	static void nextFrom(ReportWizardDialog dialog) {
		dialog.nextPage();
	}

	static void cancelFrom(ReportWizardDialog dialog) {
		dialog.cancel();
	}
}
