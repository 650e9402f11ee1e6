/*
 * Modal dialog for entering a name, a value and, when requested, an icon string. The caller builds
 * it with initial texts, calls show(), which blocks until Confirm or Cancel hides it, then reads
 * isConfirmed and the getters. Confirm hides the dialog only after validateInput passes.
 * validateInput checks the icon only when the icon field was added to the panel.
 */
package com.alsatec.designer;

import com.alsatec.core.ZMessages;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class ItemEditDialog extends JDialog {
  JTextField iconField = new JTextField();
  JTextField nameField = new JTextField();
  JTextField valueField = new JTextField();
  /**
   * Stays false until Confirm passes validation; Cancel sets it back to false, so a caller that
   * reads it after show() returns sees true only for an accepted edit.
   */
  boolean confirmed;

  /**
	 * Constructor for ItemEditDialog.
	 * 
	 * @param optionDlg
	 */
  public ItemEditDialog(OptionDialog optionDlg, Frame frame, String title, String name,
      String value, String icon, boolean showIcon) {
    // The true flag makes the dialog modal, which is why callers can read the fields directly
    // after show() returns.
    super(frame, title, true);

    JComponent container = (JComponent)getContentPane();
    container.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    container.setLayout(new BorderLayout());

    JPanel cmdPanel = new JPanel();
    cmdPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    final JButton confirmButton = new JButton(ZMessages.getString("ZOptionDialog.56")); //$NON-NLS-1$
    JButton cancelButton = new JButton(ZMessages.getString("ZOptionDialog.57")); //$NON-NLS-1$
    cmdPanel.add(confirmButton);
    cmdPanel.add(cancelButton);

    // showIcon decides whether iconField gets a parent here, and validateInput relies on that
    // parent to decide whether the icon must be filled in.
    container.add(buildFieldsPanel(showIcon), BorderLayout.CENTER);
    container.add(cmdPanel, BorderLayout.SOUTH);

    confirmButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        // On a failed check the dialog stays open with focus on the offending field, so the user
        // can correct it without losing the other entries.
        if (ItemEditDialog.this.validateInput()) {
          ItemEditDialog.this.confirmed = true;
          ItemEditDialog.this.hide();
        }
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent event) {
        ItemEditDialog.this.confirmed = false;
        ItemEditDialog.this.hide();
      }
    });

    nameField.setText(name);
    valueField.setText(value);
    iconField.setText(icon);

    setSize(new Dimension(400, 160));
    setLocationRelativeTo(frame);
  }

  /**
	 * Method buildFieldsPanel.
	 * 
	 * @return JPanel
	 */
  private JPanel buildFieldsPanel(boolean buildIcon) {
    JLabel nameLabel = new JLabel(ZMessages.getString("ZOptionDialog.58")); //$NON-NLS-1$
    JLabel valueLabel = new JLabel(ZMessages.getString("ZOptionDialog.59")); //$NON-NLS-1$
    JLabel iconLabel = new JLabel(ZMessages.getString("ZOptionDialog.60")); //$NON-NLS-1$

    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(0, 10, 0, 0);

    panel.add(nameLabel, c);
    // REMAINDER ends the grid row after the name field, and the positive weightx gives that column
    // the extra horizontal space when the dialog is wider than its contents.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 100;
    panel.add(nameField, c);
    // Reset so the value label does not carry the weight; the field column still stretches because
    // nameField already gave it a weight.
    c.weightx = 0;

    c.gridwidth = 1;
    panel.add(valueLabel, c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(valueField, c);

    // Without this row iconField is never added, so its getParent() stays null and its text is
    // neither shown nor validated.
    if(buildIcon) {
        c.gridwidth = 1;
        panel.add(iconLabel, c);
        panel.add(iconField, c);
    }

    return panel;
  }

  /**
   * Overrides Component.getName, so anything asking this dialog for its component name receives
   * the current text of the name field.
   */
  public final String getName() {
    return nameField.getText();
  }

  public final String getValue() {
    return valueField.getText();
  }

  public final boolean isConfirmed() {
    return confirmed;
  }

  /**
   * Checks name, then value, then icon, and stops at the first one that is empty or only
   * whitespace. That field gets focus and the method returns false. For example, a name of "  "
   * fails before the value is looked at.
   */
  final boolean validateInput() {
    String name = nameField.getText();
    if (name == null || name.trim().equals("")) { //$NON-NLS-1$
      JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.62"),
          ZMessages.getString("ZOptionDialog.63"), 2);
      nameField.requestFocus();
      return false;
    }

    String value = valueField.getText();
    if (value == null || value.trim().equals("")) { //$NON-NLS-1$
      JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.65"),
          ZMessages.getString("ZOptionDialog.66"), 2);
      valueField.requestFocus();
      return false;
    }

    // the icon field is only checked when it is shown
    if (iconField.getParent() != null) {
      String icon = iconField.getText();
      if (icon == null || icon.trim().equals("")) { //$NON-NLS-1$
        JOptionPane.showMessageDialog(this, ZMessages.getString("ZOptionDialog.68"),
            ZMessages.getString("ZOptionDialog.69"), 2);
        iconField.requestFocus();
        return false;
      }
    }

    return true;
  }
}
