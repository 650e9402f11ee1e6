/*
 * Builds a modal report-creation wizard with six tabs: a data reader tree built from the
 * configuration, a display field selector, two tabs that show only a message label, a page layout
 * form and a section style picker. On the page layout tab, radio buttons switch a CardLayout
 * between portrait and landscape pictures. On the section tab, the list selection drives both a
 * title label and a CardLayout of preview images. The entered values are not read anywhere in this
 * class, and of the Back, Next, Cancel and Finish buttons only Cancel has an action.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.designer.data.ZReaderSelector;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CreationWizardDialog extends JDialog {

    /**
     * One preview label per entry of sectionNames, at the same index.
     */
    JLabel[] sectionImages;

    /**
     * Each name is used three ways: as the list entry, as the card key in previewPanel, and as the
     * icon path "/com/alsatec/designer/<name>.gif". For example, "Drop Table" loads
     * "/com/alsatec/designer/Drop Table.gif", so renaming an entry means renaming its image.
     */
    String[] sectionNames = {
        "Indent", "Drop Table", "Block", "Executive Break", "Left Alignment"
    };

    /**
     * Cards for the orientation picture; the first card added, portrait, is shown at the start.
     */
    CardLayout orientationLayout;
    JLabel portraitLabel;
    JLabel landscapeLabel;

    /**
     * Cards keyed by section name, switched by the list listener.
     */
    CardLayout previewLayout;
    JPanel previewPanel;
    JPanel orientationPanel;
    JLabel sectionTitleLabel;

    public CreationWizardDialog(ZDesignerConfiguration configuration) {
        // Modal, so showing the dialog blocks the caller until the dialog is closed.
        setTitle(ZMessages.getString("ZCreationWizard.5")); //$NON-NLS-1$
        setModal(true);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        // Both custom tabs split into two equal columns.
        JPanel pageLayoutPanel = new JPanel(new GridLayout(1, 2));
        pageLayoutPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 15,
            10));

        JPanel sectionSetupPanel = new JPanel(new GridLayout(1, 2));
        sectionSetupPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 15,
            10));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10,
            10));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // configuration is used only here, to build the reader tree for the first tab.
        tabbedPane.add(new ZReaderSelector(DataTreeUtil
            .buildReaderTree(configuration)), ZMessages
            .getString("ZCreationWizard.6")); //$NON-NLS-1$
        tabbedPane.add(new ZDisplayFieldSelector(), ZMessages
            .getString("ZCreationWizard.7")); //$NON-NLS-1$
        // Message-only tabs: each shows a single label holding one message text.
        tabbedPane.add(new JLabel(ZMessages.getString("ZCreationWizard.8")), //$NON-NLS-1$
            ZMessages.getString("ZCreationWizard.9")); //$NON-NLS-1$
        tabbedPane.add(new JLabel(ZMessages.getString("ZCreationWizard.10")), //$NON-NLS-1$
            ZMessages.getString("ZCreationWizard.11")); //$NON-NLS-1$
        tabbedPane.add(pageLayoutPanel, ZMessages.getString("ZCreationWizard.12")); //$NON-NLS-1$
        tabbedPane.add(sectionSetupPanel, ZMessages.getString("ZCreationWizard.13")); //$NON-NLS-1$

        // These string constraints equal BorderLayout.CENTER and BorderLayout.SOUTH.
        mainPanel.add(tabbedPane, "Center"); //$NON-NLS-1$
        mainPanel.add(buttonPanel, "South"); //$NON-NLS-1$

        // Setup the PageLayout panel

        JPanel paperSetupPanel = new JPanel(new GridLayout(3, 3));
        // A 3 by 3 grid filled row by row: each row holds a label, an input, then a unit or
        // filler.
        paperSetupPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(10, 10, 10, 15), BorderFactory
                .createTitledBorder(ZMessages.getString("ZCreationWizard.14")))); //$NON-NLS-1$

        // A 4 by 3 grid with one row per margin: label, field, unit.
        JPanel marginPanel = new JPanel(new GridLayout(4, 3));
        marginPanel.setBorder(BorderFactory
            .createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 35,
                15), BorderFactory.createTitledBorder(ZMessages
                .getString("ZCreationWizard.15")))); //$NON-NLS-1$

        JPanel orientationSelectPanel = new JPanel(new GridLayout(1, 2));
        orientationSelectPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 10, 10, 15), BorderFactory
                .createTitledBorder(ZMessages.getString("ZCreationWizard.16")))); //$NON-NLS-1$

        JLabel paperSizeLabel = new JLabel(
            ZMessages.getString("ZCreationWizard.17")); //$NON-NLS-1$
        JLabel widthLabel = new JLabel(
            ZMessages.getString("ZCreationWizard.18")); //$NON-NLS-1$
        JLabel heightLabel = new JLabel(
            ZMessages.getString("ZCreationWizard.19")); //$NON-NLS-1$

        JComboBox paperSizeBox = new JComboBox();
        paperSizeBox.addItem("Letter"); //$NON-NLS-1$
        paperSizeBox.addItem("aaaa"); //$NON-NLS-1$
        // Default paper size in inches, matching the unit labels beside the fields.
        JTextField widthField = new JTextField("8.5"); //$NON-NLS-1$
        JTextField heightField = new JTextField("11"); //$NON-NLS-1$
        // Empty label that fills the third cell of the first row so the columns line up. Its 100
        // by 50 preferred size also raises the preferred size of every cell, because GridLayout
        // sizes cells to the largest child.
        JLabel measureLabel1 = new JLabel();
        measureLabel1.setPreferredSize(new Dimension(100, 50));

        JLabel unitLabel1 = new JLabel("   in"); //$NON-NLS-1$
        JLabel unitLabel2 = new JLabel("   in"); //$NON-NLS-1$

        paperSetupPanel.add(paperSizeLabel);
        paperSetupPanel.add(paperSizeBox);
        paperSetupPanel.add(measureLabel1);
        paperSetupPanel.add(widthLabel);
        paperSetupPanel.add(widthField);
        paperSetupPanel.add(unitLabel1);
        paperSetupPanel.add(heightLabel);
        paperSetupPanel.add(heightField);
        paperSetupPanel.add(unitLabel2);

        JLabel topLabel = new JLabel(
            ZMessages.getString("ZCreationWizard.26")); //$NON-NLS-1$
        JLabel bottomLabel = new JLabel(
            ZMessages.getString("ZCreationWizard.27")); //$NON-NLS-1$
        JLabel leftLabel = new JLabel(
            ZMessages.getString("ZCreationWizard.28")); //$NON-NLS-1$
        JLabel rightLabel = new JLabel(
            ZMessages.getString("ZCreationWizard.29")); //$NON-NLS-1$

        // All four margins start at half an inch.
        JTextField topField = new JTextField("0.5"); //$NON-NLS-1$
        JTextField bottomField = new JTextField("0.5"); //$NON-NLS-1$
        JTextField leftField = new JTextField("0.5"); //$NON-NLS-1$
        JTextField rightField = new JTextField("0.5"); //$NON-NLS-1$

        JLabel unitLabel3 = new JLabel("   in"); //$NON-NLS-1$
        JLabel unitLabel4 = new JLabel("   in"); //$NON-NLS-1$
        JLabel unitLabel5 = new JLabel("   in"); //$NON-NLS-1$
        JLabel unitLabel6 = new JLabel("   in"); //$NON-NLS-1$

        marginPanel.add(topLabel);
        marginPanel.add(topField);
        marginPanel.add(unitLabel3);
        marginPanel.add(bottomLabel);
        marginPanel.add(bottomField);
        marginPanel.add(unitLabel4);
        marginPanel.add(leftLabel);
        marginPanel.add(leftField);
        marginPanel.add(unitLabel5);
        marginPanel.add(rightLabel);
        marginPanel.add(rightField);
        marginPanel.add(unitLabel6);

        orientationLayout = new CardLayout();
        orientationPanel = new JPanel(orientationLayout);

        Icon portraitImage = ZUtil
            .getIcon("/com/alsatec/designer/portrait.gif"); //$NON-NLS-1$
        Icon landscapeImage = ZUtil
            .getIcon("/com/alsatec/designer/landscape.gif"); //$NON-NLS-1$

        portraitLabel = new JLabel(portraitImage);
        landscapeLabel = new JLabel(landscapeImage);

        // Card names come from messages ZCreationWizard.40 and .41; the radio buttons below must
        // show cards under these same names.
        orientationPanel.add(ZMessages.getString("ZCreationWizard.40"), portraitLabel); //$NON-NLS-1$
        orientationPanel.add(ZMessages.getString("ZCreationWizard.41"), landscapeLabel); //$NON-NLS-1$

        JPanel orientationCheckPanel = new JPanel(new GridLayout(2, 1));
        ButtonGroup orientationGroup = new ButtonGroup();
        JRadioButton portraitButton = new JRadioButton(ZMessages
            .getString("ZCreationWizard.42")); //$NON-NLS-1$
        JRadioButton landscapeButton = new JRadioButton(ZMessages
            .getString("ZCreationWizard.43")); //$NON-NLS-1$
        orientationGroup.add(portraitButton);
        orientationGroup.add(landscapeButton);

        orientationCheckPanel.add(portraitButton);
        orientationCheckPanel.add(landscapeButton);

        // Portrait starts selected, matching the card the CardLayout shows first.
        portraitButton.setSelected(true);

        orientationSelectPanel.add(orientationPanel);

        orientationSelectPanel.add(orientationCheckPanel);

        portraitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // CardLayout.show does nothing for a name it does not hold, so message .44 must
                // equal the portrait card name from .40 for this to switch cards.
                orientationLayout.show(orientationPanel, ZMessages
                    .getString("ZCreationWizard.44")); //$NON-NLS-1$
            }
        });
        landscapeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Likewise, message .45 must equal the landscape card name from .41.
                orientationLayout.show(orientationPanel, ZMessages
                    .getString("ZCreationWizard.45")); //$NON-NLS-1$
            }
        });

        // The bottom strip of the margins column holds an empty right-aligned panel.
        JPanel buttonCaspule2 = new JPanel(new BorderLayout());
        buttonCaspule2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
            15));
        JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonCaspule2.add(buttonPanel2, "South"); //$NON-NLS-1$

        // The left column stacks paper size over orientation; the right column puts the margins
        // above that strip.
        JPanel leftPanel = new JPanel(new GridLayout(2, 1));
        JPanel rightPanel = new JPanel(new BorderLayout());

        leftPanel.add(paperSetupPanel);
        leftPanel.add(orientationSelectPanel);

        rightPanel.add(marginPanel, "Center"); //$NON-NLS-1$
        rightPanel.add(buttonCaspule2, "South"); //$NON-NLS-1$

        pageLayoutPanel.add(leftPanel);
        pageLayoutPanel.add(rightPanel);

        // setup the section panel

        JPanel sectionPanel = new JPanel(new BorderLayout());
        sectionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 50));
        JLabel sectionLabel = new JLabel(ZMessages.getString("ZCreationWizard.46")); //$NON-NLS-1$
        // The list entries, the card keys and the icon paths all come from sectionNames.
        JList sectionList = new JList(sectionNames);
        JScrollPane scrollPane = new JScrollPane(sectionList);
        sectionTitleLabel = new JLabel();
        sectionTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5,
            10));

        // Set directly because the list selection below happens before its listener is added, so
        // no event fills this label.
        sectionTitleLabel.setText(sectionNames[0]);

        sectionPanel.add(sectionLabel, "North"); //$NON-NLS-1$
        sectionPanel.add(scrollPane, "Center"); //$NON-NLS-1$
        sectionPanel.add(sectionTitleLabel, "South"); //$NON-NLS-1$

        previewLayout = new CardLayout();
        previewPanel = new JPanel(previewLayout);

        // Icons, labels and cards share one index per name.
        Icon[] sectionIcons = new ImageIcon[sectionNames.length];
        sectionImages = new JLabel[sectionNames.length];

        for (int i = 0; i < sectionNames.length; i++) {
            sectionIcons[i] = ZUtil.getIcon("/com/alsatec/designer/" //$NON-NLS-1$
                + sectionNames[i] + ".gif"); //$NON-NLS-1$
            sectionImages[i] = new JLabel(sectionIcons[i]);

            previewPanel.add(sectionImages[i], sectionNames[i]);
        }
        // Selects the first entry to match the first card, which CardLayout shows at the start.
        sectionList.setSelectedIndex(0);

        sectionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int index = ((JList)e.getSource()).getSelectedIndex();
                // Index -1 means the selection was cleared; the title and preview then keep the
                // last entry shown.
                if (index < 0) {
                    return;
                }

                sectionTitleLabel.setText(sectionNames[index]);
                // The card key equals the list text, so the matching image appears.
                previewLayout.show(previewPanel, sectionNames[index]);
            }
        });

        sectionSetupPanel.add(sectionPanel);
        sectionSetupPanel.add(previewPanel);

        // setup the buttons

        JButton backButton = new JButton(ZMessages.getString("ZCreationWizard.49")); //$NON-NLS-1$
        JButton nextButton = new JButton(ZMessages.getString("ZCreationWizard.50")); //$NON-NLS-1$
        JButton cancelButton = new JButton(ZMessages.getString("ZCreationWizard.51")); //$NON-NLS-1$
        JButton finishButton = new JButton(ZMessages.getString("ZCreationWizard.52")); //$NON-NLS-1$

        // Buttons are right-aligned in the order Back, Next, Cancel, Finish.
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(finishButton);

        // Cancel closes only this dialog; the rest of the application keeps running.
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CreationWizardDialog.this.dispose();
            }
        });

        // An empty label held at 30 pixels tall leaves a gap above the tabs.
        JLabel labelTop = new JLabel(""); //$NON-NLS-1$
        labelTop.setPreferredSize(new Dimension(0, 30));
        getContentPane().add(labelTop, "North"); //$NON-NLS-1$
        getContentPane().add(mainPanel, "Center"); //$NON-NLS-1$

        // Fixed 600 by 450 size; the dialog is not packed.
        setSize(600, 450);
    }
}
