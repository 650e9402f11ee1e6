/*
 * Modal six-tab dialog that collects report options step by step: data source, display fields,
 * grouping, summaries and two further pages, each held by its own selector panel. Choosing a
 * reader on the first tab fires stateChanged, which stores it and enables Finish; until then the
 * custom tab model refuses every later tab. Entering a tab runs goToStep, which passes the current
 * reader, and for summaries the chosen group fields, to that tab's selector and updates the help
 * text and navigation buttons. Finish writes every selector into the shared OptionMap and marks
 * the dialog confirmed; Cancel only hides it.
 */
package com.alsatec.designer.blockstyle;

import com.alsatec.core.ReportSettings;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.data.rows.ZRowsReader;
import com.alsatec.designer.App;
import com.alsatec.designer.DataTreeUtil;
import com.alsatec.designer.ZDisplayFieldSelector;
import com.alsatec.designer.ZExtraSelector;
import com.alsatec.designer.ZGroupBySelector;
import com.alsatec.designer.ZOtherSelector;
import com.alsatec.designer.ZSummarySelector;
import com.alsatec.designer.data.ZReaderSelector;
import com.alsatec.designer.style.OptionMap;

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

public class ReportWizard extends JDialog implements ChangeListener {
    /**
     * Help texts shown per step, indexed by tab position, one for each of the six tabs.
     */
    final static String[] tabTitles = { ZMessages
            .getString("ZStandardReportWizard.0"),
            ZMessages.getString("ZStandardReportWizard.1"),
            ZMessages.getString("ZStandardReportWizard.2"),
            ZMessages.getString("ZStandardReportWizard.3"),
            ZMessages.getString("ZStandardReportWizard.4"),
            ZMessages.getString("ZStandardReportWizard.5"), };

    final static String nextText = ZMessages
            .getString("ZStandardReportWizard.6");

    final static String finishText = ZMessages
            .getString("ZStandardReportWizard.7");

    ZReaderSelector readerSelector;

    /**
     * Set only by confirm; the caller reads it after the modal dialog closes to decide whether the
     * context was filled.
     */
    boolean confirmed;

    CardLayout cardLayout = new CardLayout();

    JTextField titleField = new JTextField();

    JTabbedPane tabs;

    JButton nextButton = new JButton(nextText);

    JButton backButton = new JButton(ZMessages
            .getString("ZStandardReportWizard.8"));

    JButton cancelButton = new JButton(ZMessages
            .getString("ZStandardReportWizard.9"));

    JButton finishButton = new JButton(finishText);

    JLabel helpLabel = new JLabel();

    ReportSettings settings;

    ZDisplayFieldSelector displayFieldSelector;

    ZGroupBySelector groupBySelector;

    ZSummarySelector summarySelector;

    ZOtherSelector otherSelector;

    JPanel gridPanel;

    private ZExtraSelector extraSelector;

    /**
     * Data source chosen on the first tab, kept current by stateChanged; while it is null,
     * navigation past tab 0 is refused.
     */
    ZRowsReader reader;

    // data-binding
    OptionMap context;

    ReportWizard(Frame frame, String title, OptionMap context) {
        super(frame, title, true);
        // Components are built first because the listener and tab model below need readerSelector
        // and tabs to exist.
        initComponents();

        readerSelector.addChangeListener(this);

        // 未选择数据源时不允许进入后续步骤
        tabs.setModel(new DefaultSingleSelectionModel() {
            public void setSelectedIndex(int index) {
                // A refused change leaves the tab as it was and shows a message instead; accepted
                // changes also run goToStep, so tab clicks and the Back and Next buttons all pass
                // through this check.
                if (reader == null && index >= 1) {
                    JOptionPane.showMessageDialog(ReportWizard.this,
                            new JLabel(ZMessages
                                    .getString("ZStandardReportWizard.11")));
                } else {
                    super.setSelectedIndex(index);
                    goToStep(index);
                }

            }
        });

        // Selecting tab 0 through the new model runs goToStep(0), which sets the first help text
        // and disables Back.
        tabs.setSelectedIndex(0);

        this.context = context;

        confirmed = false;
    }

    /**
     * Each selector is given the reader again on every entry, so a changed data source reaches
     * later steps. For the summary step, each selected group is a Vector whose first element is
     * passed on as that group's value.
     */
    void goToStep(int index) {
        switch (index) {
        case 0:
            break;
        case 1:
            displayFieldSelector.setReader(reader);
            break;
        case 2:
            groupBySelector.setReader(reader);
            break;
        case 3:
            summarySelector.setReader(reader);
            Vector groups = groupBySelector.getSelectedGroups();
            Object[] os = new Object[groups.size()];
            for (int j = 0; j < os.length; j++) {
                os[j] = ((Vector) groups.get(j)).get(0);
            }
            summarySelector.setGroupValues(os);
            break;
        default:
            break;
        }
        helpLabel.setText(tabTitles[index]);
        backButton.setEnabled(index > 0);
        // Next is disabled on the last tab and Back on the first, so goNext and goBack stay within
        // the tab range.
        nextButton.setEnabled(index < tabs.getTabCount() - 1);
    }

    /**
     * Writes every step's choices into the shared context in tab order, including steps the user
     * never opened.
     */
    public void applySelections() {
        readerSelector.apply(context);
        displayFieldSelector.apply(context);
        groupBySelector.apply(context);
        summarySelector.apply(context);
        extraSelector.apply(context);
        otherSelector.apply(context);
    }

    private void initComponents() {
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) {
                goBack();
            }

        });

        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) {
                goNext();
            }

        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) {
                cancel();
            }

        });

        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) {
                confirm();
            }

        });

        // Finish stays disabled until stateChanged sees a reader.
        finishButton.setEnabled(false);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        {
            buttons.add(backButton);
            buttons.add(nextButton);
            buttons.add(finishButton);
            buttons.add(cancelButton);
            buttons
                    .setBorder(BorderFactory.createEmptyBorder(10, 20, 20, 20));
        }

        backButton.setEnabled(false);

        tabs = new JTabbedPane();

        readerSelector = new ZReaderSelector(DataTreeUtil
                .buildReaderTree(App.getConfiguration()));

        displayFieldSelector = new ZDisplayFieldSelector();

        groupBySelector = new ZGroupBySelector();

        summarySelector = new ZSummarySelector();

        extraSelector = new ZExtraSelector();

        otherSelector = new ZOtherSelector();

        displayFieldSelector.setBorder(readerSelector.getBorder());

        groupBySelector.setBorder(readerSelector.getBorder());

        summarySelector.setBorder(readerSelector.getBorder());

        otherSelector.setBorder(readerSelector.getBorder());

        gridPanel = new JPanel(new GridBagLayout());
        {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.anchor = GridBagConstraints.WEST;

            // 标题
            gridPanel.add(new JLabel(ZMessages
                    .getString("ZStandardReportWizard.12")), gbc);

            titleField.setPreferredSize(new Dimension(200, 25));

            gridPanel.add(titleField, gbc);

        }

        tabs.add(ZMessages.getString("ZStandardReportWizard.13"),
                readerSelector);
        tabs.add(ZMessages.getString("ZStandardReportWizard.14"),
                displayFieldSelector);
        tabs.add(ZMessages.getString("ZStandardReportWizard.15"),
                groupBySelector);
        tabs.add(ZMessages.getString("ZStandardReportWizard.16"),
                summarySelector);
        tabs.add(ZMessages.getString("ZStandardReportWizard.17"), extraSelector);

        tabs.add(ZMessages.getString("ZStandardReportWizard.18"), otherSelector);

        helpLabel.setPreferredSize(new Dimension(10, 50));

        helpLabel.setIcon(ZUtil.getIcon("/com/alsatec/icons/help.gif"));

        helpLabel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));

        getContentPane().add(helpLabel, BorderLayout.NORTH);

        getContentPane().add(buttons, BorderLayout.SOUTH);

        getContentPane().add(tabs, BorderLayout.CENTER);

        tabs.setBorder(BorderFactory.createEmptyBorder(10, 25, 10, 25));

        pack();

        // The fixed size replaces the size computed by pack.
        setSize(600, 500);
    }

    /**
     * Selections are applied before confirmed is set and the dialog hidden, so the caller's
     * blocking show returns with the context already filled.
     */
    protected void confirm() {
        applySelections();
        confirmed = true;
        hide();
    }

    /**
     * Hides without applying anything, leaving confirmed false.
     */
    private void cancel() {
        this.hide();
    }

    private void goNext() {
        tabs.setSelectedIndex(tabs.getSelectedIndex() + 1);
    }

    private void goBack() {
        tabs.setSelectedIndex(tabs.getSelectedIndex() - 1);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Only events from the reader selector count; a cleared reader disables Finish again and
     * blocks the later tabs.
     */
    public void stateChanged(ChangeEvent ce) {
        if (ce.getSource() == readerSelector) {
            reader = readerSelector.getReader();

            finishButton.setEnabled(reader != null);
        }
    }
}
