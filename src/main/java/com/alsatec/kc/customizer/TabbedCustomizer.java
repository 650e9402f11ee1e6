package com.alsatec.kc.customizer;

import com.alsatec.kc.chart.ChartComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The pages that customize a chart, in tabs. It passes the changes of its pages on to its
 * callback.
 */
public abstract class TabbedCustomizer extends JPanel implements Callback, ChangeListener {
  protected ChartComponent model;
  protected final JTabbedPane tabs = new JTabbedPane();
  private Callback callback;

  public TabbedCustomizer() {
    super(new BorderLayout());
    add(tabs);
    tabs.addChangeListener(this);
  }

  /**
   * Builds the pages for model.
   */
  public void setModel(ChartComponent model) {
    this.model = model;
    tabs.removeAll();
    createTabs();
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  protected abstract void createTabs();

  /**
   * Rebuilds the page of the chart type's own options.
   */
  protected abstract void recreateTypeTab();

  public void loadSettings(Object source) {
    if (callback != null)
      callback.loadSettings(source);
  }

  /**
   * Another page was chosen.
   */
  public void stateChanged(ChangeEvent e) {
    if (callback != null)
      callback.loadSettings(this);
  }
}
