/*
 * Tabbed editor shell for dial charts with three tabs: general, area and pointer. Each tab gets
 * the shared model, is initialised and gets this shell as its callback. recreateTypeTab replaces
 * only the pointer tab.
 */
package com.alsatec.kc.customizer;

import com.alsatec.chartui.ChartTypeNames;

/**
 * 刻度盘的定制界面外壳
 */
public class DialCustomizer extends TabbedCustomizer {

  private GeneralCustomizer generalCustomizer;
  private AreaCustomizer areaCustomizer;
  private PointerCustomizer pointerCustomizer;

  /**
   * 创建各个选项页
   */
  protected final void createTabs() {
    generalCustomizer = new GeneralCustomizer();
    generalCustomizer.setModel(model);
    generalCustomizer.init();
    generalCustomizer.setCallback(this);

    // AreaCustomizer.init casts the value axis to RadialChart, and PointerCustomizer.init casts
    // the model to SpeedometerChart, so both casts must hold here.
    areaCustomizer = new AreaCustomizer();
    areaCustomizer.setModel(model);
    areaCustomizer.init();
    areaCustomizer.setCallback(this);

    pointerCustomizer = new PointerCustomizer();
    pointerCustomizer.setModel(model);
    pointerCustomizer.init();
    pointerCustomizer.setCallback(this);

    tabs.add(generalCustomizer, "\u5e38\u89c4");
    tabs.add(areaCustomizer, "\u523b\u5ea6\u76d8\u9009\u9879");
    tabs.add(pointerCustomizer, ChartTypeNames.labelOf(model) + "\u9009\u9879");

  }

  /**
   * 重建图表类型的选项页
   */
  protected final void recreateTypeTab() {

    tabs.remove(pointerCustomizer);
    pointerCustomizer = new PointerCustomizer();
    pointerCustomizer.setModel(model);
    pointerCustomizer.init();
    pointerCustomizer.setCallback(this);
    tabs.add(pointerCustomizer, ChartTypeNames.labelOf(model) + "\u9009\u9879");
  }

}
