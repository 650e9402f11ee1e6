/*
 * Panel for setting one option property on links. A combo box lists the candidate links, and a
 * group of six mutually exclusive radio buttons, one per localized option, writes the clicked
 * option's text onto whichever link the combo currently shows. The initial radio selection
 * reflects the link passed in. showDialog presents the panel in a plain modal message dialog.
 */
package com.alsatec.sqlb;

import com.alsatec.core.ZMessages;
import com.alsatec.sqlb.link.Link;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class LinkPropertyEditor extends JPanel implements ActionListener {

    /**
     * The localized text itself serves as the property key on Link objects; TableFrame.linkTo sets
     * this key to OPTION_FIRST on every link it creates.
     */
    public static final String PROPERTY_KEY = ZMessages.getString("ZLinkPropertyEditor.0"); //$NON-NLS-1$

    public static final String OPTION_FIRST = ZMessages.getString("ZLinkPropertyEditor.1"); //$NON-NLS-1$

    public static final String OPTION_SECOND = ZMessages.getString("ZLinkPropertyEditor.4"); //$NON-NLS-1$

    public static final String OPTION_THIRD = ZMessages.getString("ZLinkPropertyEditor.5"); //$NON-NLS-1$

    public static final String OPTION_FOURTH = ZMessages.getString("ZLinkPropertyEditor.6"); //$NON-NLS-1$

    public static final String OPTION_FIFTH = ZMessages.getString("ZLinkPropertyEditor.7"); //$NON-NLS-1$

    public static final String OPTION_SIXTH = ZMessages.getString("ZLinkPropertyEditor.8"); //$NON-NLS-1$

    /**
     * Array order is the top-to-bottom order of the radio buttons.
     */
    private static String[] OPTIONS = new String[]{

    OPTION_FIRST, OPTION_SECOND, OPTION_THIRD,
            OPTION_FOURTH, OPTION_FIFTH, OPTION_SIXTH };

    private Vector choices;

    private Link selected; // 当前选中的 连接

    JComboBox choiceBox;

    /**
     * current must be non-null, because buildLayout reads its property to preselect a radio
     * button.
     */
    LinkPropertyEditor( Vector candidates, Link current ) {
        this.choices = candidates;
        this.selected = current;
        buildLayout();
    }

    private void buildLayout() {
        setLayout( new BorderLayout());
        choiceBox = new JComboBox( choices);
        // 设置
        choiceBox.setSelectedItem( selected);

        // The listener is registered after the initial selection is set, so presetting the combo
        // does not reach actionPerformed.
        choiceBox.addActionListener( this);
        JPanel optionPanel = new JPanel( new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 100.00;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // 一个
        ButtonGroup optionGroup = new ButtonGroup();
        for (int i = 0; i < OPTIONS.length; i++) {
            JRadioButton option = new JRadioButton( OPTIONS[i]);
            option.addActionListener( this);

            optionPanel.add( option, constraints);

            optionGroup.add( option);
            // Compares by reference, so a button is preselected only when the stored value is the
            // same String object as the option constant, as it is for the OPTION_FIRST value that
            // linkTo stores.
            if (selected.getProperty( PROPERTY_KEY) == OPTIONS[i]) {
                option.setSelected( true);
            }
        }
        add( choiceBox, BorderLayout.NORTH);
        add( optionPanel, BorderLayout.CENTER);

    }

    /**
     * Choosing another link in the combo only changes which link the next radio click writes to;
     * the radio selection is not refreshed for that link.
     */
    public void actionPerformed( ActionEvent evt ) {

        JRadioButton source = null;
        Object eventSource = evt.getSource();
        if (eventSource == choiceBox) {
            return;
        }
        // button
        source = (JRadioButton) eventSource;
        // 当前的选中的 link
        Link link = (Link) choiceBox.getSelectedItem();

        // Writes to the link currently shown in the combo, not to the link passed to the
        // constructor.
        link.setProperty( PROPERTY_KEY, source.getText());
    }

    /**
     * Method showDialog
     *
     */
    public void showDialog() {

        // Blocks until the dialog is dismissed. Every click has already been applied to a link, so
        // closing the dialog commits or undoes nothing.
        JOptionPane.showMessageDialog( null, this,
                ZMessages.getString("ZLinkPropertyEditor.9"), //$NON-NLS-1$
                JOptionPane.PLAIN_MESSAGE);
    }
}
