/*
 * Builds the three tabs of a pie chart's customizer: the general and legend pages once per model,
 * then the type page, which recreateTypeTab can rebuild alone. Each page reports its changes back
 * through this object's callback.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartTypeNames;

/**
 * Customizes pie charts: the general page, the legend and what the slices show.
 */
public final class az extends TabbedCustomizer {
  private ScalePanel scalePanel;

  protected void createTabs() {
    GeneralCustomizer generalPanel = new GeneralCustomizer();
    generalPanel.setModel(model);
    generalPanel.init();
    generalPanel.setCallback(this);

    LegendPanel legendPanel = new LegendPanel();
    legendPanel.setModel(model);
    legendPanel.setLegend(model.getLegend());
    legendPanel.setCallback(this);

    tabs.add(generalPanel, "\u5e38\u89c4");
    tabs.add(legendPanel, "\u56fe\u4f8b");
    recreateTypeTab();
  }

  protected void recreateTypeTab() {
    // Drops the previous type page first, so a rebuild leaves one type tab, placed last, not two.
    if (scalePanel != null)
      tabs.remove(scalePanel);
    scalePanel = new ScalePanel();
    scalePanel.setModel(model);
    scalePanel.init();
    scalePanel.setCallback(this);
    tabs.add(scalePanel, ChartTypeNames.labelOf(model) + "\u9009\u9879");
  }
}
