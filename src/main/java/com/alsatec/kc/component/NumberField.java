/*
 * A label and a text field in one row whose text is handed out unparsed, so parsing and checking
 * fall to the page that reads it. Pressing Enter and losing focus both run actionPerformed, so
 * Enter followed by leaving the field reports twice.
 */
package com.alsatec.kc.component;

import com.alsatec.chartui.ChartSizes;
import com.alsatec.kc.customizer.Callback;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A labelled field for a number, kept as text; Enter or leaving the field tells the callback.
 */
public final class NumberField extends JPanel implements ActionListener {
  private final JLabel label;
  private final JTextField field;
  private Callback callback;

  public NumberField(String label, String value) {
    super(new BorderLayout(4, 0));
    this.label = new JLabel(label);
    field = new JTextField(value);
    field.setPreferredSize(ChartSizes.fieldSize);
    field.addActionListener(this);
    field.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // Losing focus brings no ActionEvent, so null is passed; actionPerformed never reads its
        // argument.
        actionPerformed(null);
      }
    });
    add(this.label, BorderLayout.WEST);
    add(field);
  }

  /**
   * The text of the field.
   */
  public Object getValue() {
    // Typed as Object but always the field's String, which the pages cast before trimming.
    return field.getText();
  }

  public void setValue(String value) {
    field.setText(value);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    label.setEnabled(enabled);
    field.setEnabled(enabled);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void actionPerformed(ActionEvent e) {
    if (callback != null)
      callback.loadSettings(this);
  }
}
