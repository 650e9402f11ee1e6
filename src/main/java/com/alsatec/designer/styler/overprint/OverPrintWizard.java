/*
 * Modal three-step dialog that collects the settings for an overprint report: a data source, the
 * fields to show and a background paper. A replacement tab selection model sends tab clicks and
 * the Back/Next buttons through one guard. That guard refuses to leave the first step until the
 * data panel has reported a reader, and then refreshes the step's help text and buttons. Finish
 * copies every panel's choices into the shared property map and marks the dialog confirmed; any
 * other way of closing leaves it unconfirmed.
 */
package com.alsatec.designer.styler.overprint;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rowset.ZRowsReader;
import com.alsatec.designer.App;
import com.alsatec.designer.BackgroundPaperSelector;
import com.alsatec.designer.DataTreeFactory;
import com.alsatec.designer.FieldSelectorPanel;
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

public final class OverPrintWizard extends JDialog implements ChangeListener {

    final static String[] STEP_TITLES = { ZMessages.getString("ZStandardReportWizard.0"), //$NON-NLS-1$
            ZMessages.getString("ZStandardReportWizard.1"), //$NON-NLS-1$
            ZMessages.getString("ZOverPrintWizard.0") //$NON-NLS-1$
    };
    static final String NEXT_LABEL = ZMessages.getString("ZStandardReportWizard.6"); //$NON-NLS-1$
    static final String FINISH_LABEL = ZMessages.getString("ZStandardReportWizard.7"); //$NON-NLS-1$

    ReaderSelectorPanel dataPanel;
    /**
     * Set only by finish(); the factory reads it after the modal dialog returns to decide whether
     * to build a report.
     */
    boolean confirmed;
    JTabbedPane tabs;

    JButton nextButton;
    JButton backButton;
    JButton cancelButton;
    JButton finishButton;

    JLabel helpLabel;

    FieldSelectorPanel fieldsPanel;
    private BackgroundPaperSelector optionsPanel;

    /**
     * Latest reader from the data panel, kept current by stateChanged; while it is null, the later
     * steps stay locked.
     */
    ZRowsReader reader;
    ReportProperties properties;

    OverPrintWizard(Frame frame, ReportProperties props) {
        super(frame, "套打报表设计...", true); //$NON-NLS-1$

        nextButton = new JButton(NEXT_LABEL);
        backButton = new JButton(ZMessages.getString("ZStandardReportWizard.8")); //$NON-NLS-1$
        cancelButton = new JButton(ZMessages.getString("ZStandardReportWizard.9")); //$NON-NLS-1$
        finishButton = new JButton(FINISH_LABEL);

        helpLabel = new JLabel();

        // buildUI creates dataPanel and tabs, so it has to run before the listener and the
        // selection model below are attached.
        buildUI();

        dataPanel.addChangeListener(this);

        // With this model swapped in, every selection change, including clicks on tab headers,
        // passes through the check below.
        tabs.setModel(new DefaultSingleSelectionModel() {

            /**
             * @see javax.swing.DefaultSingleSelectionModel#setSelectedIndex(int)
             */
            public void setSelectedIndex(int index) {
                // Refusing here keeps the current tab selected and skips showStep, so the help
                // text and buttons stay as they were.
                if (reader == null && index >= 1) {
                    JOptionPane.showMessageDialog(null, ZMessages.getString("ZStandardReportWizard.11")); //$NON-NLS-1$
                    return;
                }
                super.setSelectedIndex(index);
                showStep(index);
            }
        });
        // The new model starts with nothing selected; selecting 0 here also runs showStep(0),
        // which sets the first help text and disables Back.
        tabs.setSelectedIndex(0);

        this.properties = props;
        this.confirmed = false;
    }

    final void showStep(int index) {
        // Entering the fields step hands over the reader chosen so far, so the field list follows
        // any change made on the first step.
        if (index == 1) {
            fieldsPanel.setRowsReader(reader);
        }

        helpLabel.setText(STEP_TITLES[index]);
        backButton.setEnabled(index > 0);
        // With three tabs, Next is disabled on the last one (index 2); Finish is governed
        // separately by the reader.
        nextButton.setEnabled(index < tabs.getTabCount() - 1);
    }

    private void saveSettings() {
        // Each panel writes its own keys into the same map that the factory later passes to the
        // styler.
        dataPanel.addParameters(properties);
        fieldsPanel.saveItems(properties);
        optionsPanel.saveSettings(properties);
    }

    private void buildUI() {

        backButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                goBack();
            }
        });

        nextButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                goForward();
            }
        });

        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hideDialog();
            }
        });

        finishButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        // Finish stays off until stateChanged sees a non-null reader.
        finishButton.setEnabled(false);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(backButton);
        buttonsPanel.add(nextButton);
        buttonsPanel.add(finishButton);
        buttonsPanel.add(cancelButton);
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));

        backButton.setEnabled(false);

        tabs = new JTabbedPane();

        dataPanel = new ReaderSelectorPanel(DataTreeFactory.createRootNode(App.getConfiguration()));
        fieldsPanel = new FieldSelectorPanel();
        optionsPanel = new BackgroundPaperSelector();

        fieldsPanel.setBorder(dataPanel.getBorder());

        tabs.add(ZMessages.getString("ZStandardReportWizard.13"), dataPanel); //$NON-NLS-1$
        tabs.add(ZMessages.getString("ZStandardReportWizard.14"), fieldsPanel); //$NON-NLS-1$
        tabs.add(ZMessages.getString("ZStandardReportWizard.17"), optionsPanel); //$NON-NLS-1$

        helpLabel.setPreferredSize(new Dimension(10, 50));
        helpLabel.setIcon(ZUtil.getIcon("/com/alsatec/icons/help.gif")); //$NON-NLS-1$
        helpLabel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));

        getContentPane().add(helpLabel, BorderLayout.NORTH);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        tabs.setBorder(BorderFactory.createEmptyBorder(10, 25, 10, 25));

        pack();

        // The fixed size overrides what pack() computed.
        setSize(600, 500);

    }

    protected void finish() {
        saveSettings();
        confirmed = true;
        hide();
    }

    private void hideDialog() {
        hide();
    }

    private void goForward() {
        // Stepping goes through the selection model, so Next on the first tab is blocked while no
        // reader is chosen.
        tabs.setSelectedIndex(tabs.getSelectedIndex() + 1);
    }

    private void goBack() {
        tabs.setSelectedIndex(tabs.getSelectedIndex() - 1);
    }

    /**
     * 是否点击确定按钮
     * 
     * @return boolean
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    public void stateChanged(ChangeEvent e) {
        // Only the data panel's events matter here; a reader being chosen or cleared also turns
        // Finish on or off.
        if (e.getSource() == dataPanel) {
            reader = dataPanel.getReader();
            finishButton.setEnabled(reader != null);
        }

    }

}
