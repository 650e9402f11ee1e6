package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartFactory;
import com.alsatec.chartui.CustomizerRegistry;
import com.alsatec.core.ZMessages;
import com.alsatec.designer.ZDataSelector;
import com.alsatec.kc.ZChart;
import com.alsatec.kc.chart.ChartComponent;
import com.alsatec.kc.servlet.ChartHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Customizes a graph: a preview of its chart beside the customizer that CustomizerRegistry names
 * for the chart's class, with a data page for the data set, label column and series. OK writes
 * the settings into the graph's Properties and the data into the graph; choosing another chart
 * type on the general page starts that type afresh. The caller restores the graph on cancel.
 */
public final class ChartCustomizerDialog extends JDialog implements Callback, ActionListener {
  /**
   * Set when the dialog was closed with OK.
   */
  public boolean confirmed;

  final ZChart graph;
  ChartComponent model;
  TabbedCustomizer customizer;
  final ZDataSelector data = new ZDataSelector();

  private final JPanel preview = new JPanel() {
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (model != null && getWidth() > 0 && getHeight() > 0)
        model.render(this, g);
    }
  };

  public ChartCustomizerDialog(Frame owner, ZChart graph) {
    super(owner, "\u56fe\u8868\u5b9a\u5236", true);
    this.graph = graph;
    preview.setPreferredSize(new Dimension(400, 320));
    JPanel buttons = new JPanel();
    JButton ok = new JButton("\u786e\u5b9a"), cancel = new JButton("\u53d6\u6d88");
    ok.setActionCommand("ok");
    cancel.setActionCommand("cancel");
    ok.addActionListener(this);
    cancel.addActionListener(this);
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(preview, BorderLayout.WEST);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    data.init(graph);
    build();
    pack();
  }

  /**
   * Builds the chart from the graph, without its rows when they cannot be read, and the
   * customizer for it.
   */
  private void build() {
    ChartHandler handler = ChartFactory.createChartUnrendered(graph, null);
    try {
      model = handler.buildChart();
    } catch (RuntimeException e) {
      handler.setGraphReader(null);
      model = handler.buildChart();
    }
    if (customizer != null)
      getContentPane().remove(customizer);
    customizer = CustomizerRegistry.newCustomizer(model.getClass());
    customizer.setCallback(this);
    customizer.setModel(model);
    customizer.tabs.add(data, ZMessages.getString("ZChartCustomDialog.21"));
    getContentPane().add(customizer, BorderLayout.CENTER);
    getContentPane().validate();
    preview.repaint();
  }

  public void loadSettings(Object source) {
    Properties p = graph.getGraphProperties();
    if (source instanceof GeneralCustomizer) {
      String type = String.valueOf(((GeneralCustomizer) source).getChartType());
      if (!type.equals(p.getProperty("chartType"))) {
        p.clear();
        p.setProperty("chartType", type);
        build();
        return;
      }
    }
    preview.repaint();
  }

  public void actionPerformed(ActionEvent e) {
    if ("ok".equals(e.getActionCommand())) {
      ChartHandler.storeParameters(model, graph.getGraphProperties());
      data.apply(graph);
      graph.dirty = null;
      confirmed = true;
    }
    dispose();
  }
}
