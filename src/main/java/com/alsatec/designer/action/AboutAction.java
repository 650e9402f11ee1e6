/*
 * Shows a modal About dialog. The whole dialog is built inside the instance initializer of an
 * anonymous JDialog subclass, so creating it also lays it out, sizes it and displays it. The top
 * panel puts the logo on its own row. Below it come a 10-pixel spacer and an HTML label that joins
 * text decrypted at display time with the current value of licensedUser. A right-aligned close
 * button in the bottom panel hides the dialog.
 */
package com.alsatec.designer.action;

import com.alsatec.core.DesCipher;
import com.alsatec.core.ZMessages;
import com.alsatec.core.ZUtil;
import com.alsatec.core.printer.ReportPrinter;
import com.alsatec.designer.DesignerFrame;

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

/**
 * 关于
 */
public final class AboutAction extends DesignerAction {

    public AboutAction(DesignerFrame host) {
        super(host, ZMessages.getString("ZAboutAction.0"));
    }

    public final void actionPerformed(final ActionEvent actionEvent) {

        // The dialog is modal and show() is called from its initializer, so this constructor call
        // blocks until the dialog is hidden; the resulting reference is not kept.
        JDialog dialog = new JDialog(host.getFrame(), ZMessages
                .getString("ZAboutAction.1"), true) {
            {
                JPanel topPanel = new JPanel(new GridBagLayout());

                JLabel lblCopyright = new JLabel(ZUtil
                        .getIcon("/com/alsatec/icons/logo.gif"));
                lblCopyright.setHorizontalAlignment(SwingConstants.LEFT);
                lblCopyright.setBackground(Color.white);
                lblCopyright.setOpaque(true);

                GridBagConstraints constraints = new GridBagConstraints();
                constraints.fill = GridBagConstraints.BOTH;
                constraints.anchor = GridBagConstraints.WEST;

                // REMAINDER makes the logo end its row, so the spacer and text start a new row;
                // setting gridwidth back to 1 lets those two share that row.
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                topPanel.add(lblCopyright, constraints);
                constraints.gridwidth = 1;
                topPanel.add(Box.createHorizontalStrut(10), constraints);
                // Only the text label gets a weightx, so it takes all extra width while the strut
                // stays 10 pixels wide.
                constraints.weightx = 100;
                topPanel.add(new JLabel("<html>" + DesCipher.decrypt(ReportPrinter.encryptedText) +
                        "<br>授权用户:" + licensedUser + ZMessages.getString("ZAboutAction.3")), constraints);

                JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                JButton btnClose = new JButton(ZMessages.getString("ZAboutAction.12"));
                btnClose.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        hide();
                    }
                });
                bottomPanel.add(btnClose);

                getContentPane().add(topPanel, BorderLayout.CENTER);
                getContentPane().add(bottomPanel, BorderLayout.SOUTH);

                setSize(new Dimension(370, 315));
                setLocationRelativeTo(host.getFrame());
                show();
            }
        };

    }

    /**
     * Read each time a dialog is built, so a value assigned before the action fires is the user
     * name shown; it starts as "DEMO".
     */
    public static String licensedUser = "DEMO";
}
