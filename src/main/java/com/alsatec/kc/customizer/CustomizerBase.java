package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartSizes;
import com.alsatec.kc.chart.ChartComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * A page of a customizer. When one of its widgets changes, it applies its settings to the model
 * and tells its callback.
 */
public abstract class CustomizerBase extends JPanel implements Callback {
  protected ChartComponent model;
  protected Callback callback;

  public void setModel(ChartComponent model) {
    this.model = model;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /**
   * Builds the widgets from the model; pages that are bound by other setters need none.
   */
  public void init() {
  }

  public abstract void apply();

  /**
   * Adds a full-width row below the others.
   */
  protected void addRow(Component c) {
    if (!(getLayout() instanceof GridBagLayout)) {
      setLayout(new GridBagLayout());
      setBorder(ChartSizes.defaultBorder);
    }
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = ChartSizes.defaultInsets;
    gbc.weightx = 1;
    add(c, gbc);
  }

  public void loadSettings(Object source) {
    apply();
    if (callback != null)
      callback.loadSettings(this);
  }
}
