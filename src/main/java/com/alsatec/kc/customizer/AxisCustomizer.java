/*
 * Tabbed editor shell for charts with axes. createTabs builds a general panel, an axis panel for
 * the X axis and one for the value axis, a legend panel and a chart-type panel. Each gets the
 * shared model and this shell as its callback. recreateTypeTab swaps only the chart-type panel, so
 * the other tabs keep their state.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartTypeNames;

import javax.swing.event.ChangeListener;

/**
 * 带坐标轴图表的定制界面外壳
 */
public class AxisCustomizer extends TabbedCustomizer implements ChangeListener {

  private GeneralCustomizer generalPanel;
  private AxisPanel yAxisPanel;
  private AxisPanel xAxisPanel;
  private LegendPanel legendPanel;
  private ScalePanel scalePanel;

  /**
   * 初始化
   */

  protected final void createTabs() {
    generalPanel = new GeneralCustomizer();
    generalPanel.setModel(model);
    generalPanel.init();
    generalPanel.setCallback(this);

    yAxisPanel = new AxisPanel();
    yAxisPanel.setModel(model);
    // The Y tab edits the model's value axis; tabs are added with X before Y.
    yAxisPanel.setAxis(model.getValueAxis());
    yAxisPanel.setCallback(this);

    xAxisPanel = new AxisPanel();
    xAxisPanel.setModel(model);
    xAxisPanel.setAxis(model.getXAxis());
    xAxisPanel.setCallback(this);

    legendPanel = new LegendPanel();
    legendPanel.setModel(model);
    legendPanel.setLegend(model.getLegend());
    legendPanel.setCallback(this);

    scalePanel = new ScalePanel();
    scalePanel.setModel(model);
    scalePanel.init();
    scalePanel.setCallback(this);

    tabs.add(generalPanel, "\u5e38\u89c4");
    tabs.add(xAxisPanel, "X\u8f74");
    tabs.add(yAxisPanel, "Y\u8f74");
    tabs.add(legendPanel, "\u56fe\u4f8b");
    tabs.add(scalePanel, ChartTypeNames.labelOf(model) + "\u9009\u9879");

  }

  /**
   * 重建图表类型的选项页
   */

  protected final void recreateTypeTab() {

    // Removing first and adding after keeps the rebuilt tab last, titled from the model's current
    // chart type.
    tabs.remove(scalePanel);
    scalePanel = new ScalePanel();
    scalePanel.setModel(model);
    scalePanel.init();
    scalePanel.setCallback(this);
    tabs.add(scalePanel, ChartTypeNames.labelOf(model) + "\u9009\u9879");
  }

}
