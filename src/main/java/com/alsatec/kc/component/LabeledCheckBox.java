/*
 * Wraps one check box in a panel so it can sit in a layout row. Each click reports the panel
 * itself to the callback, while setChecked changes the state without reporting. setEnabled is
 * passed on to the inner box so that the box greys out with the panel.
 */
package com.alsatec.kc.component;

import com.alsatec.kc.customizer.Callback;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A check box that tells its callback when the user ticks or clears it.
 */
public final class LabeledCheckBox extends JPanel implements ActionListener {
  private final JCheckBox box;
  private Callback callback;

  public LabeledCheckBox(String label, boolean checked) {
    super(new BorderLayout());
    box = new JCheckBox(label, checked);
    box.addActionListener(this);
    add(box);
  }

  public boolean isChecked() {
    return box.isSelected();
  }

  public void setChecked(boolean checked) {
    box.setSelected(checked);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    box.setEnabled(enabled);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void actionPerformed(ActionEvent e) {
    if (callback != null)
      callback.loadSettings(this);
  }
}
