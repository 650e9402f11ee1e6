/*
 * A modal dialog that shows one message in its centre and a right-aligned confirm button at the
 * bottom; pressing the button disposes the dialog.
 */
package com.alsatec.core;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The start dialog of the network printer (PrintDialog): shows the message and closes on OK.
 */
public class PrintStartDialog extends JDialog {

    PrintStartDialog(Frame owner, String title, Object message) {
        super(owner, title, true);
        // A null message leaves the centre empty; any other object is shown through its
        // toString().
        if (message != null) {
            getContentPane().add(new JLabel(message.toString()), BorderLayout.CENTER);
        }
        JButton okButton = new JButton("确定");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(okButton);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // pack sizes the dialog to the label and button, so it has to run after both are added and
        // before the dialog is centred over its owner.
        pack();
        setLocationRelativeTo(owner);
    }
}
