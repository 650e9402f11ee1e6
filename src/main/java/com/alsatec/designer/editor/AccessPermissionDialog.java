/*
 * Edits a ZAccessPermission through two text fields, one for users who are let in and one for
 * users who are kept out. applyValue loads a permission into the fields and shows the dialog
 * modally, returning true only when OK closed it. The caller then reads getValue, which turns the
 * trimmed field texts into a new permission or null.
 */
package com.alsatec.designer.editor;

import com.alsatec.core.ZAccessPermission;
import com.alsatec.core.ZMessages;
import com.alsatec.swing.ValueBinder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AccessPermissionDialog extends JDialog implements ValueBinder {
    boolean confirmed = false;

    private JTextField includedField;

    private JTextField excludedField;

    public AccessPermissionDialog(Frame frame) {
        // The true flag makes the dialog modal, which is what lets applyValue block in show until
        // a button hides it.
        super(frame, "浏览权限", true);

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));

        JPanel dlgPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        dlgPanel.add(new JLabel("可浏览用户:"), gridBagConstraints);

        // REMAINDER ends the grid row after this field, so each label and field pair forms one row
        // and the note below gets a row of its own.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        includedField = new JTextField();
        dlgPanel.add(includedField, gridBagConstraints);

        gridBagConstraints.gridwidth = 1;
        dlgPanel.add(new JLabel("不可浏览用户:"), gridBagConstraints);

        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        excludedField = new JTextField();
        dlgPanel.add(excludedField, gridBagConstraints);

        dlgPanel.add(new JLabel("注: 两个或两个以上用户，可以用逗号分割."), gridBagConstraints);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

        JButton ok = new JButton(ZMessages.getString("ZCustomXmlServerDialog.4"));
        ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    onOk();
                }
            });
        buttonPanel.add(ok);

        JButton cancel = new JButton(ZMessages.getString("ZCustomXmlServerDialog.5"));
        cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    onCancel();
                }
            });
        buttonPanel.add(cancel);

        panel.add(buttonPanel, "South");

        panel.add(dlgPanel, "Center");

        getContentPane().add(panel);
        pack();
        // Overrides the packed size with a fixed 450 by 280.
        this.setSize(new Dimension(450, 280));
        setLocationRelativeTo(frame);
    }

    protected void onCancel() {
        hide();
    }

    /**
     * Marks the result as accepted before hiding, because hiding is what lets applyValue return.
     */
    protected void onOk() {
        confirmed = true;
        hide();
    }

    /**
     * Returns null when both trimmed fields are empty. Otherwise an empty field becomes a null
     * part, and a non-empty one gets a trailing semicolon unless it already has one, so " u1,u2 "
     * becomes "u1,u2;" and "u1;" stays as it is.
     */
    public Object getValue() {
        // 去掉空格
        String includeStr = includedField.getText();
        String excludeStr = excludedField.getText();

        String includedUsers = includeStr != null ? includeStr.trim() : null;
        String excludedUsers = excludeStr != null ? excludeStr.trim() : null;

        boolean inclusionEmpty = includedUsers == null || includedUsers.equals("");
        boolean exclusionEmpty = excludedUsers == null || excludedUsers.equals("");

        if (inclusionEmpty && exclusionEmpty) {
            return null;
        }

        // 将所有的字符串用;结束。
        if (inclusionEmpty) {
            includedUsers = null;
        }

        if (includedUsers != null && !includedUsers.endsWith(";")) {
            includedUsers = includedUsers + ";";
        }

        if (exclusionEmpty) {
            excludedUsers = null;
        }

        if (excludedUsers != null && !excludedUsers.endsWith(";")) {
            excludedUsers = excludedUsers + ";";
        }

        return new ZAccessPermission(includedUsers, excludedUsers);
    }

    /**
     * Expects a ZAccessPermission or null, and null clears both fields. Stored strings are shown
     * with their trailing semicolon, which getValue leaves in place rather than doubling.
     */
    public void setPermission(Object object) {
        ZAccessPermission accessPermission = (ZAccessPermission) object;

        if (accessPermission != null) {
            includedField.setText(accessPermission.getIncludedUsers());
            excludedField.setText(accessPermission.getExcludedUsers());
        } else {
            includedField.setText("");
            excludedField.setText("");
        }
    }

    /**
     * confirmed is cleared first so that an earlier OK is not reported again.
     */
    public boolean applyValue(JComponent parent, Object value) {
        confirmed = false;
        setPermission(value);
        setLocationRelativeTo(parent);
        show();

        return confirmed;
    }
}
