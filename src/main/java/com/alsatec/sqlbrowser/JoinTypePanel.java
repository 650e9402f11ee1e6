/*
 * Dialog panel for editing a link's join type: a combo box lists the given links, and one radio
 * button per entry of JOIN_TYPES sits below it. Clicking a button writes its label into the link
 * currently chosen in the combo, stored under the attribute key PROPERTY_KEY. showDialog wraps the
 * panel in a plain modal message dialog.
 */
package com.alsatec.sqlbrowser;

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

/**
 * Panel for choosing the join type of a link.
 */
class JoinTypePanel
    extends JPanel
    implements ActionListener
{
    public final static String PROPERTY_KEY = ZMessages.getString("ZLinkPropertyEditor.0"); //$NON-NLS-1$

    public final static String INNER_JOIN = ZMessages.getString("ZLinkPropertyEditor.1"); //$NON-NLS-1$

    public final static String LEFT_OUTER_JOIN = "Left Outer [=(+),*=]"; //$NON-NLS-1$

    public final static String RIGHT_OUTER_JOIN = "Right Outer [(+)=.=*]"; //$NON-NLS-1$

    public final static String FULL_OUTER_JOIN = ZMessages.getString("ZLinkPropertyEditor.4"); //$NON-NLS-1$

    public final static String CROSS_JOIN = ZMessages.getString("ZLinkPropertyEditor.5"); //$NON-NLS-1$

    public final static String NATURAL_JOIN = ZMessages.getString("ZLinkPropertyEditor.6"); //$NON-NLS-1$

    public final static String SELF_JOIN = ZMessages.getString("ZLinkPropertyEditor.7"); //$NON-NLS-1$

    public final static String UNION_JOIN = ZMessages.getString("ZLinkPropertyEditor.8"); //$NON-NLS-1$

    /**
     * Only these six labels become buttons; LEFT_OUTER_JOIN and RIGHT_OUTER_JOIN are not among
     * them, so the panel offers no button for either.
     */
    private static String[] JOIN_TYPES = {
        INNER_JOIN, FULL_OUTER_JOIN, CROSS_JOIN, NATURAL_JOIN,
        SELF_JOIN, UNION_JOIN
    };

    private Vector options;

    private Link link;

    JComboBox linkCombo;

    /**
     * Instantiates a new join type panel.
     */
    JoinTypePanel(Vector options, Link link)
    {
        this.options = options;
        this.link = link;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize()
    {
        this.setLayout(new BorderLayout());

        this.linkCombo = new JComboBox(options);
        // The combo starts on the link passed to the constructor.
        linkCombo.setSelectedItem(link);
        linkCombo.addActionListener(this);

        JPanel idPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 100.;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        JRadioButton next;

        // The group lets at most one join type be checked at a time.
        ButtonGroup group = new ButtonGroup();

        for (int i = 0; i < JOIN_TYPES.length; i++)
        {
            next = new JRadioButton(JOIN_TYPES[i]);
            next.addActionListener(this);
            idPanel.add(next, c);
            group.add(next);
            // The comparison uses ==, so a button starts checked only when the stored attribute is
            // this very String object, not just equal text.
            if (link.getAttribute(PROPERTY_KEY) == JOIN_TYPES[i])
            {
                next.setSelected(true);
            }
        }
        add(linkCombo, BorderLayout.NORTH);
        add(idPanel, BorderLayout.CENTER);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        Link link = null;
        Object source = e.getSource();

        // Events from the combo only change which link will be edited; any other source is one of
        // the radio buttons, so the cast is made only then. The attribute goes to the combo's
        // current link, not the constructor's link field, which this local variable shadows.
        if (source != linkCombo)
        {
            link = (Link)linkCombo.getSelectedItem();
            link.setAttribute(PROPERTY_KEY, ((JRadioButton)source).getText());
        }

    }

    public void showDialog()
    {
        // Has no parent window and blocks until the user closes it.
        JOptionPane.showMessageDialog(null, this, ZMessages.getString("ZLinkPropertyEditor.9"), //$NON-NLS-1$
            JOptionPane.PLAIN_MESSAGE);
    }
}
